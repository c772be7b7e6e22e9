/*
 * Binds two buttons for each appointment row, choosing what each does from the row's status
 * string. tvYuyue1 is a cancel button. It is hidden for statuses "3", "-1" and "4", and otherwise
 * opens a two-button dialog that calls activity.cancle(position). tvYuyue on status "2" logs the
 * current user into JMessage and, on success, opens ActivityTalk with the patient as the chat
 * partner. On status "1" it opens a date-time picker seeded with the appointment time, stores the
 * chosen time in activity.timestr, and confirms it through activity.confirmOrder.
 */
package obnovik.com.dddcoker.publish.activity

import android.content.Intent
import android.view.View
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.api.BasicCallback
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.coorchice.library.SuperTextView
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import unnamed.bindClick
import unnamed.dismiss
import unnamed.showErrorToast
import unnamed.showLoading
import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.publish.bean.BeanTalk
import obnovik.com.dddcoker.publish.jiguang.JiguangBase
import obnovik.com.libtools.base.ViewDecoration
import obnovik.com.libtools.util.UtilDialog

class YuyueCardDecoration(private val activity: ActivityYuyueList) : ViewDecoration() {

    override fun decoration(view: View?, position: Int) {
        super.decoration(view, position)
        val item = activity.array[position]
        val tvYuyue = view!!.findViewById<SuperTextView>(R.id.tvYuyue)
        val tvYuyue1 = view!!.findViewById<SuperTextView>(R.id.tvYuyue1)
        // Visibility is set in both branches, so the result depends only on this item's status and
        // not on any earlier state of the view.
        if(item.status == "3"||item.status == "-1"||item.status == "4"){
            tvYuyue1.visibility = View.GONE
        } else {
            tvYuyue1.visibility = View.VISIBLE
        }
        activity.bindClick(tvYuyue1) {
            with(UtilDialog()) {
                val dialog = init(activity)
                // The first listener ("取消") only closes the dialog. The second ("确认") closes it
                // and then cancels the row.
                dialog.showInfoTwoButton(activity, activity.window.decorView, "取消", "确认", "取消预约将退回患者费用", "确认取消吗?", View.OnClickListener {
                    dialog.dismiss()
                }, View.OnClickListener {
                    dialog.dismiss()
                    activity.cancle(position)
                })
                dialog.setMsg2Color(activity.mGetColor(R.color.pro_red))
            }
        }
        activity.bindClick(tvYuyue) {
            when {
                item.status == "2" -> {

                    activity.showLoading {
                        // The chat login name is JiguangBase.startStr followed by the logged-in
                        // user's mobile, and every account shares JiguangBase.PASSWORD.
                        JMessageClient.login("${JiguangBase.startStr}${activity.beanUser.mobile}", JiguangBase.PASSWORD, object : BasicCallback() {
                            override fun gotResult(responseCode: Int, description: String?) {
                                activity.dismiss()
                                // The code treats response code 0 as a successful login. Any other
                                // code shows an error toast and opens no chat.
                                if (responseCode == 0) {
                                    // The conversation name "user"+mobile matches talk.username
                                    // below, so ActivityTalk refers to the same single
                                    // conversation with the patient.
                                    Conversation.createSingleConversation("user${item.user_data.mobile}")
                                    val talk = BeanTalk()
                                    item.user_data.apply {
                                        talk.avatar = avatar
                                        talk.username = "user$mobile"
                                        talk.nickname = name
                                    }
                                    // The talk bean travels as a Serializable extra. "oid" carries
                                    // the appointment id, and canUpdate is always true from this
                                    // path.
                                    activity.startActivity(Intent(activity, ActivityTalk::class.java)
                                            .putExtra("bean", talk as Serializable)
                                            .putExtra("oid", item.id)
                                            .putExtra("canUpdate", true)
                                    )
                                } else {
                                    activity.dismiss()
                                    activity.showErrorToast("登录聊天服务器失败,请再次尝试")
                                }
                            }

                        })
                    }
                }
                item.status == "1" -> {
                    val calendar = Calendar.getInstance()
                    //以预约时间为初始日期
                    calendar.time = Date(item.yuyue_time.toLong())
                    TimePickerBuilder(activity,object :OnTimeSelectListener{
                        override fun onTimeSelect(date: Date, v: View?) {
                            // Hour and minute are zero-padded, so 9:05 becomes "09:05" in the text
                            // passed to confirmOrder.
                            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            val time=format.format(date)
                            // Storing the time on the activity lets the dialog text and
                            // confirmOrder both read the same value.
                            activity.timestr=time
                            with(UtilDialog()) {
                                val dialog = init(activity)
                                dialog.showInfo(activity, activity.window.decorView, "确认预约", "预约时间为${activity.timestr}", "确认预约吗?", true, View.OnClickListener {
                                    dialog.dismiss()
                                    activity.confirmOrder(position, activity.timestr)
                                })
                                dialog.setMsg2Color(activity.mGetColor(R.color.pro_red))

                            }
                        }

                    })
                        .setTitleText("确认预约时间")
                            .setDate(calendar)
                        .setType(booleanArrayOf(true,true,true,true,true,false))
                        .setLabel("年","月","日","时","分","秒")
                            .build().show()
                }

            }
        }
    }
}
