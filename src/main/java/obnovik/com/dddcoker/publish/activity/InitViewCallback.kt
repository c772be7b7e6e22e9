/*
 * Network callback that does nothing beyond the base success and failure handling.
 */
package obnovik.com.dddcoker.publish.activity

import com.cyvaro.android.network.NetworkUtil

class InitViewCallback : NetworkUtil.BaseInterNetCallBack<String>() {
    override fun success(p0: Any?, p1: String?) {
        super.success(p0, p1)
    }

    override fun fail(p0: Throwable?) {
        super.fail(p0)
        p0!!
    }

}
