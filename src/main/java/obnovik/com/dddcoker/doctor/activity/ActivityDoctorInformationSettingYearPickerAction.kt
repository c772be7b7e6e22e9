/*
 * Builds a one-wheel picker of the activity's years on each call, stores it on the activity, and
 * passes the chosen year to updateYear.
 */
package obnovik.com.dddcoker.doctor.activity

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener

internal class ActivityDoctorInformationSettingYearPickerAction(
    val activity: ActivityDoctorInformationSetting
) : () -> Unit {
    override fun invoke() {
        activity.pvOptionsYear = OptionsPickerBuilder(activity.mContext, OnOptionsSelectListener { options1, _, _, _ ->
            activity.updateYear(activity.arrayYear[options1])
        }).build()
        // Null second and third lists leave one wheel, so options1 indexes arrayYear directly.
        activity.pvOptionsYear.setPicker(activity.arrayYear, null, null)
        activity.pvOptionsYear.show()
    }
}
