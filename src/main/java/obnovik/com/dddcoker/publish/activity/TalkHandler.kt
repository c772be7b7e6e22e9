/*
 * Handler that wraps each message's result map in a PayResult. Only when the status matches does
 * it post the pay-success step to the UI thread.
 */
package obnovik.com.dddcoker.publish.activity

import android.os.Handler
import android.os.Message

import obnovik.com.dddcoker.base.PayResult

class TalkHandler(val talk: ActivityTalk) : Handler() {
    override fun handleMessage(msg: Message) {
        val payResult = PayResult(msg.obj as Map<String, String>)
        val resultStatus = payResult.getResultStatus()

        // 判断resultStatus 为9000则代表支付成功
        if (resultStatus == "9000") {
            talk.runOnUiThread(TalkHandlerPaySuccess(this))
        }
    }
}
