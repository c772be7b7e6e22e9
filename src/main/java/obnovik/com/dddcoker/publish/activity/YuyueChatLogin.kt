package obnovik.com.dddcoker.publish.activity

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.api.BasicCallback
import android.content.Intent
import unnamed.dismiss
import unnamed.showErrorToast
import obnovik.com.dddcoker.publish.bean.BeanTalk
import obnovik.com.dddcoker.publish.jiguang.JiguangBase

internal class YuyueChatLogin(private val outer: YuyueChatClick) : Function0<Unit> {
    override fun invoke() {
        JMessageClient.login(JiguangBase.startStr + outer.outer.outer.getBeanUser().mobile, "CHAT_PASSWORD_PLACEHOLDER", object : BasicCallback() {
            override fun gotResult(i: Int, s: String?) {
                outer.outer.outer.dismiss()
                if (i == 0) {
                    Conversation.createSingleConversation("doc" + outer.bean.doctor_data.mobile)
                    var bean = BeanTalk()
                    bean.avatar = outer.bean.doctor_data.avatar
                    bean.username = "doc" + outer.bean.doctor_data.mobile
                    bean.nickname = outer.bean.doctor_data.name
                    outer.outer.outer.startActivity(Intent(outer.outer.outer, ActivityTalk::class.java).putExtra("bean", bean).putExtra("oid", outer.bean.id).putExtra("canUpdate", true))
                } else {
                    outer.outer.outer.dismiss()
                    outer.outer.outer.showErrorToast("登录聊天服务器失败,请再次尝试")
                }
            }
        })
    }
}
