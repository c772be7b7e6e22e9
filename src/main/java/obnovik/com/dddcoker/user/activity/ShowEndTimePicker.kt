/*
 * Shows a date-time picker for the end time and writes the pick, formatted as yyyy-MM-dd HH:mm:ss,
 * to tvTime2 and to the activity's timestr2.
 */
package obnovik.com.dddcoker.user.activity

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.rengwuxian.materialedittext.MaterialEditText
import java.text.SimpleDateFormat
import obnovik.com.dddcoker.R

class ShowEndTimePicker(private val activity: ActivityYuyue) : () -> Unit {
    override fun invoke() {
        TimePickerBuilder(activity.mContext) { date, v ->
            val sb = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val tvTime = activity.findViewById<MaterialEditText>(R.id.tvTime2)
            tvTime.setText(sb.format(date))
            activity.timestr2 = sb.format(date)
        }
                .setType(booleanArrayOf(true, true, true, true, true, false))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .build().show()
    }
}
