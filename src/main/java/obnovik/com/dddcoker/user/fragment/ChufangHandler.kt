/*
 * Turns a posted payment result map into a PayResult and, when its status signals success, runs
 * the fragment's paySuccess step on its activity's UI thread.
 */
package obnovik.com.dddcoker.user.fragment

import android.os.Handler
import android.os.Message

import obnovik.com.dddcoker.base.PayResult

class ChufangHandler(private val chufang: FragmentUserChufang) : Handler() {
    @SuppressWarnings("unchecked")
    override fun handleMessage(msg: Message) {
        // msg.obj must hold a String-to-String map, or the cast fails here.
        val payResult = PayResult(msg.obj as Map<String, String>)
        val resultStatus = payResult.resultStatus
        // 判断resultStatus 为9000则代表支付成功
        if (resultStatus == "9000") {
            chufang.activity!!.runOnUiThread { chufang.paySuccess() }
        }
    }
}
