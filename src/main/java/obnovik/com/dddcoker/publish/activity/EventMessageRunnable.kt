/*
 * Builds a "prescription issued" text message in the single chat with the activity's user, stores
 * the order id in its extras, then sends it with EventMessageCallback attached.
 */
package obnovik.com.dddcoker.publish.activity

import android.support.v7.widget.RecyclerView

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.android.api.model.Message

import kotlin.jvm.internal.Ref

import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.publish.jiguang.JiguangBase

class EventMessageRunnable(val talk: ActivityTalk) : Runnable {
    override fun run() {
        val conv = Conversation.createSingleConversation(talk.username, JiguangBase.APPKEY)
        // The message is held in a Ref so the callback gets the same object, which it adds to the
        // list after a successful send.
        val msg = Ref.ObjectRef<Message>()
        msg.element = conv.createSendTextMessage("处方已开具", talk.beanUser.name)
        val jsonObject = HashMap<String, String>()
        jsonObject.put("orderid", talk.orderId)
        msg.element!!.content.extras = jsonObject
        conv.updateMessageExtras(msg.element!!, jsonObject)
        msg.element!!.setOnSendCompleteCallback(EventMessageCallback(this, msg))
        JMessageClient.sendMessage(msg.element!!)
    }
}
