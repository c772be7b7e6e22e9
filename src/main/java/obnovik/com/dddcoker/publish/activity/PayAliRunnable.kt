/*
 * Runs the Alipay payV2 call for the order string on a worker thread. It then sends the result map
 * in a Message to the activity's mHandler.
 */
package obnovik.com.dddcoker.publish.activity

import android.app.Activity
import android.os.Message

import com.alipay.sdk.app.PayTask

class PayAliRunnable(private val orderInfo: String, private val callback: PayAliCallback) : Runnable {
    override fun run() {
        val alipay = PayTask(callback.talk.mContext as Activity?)
        val result = alipay.payV2(orderInfo, true)
        val msg = Message()
        msg.what = 9000
        msg.obj = result
        callback.talk.mHandler.sendMessage(msg)
    }
}
