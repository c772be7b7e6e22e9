/*
 * Handles the order request's reply: the returned order string is paid through the Alipay SDK on a
 * new thread, and the result is posted to the activity's handler.
 */
package obnovik.com.dddcoker.user.activity

import android.app.Activity
import android.os.Message
import com.alipay.sdk.app.PayTask
import com.cyvaro.android.network.NetworkUtil
import unnamed.showErrorToast

class PayAliCallBack(private val activity: ActivityYuyue,activity1:ActivityYuyue) :NetworkUtil.BaseInterNetCallBack<String>(){
    override fun success(o: Any?, msg: String) {
        super.success(o, msg)
        // The success payload must be the order string; any other type makes this cast throw.
        val orderinfo = o as String
        // the payment call blocks, so it runs off the main thread
        val payRunnable = Runnable {
            val alipay = PayTask(activity.mContext as Activity)
            val result = alipay.payV2(orderinfo, true)

            val msg = Message()
            msg.what = 9000
            msg.obj = result
            activity.mHandler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    override fun fail(e: Throwable?) {
        super.fail(e)
        // Uses the message, then the exception text, then an empty string when e is null.
        activity.showErrorToast(e?.message ?: e?.toString().orEmpty())
    }
}
