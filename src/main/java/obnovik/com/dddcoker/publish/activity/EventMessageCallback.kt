/*
 * Send-complete callback for the prescription message. On status 0 it clears the input box,
 * appends the sent message to the activity's list, refreshes the adapter and scrolls to the last
 * item. On any other status it shows a toast asking the user to retry.
 */
package obnovik.com.dddcoker.publish.activity

import android.support.v7.widget.RecyclerView
import android.widget.EditText

import cn.jpush.im.android.api.model.Message
import cn.jpush.im.api.BasicCallback

import kotlin.jvm.internal.Ref

import unnamed.showErrorToast

import obnovik.com.dddcoker.R

class EventMessageCallback(val runnable: EventMessageRunnable, val msg:Ref.ObjectRef<Message>) : BasicCallback() {
    override fun gotResult(p0: Int, p1: String?) {
        if (p0 == 0) {
            runnable.talk.findViewById<EditText>(R.id.etMsg).setText("")
            runnable.talk.arrayMsg.add(msg.element!!)
            runnable.talk.adapter.notifyDataSetChanged()
            runnable.talk.findViewById<RecyclerView>(R.id.rcList).scrollToPosition(runnable.talk.arrayMsg.size - 1)
        } else {
            runnable.talk.showErrorToast("发送失败,请再次尝试")
        }
        // Reset in both branches so that a later send can start.
        runnable.talk.isSend = false
    }
}
