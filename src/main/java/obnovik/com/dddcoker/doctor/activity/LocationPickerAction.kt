/*
 * Hides the soft keyboard, then builds and shows a two-column province and city picker from the
 * register activity's province and city lists. On confirmation it stores the selected province id.
 * When that province has cities, it also stores the city id and writes a label made of the
 * province and city names into the location field.
 */
package obnovik.com.dddcoker.doctor.activity

import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.blankj.utilcode.util.KeyboardUtils
import obnovik.com.dddcoker.R

/**
 * 选择城市列表
 *
 */

class LocationPickerAction(private val rgister: ActivityDoctorRgister) : () -> Unit {
    override fun invoke() {
        // 隐藏键盘
        KeyboardUtils.hideSoftInput(rgister)

        rgister.pvOptionsLocation = OptionsPickerBuilder(rgister.mContext,
            OnOptionsSelectListener { options1, options2, options3, v ->
                if (options1 !in rgister.arrayProvince.indices) {
                    rgister.pvOptionsLocation.dismiss()
                    return@OnOptionsSelectListener
                }
                rgister.provinceID = rgister.arrayProvince[options1].id
                if (rgister.arrayCity[options1] != null && rgister.arrayCity[options1]!!.size > 0) {
                    rgister.cityID = rgister.arrayCity[options1]!![options2].id
                    rgister.findViewById<TextView>(R.id.etLocation).text =
                        "${rgister.arrayProvince[options1].name} ${rgister.arrayCity[options1]!![options2].name}"
                } else {
                    // A province with a null or empty city list gets city id "-1" and its name
                    // alone as the label.
                    rgister.cityID = "-1"
                    rgister.findViewById<TextView>(R.id.etLocation).text =
                        rgister.arrayProvince[options1].name
                }
                rgister.pvOptionsLocation.dismiss()
            })
            .build()
        rgister.pvOptionsLocation.setPicker(rgister.arrayProvince, rgister.arrayCity, null)
        rgister.pvOptionsLocation.show()
    }
}
