/*
 * Parses the pay result map carried by a message and, when the status shows success, calls the
 * activity's paySuccess; every other status is ignored.
 */
package obnovik.com.dddcoker.user.activity

import android.os.Handler
import android.os.Message
import obnovik.com.dddcoker.base.PayResult

class PayResultHandler(val activity: ActivityYuyue) : Handler() {
    override fun handleMessage(msg: Message) {
        @Suppress("UNCHECKED_CAST")
        val payResult = PayResult(msg.obj as Map<String, String>)
        val resultStatus = payResult.resultStatus
        // status 9000 marks a successful Alipay payment
        if (resultStatus == "9000") {
            activity.runOnUiThread { activity.paySuccess() }
        }
    }
}
