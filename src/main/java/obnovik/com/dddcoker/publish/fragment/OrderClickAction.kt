/*
 * Handles a tap on an appointment item by branching on its status string. Status "2" logs in to
 * the JMessage chat service and, on success, opens ActivityTalk for a one-to-one conversation with
 * the patient. Status "1" opens a date-time picker that starts at the appointment time, then asks
 * the user to confirm the chosen time before passing it to the fragment's confirmOrder. The picked
 * time is stored in the fragment's timestr, which both the dialog text and the confirm call read.
 * Any other status does nothing.
 */
package obnovik.com.dddcoker.publish.fragment

import android.content.Intent
import android.view.View
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.api.BasicCallback
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import unnamed.dismiss
import unnamed.showErrorToast
import unnamed.showLoading
import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.publish.activity.ActivityTalk
import obnovik.com.dddcoker.publish.bean.BeanTalk
import obnovik.com.dddcoker.publish.bean.BeanYuyueData
import obnovik.com.dddcoker.publish.jiguang.JiguangBase
import obnovik.com.libtools.util.UtilDialog

class OrderClickAction(private val decoration: YuyueStatusDecoration,private val item: BeanYuyueData, private val position: Int): () -> Unit {

    override fun invoke() {
        when{
            //可以聊天
            item.status == "2" ->{
                decoration.fragment.showLoading {
                    // The chat account name is JiguangBase.startStr followed by the logged-in
                    // user's mobile. The loading indicator started by showLoading stays up until
                    // gotResult calls dismiss.
                    JMessageClient.login(JiguangBase.startStr + decoration.fragment.beanUser.mobile, JiguangBase.PASSWORD, object : BasicCallback() {
                        override fun gotResult(p0: Int, p1: String?) {
                            decoration.fragment.dismiss()
                            // A result code of 0 means the login succeeded; any other code shows
                            // an error toast instead of opening the chat.
                            if (p0 == 0) {
                                // The peer name is "user" plus the patient's mobile, and BeanTalk
                                // gets the same string, so the chat screen uses the conversation
                                // created here.
                                Conversation.createSingleConversation("user" + item.user_data.mobile)
                                with(BeanTalk()){
                                    this.avatar       = item.user_data.avatar
                                    this.username     = "user" + item.user_data.mobile
                                    this.nickname     = item.user_data.name
                                    decoration.fragment.startActivity(Intent(decoration.fragment.context, ActivityTalk::class.java)
                                            .putExtra("bean",this)
                                            .putExtra("oid",item.id)
                                            .putExtra("canUpdate",true))
                                }
                            } else {
                                decoration.fragment.dismiss()
                                decoration.fragment.showErrorToast("登录聊天服务器失败,请再次尝试")
                            }
                        }
                    })
                }
            }
            //可以设置处理时间
            item.status == "1" ->{
                //获取订单时间日历
                val instance = Calendar.getInstance()
                    // yuyue_time is read as epoch milliseconds; a value that isn't numeric throws
                    // NumberFormatException here.
                    instance.time = Date(item.yuyue_time.toLong())
                //日历选择器
                TimePickerBuilder(decoration.fragment.context, OnTimeSelectListener { date, _ ->
                    decoration.fragment.timestr = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date)
                    val infoDialog = UtilDialog()
                    infoDialog.showInfo(decoration.fragment.context!!
                                        , decoration.fragment.activity!!.window.decorView
                                        , "确认预约"
                                        , "预约时间为${decoration.fragment.timestr}"
                                        , "确认预约吗?"
                                        , true
                                        ,object : View.OnClickListener{
                                            override fun onClick(v: View?) {
                                                infoDialog.dismiss()
                                                // This reads the fragment's timestr rather than a
                                                // local copy, so it gets whatever the latest pick
                                                // stored.
                                                decoration.fragment.confirmOrder(position,decoration.fragment.timestr)
                                            }
                                        })
                    infoDialog.setMsg2Color(decoration.fragment.mGetColor(R.color.pro_red))
                })
                        .setTitleText("确认预约时间")
                        .setDate(instance)//日历
                        .setType(booleanArrayOf(true, true, true, true, true, false))
                        .setLabel("年", "月", "日", "时", "分", "秒")
                        .build()
                        .show()
            }
        }
    }
}
