/*
 * Takes the order string returned by the server and starts PayAliRunnable on a new thread, so the
 * payment call does not run on the calling thread. On failure it shows the error in a toast.
 */
package obnovik.com.dddcoker.publish.activity

import com.cyvaro.android.network.NetworkUtil

import unnamed.showErrorToast

class PayAliCallback(val talk: ActivityTalk, talk1: ActivityTalk) : NetworkUtil.BaseInterNetCallBack<String>() {
    override fun success(p0: Any?, p1: String?) {
        super.success(p0, p1)
        val s = p0 as String
        val payRunnable = PayAliRunnable(s, this@PayAliCallback)
        val thread = Thread(payRunnable)
        thread.start()
    }

    override fun fail(p0: Throwable?) {
        super.fail(p0)
        talk.showErrorToast(p0?.message ?: p0.toString())
    }

}
