/*
 * Wires the main button of each appointment row to an action chosen by the row's status string.
 * Status "2" runs YuyueChatLogin behind a loading indicator. Status "1" asks for confirmation,
 * then cancels the row. Status "3" opens ActivityComment. Any other status leaves the tap with no
 * effect.
 */
package obnovik.com.dddcoker.publish.activity

import android.content.Intent
import android.view.View
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.api.BasicCallback
import com.coorchice.library.SuperTextView
import java.io.Serializable
import unnamed.bindClick
import unnamed.dismiss
import unnamed.showErrorToast
import unnamed.showLoading
import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.publish.bean.BeanTalk
import obnovik.com.dddcoker.publish.jiguang.JiguangBase
import obnovik.com.dddcoker.user.activity.ActivityComment
import obnovik.com.libtools.base.ViewDecoration
import obnovik.com.libtools.util.UtilDialog

class YuyueButtonDecoration(private val activity: ActivityYuyueList) : ViewDecoration() {

    override fun decoration(view: View?, position: Int) {
        super.decoration(view, position)
        // The item is looked up by adapter position, so position must be a valid index into
        // activity.array.
        val item = activity.array[position]
        // view is forced non-null; a null view throws here before any binding happens.
        val tvYuyue = view!!.findViewById<SuperTextView>(R.id.tvYuyue)
        activity.bindClick(tvYuyue) {
            when {
                item.status == "2" -> {
                    activity.showLoading(YuyueChatLogin(activity, item))
                }
                item.status == "1" -> {
                    with(UtilDialog()) {
                        val dialog = init(activity)
                        // Tapping the dialog's confirm action cancels through
                        // activity.cancle(position), using the same position captured for this
                        // row.
                        dialog.showInfo(activity, activity.window.decorView, "确认取消预约",
                                "取消预约将不退换预约挂号费", "确认取消预约吗?", true, View.OnClickListener {
                            dialog.dismiss()
                            activity.cancle(position)
                        })
                        dialog.setMsg2Color(activity.mGetColor(R.color.pro_red))
                    }
                }

                item.status == "3" -> {
                    // Keys and values are paired by order, so "oid" gets the appointment id and
                    // "did" gets the doctor id.
                    activity.mStartActivityTakeString(ActivityComment::class.java, arrayOf("oid", "did"), *arrayOf(item.id, item.doctor_data.id))
                }
            }
        }
    }
}
