/*
 * Shows an age picker after hiding the soft keyboard, and writes the chosen age to the activity
 * and to the tvAge view.
 */
package obnovik.com.dddcoker.user.activity

import android.app.Activity
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.blankj.utilcode.util.KeyboardUtils
import obnovik.com.dddcoker.R
import java.util.ArrayList

class ShowAgePicker(val activity: ActivityYuyue) : () -> Unit {
    override fun invoke() {
        KeyboardUtils.hideSoftInput(activity.mContext as Activity)
        val list: ArrayList<String> = ArrayList()
        // Builds "1" to "120" as text, so picker index i maps to age i + 1, e.g. index 29 gives
        // "30".
        for (i in 1..120) {
            list.add(i.toString())
        }
        val pop = OptionsPickerBuilder(activity.mContext) { options1, options2, options3, v ->
            activity.age = list[options1]
            val tvAge = activity.findViewById<TextView>(R.id.tvAge)
            tvAge.text = list[options1]
        }.build<String>()
        // Single column: the second and third levels are null.
        pop.setPicker(list, null,null)
        pop.show()
    }
}
