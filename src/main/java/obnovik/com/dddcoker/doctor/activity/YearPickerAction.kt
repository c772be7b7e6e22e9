/*
 * Hides the keyboard and shows a one-column picker over the register activity's year list. The
 * chosen entry is written both to the year field and to the year property, and then the picker
 * closes.
 */
package obnovik.com.dddcoker.doctor.activity

import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.blankj.utilcode.util.KeyboardUtils
import obnovik.com.dddcoker.R

/**
 * 执业年限
 *
 */

class YearPickerAction(private val rgister: ActivityDoctorRgister) : () -> Unit {
    override fun invoke() {
        // 隐藏键盘
        KeyboardUtils.hideSoftInput(rgister)

        rgister.pvOptionsYear = OptionsPickerBuilder(rgister.mContext, OnOptionsSelectListener { options1, options2, options3, v ->
            rgister.findViewById<TextView>(R.id.etYear).text = rgister.arrayYear[options1]
            // The non-null assertion throws if the chosen list entry is null.
            rgister.year = rgister.arrayYear[options1]!!
            rgister.pvOptionsYear.dismiss()
        }).build()
        rgister.pvOptionsYear.setPicker(rgister.arrayYear, null, null)
        rgister.pvOptionsYear.show()

    }
}
