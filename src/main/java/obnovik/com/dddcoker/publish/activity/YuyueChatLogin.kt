/*
 * Logs the current user into the JMessage chat server. On success, it opens a one-to-one chat with
 * the appointment's doctor. As a Function0, it can be passed to any code that takes a block to
 * run.
 */
package obnovik.com.dddcoker.publish.activity

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.api.BasicCallback
import android.content.Intent
import unnamed.dismiss
import unnamed.showErrorToast
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.publish.bean.BeanTalk
import obnovik.com.dddcoker.publish.bean.BeanYuyueData
import obnovik.com.dddcoker.publish.jiguang.JiguangBase

internal class YuyueChatLogin(private val activity: BaseActivityDDDoc, private val bean: BeanYuyueData) : Function0<Unit> {
    override fun invoke() {
        JMessageClient.login(JiguangBase.startStr + activity.beanUser.mobile, JiguangBase.PASSWORD, object : BasicCallback() {
            override fun gotResult(i: Int, s: String?) {
                // The loading dialog is dismissed before either branch runs.
                activity.dismiss()
                // Code 0 means success. The doctor's chat username is "doc" plus their mobile
                // number. ActivityTalk receives the chat target, the appointment id as oid, and
                // canUpdate set to true.
                if (i == 0) {
                    Conversation.createSingleConversation("doc" + this@YuyueChatLogin.bean.doctor_data.mobile)
                    var bean = BeanTalk()
                    bean.avatar = this@YuyueChatLogin.bean.doctor_data.avatar
                    bean.username = "doc" + this@YuyueChatLogin.bean.doctor_data.mobile
                    bean.nickname = this@YuyueChatLogin.bean.doctor_data.name
                    activity.startActivity(Intent(activity, ActivityTalk::class.java).putExtra("bean", bean).putExtra("oid", this@YuyueChatLogin.bean.id).putExtra("canUpdate", true))
                } else {
                    activity.dismiss()
                    activity.showErrorToast("登录聊天服务器失败,请再次尝试")
                }
            }
        })
    }
}
