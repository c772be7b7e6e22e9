/*
 * Receives the order string from a network request, runs the Alipay payment on a new thread and
 * posts the result map to the fragment's handler. A failure shows the error message as a toast
 * instead.
 */
package obnovik.com.dddcoker.user.fragment

import android.os.Message

import com.alipay.sdk.app.PayTask
import com.cyvaro.android.network.NetworkUtil

import unnamed.showErrorToast

class PayAliCallback(private val chufang: FragmentUserChufang, other: FragmentUserChufang) : NetworkUtil.BaseInterNetCallBack<String>() {

    override fun success(o: Any?, msg: String) {
        super.success(o, msg)
        val orderInfo = o as String?
        Thread {
            //付款
            val alipay = PayTask(chufang.activity!!)
            // payV2 blocks until the payment finishes, which is why this call runs off the main
            // thread.
            val result = alipay.payV2(orderInfo, true)
            val successMsg = Message()
            successMsg.what = 9000
            successMsg.obj = result
            chufang.mHandler.sendMessage(successMsg)
        }.start()
    }

    override fun fail(e: Throwable?) {
        super.fail(e)
        chufang.showErrorToast(e?.message ?: e.toString())
    }
}
