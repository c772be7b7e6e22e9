/*
 * Handles the user reset response. On success it shows a message whose block finishes
 * ActivityForgetPwd; on failure it toasts the exception message, or e.toString() when that is
 * null.
 */
package obnovik.com.dddcoker.publish.activity

import com.cyvaro.android.network.NetworkUtil

import unnamed.showErrorToast
import unnamed.showSucess

class  SubmitUserCallBack(val activity: ActivityForgetPwd) : NetworkUtil.BaseInterNetCallBack<String>() {
    override fun success(o: Any?, msg: String) {
        super.success(o, msg)
        showSucess(activity, "密码修改成功,请重新登陆") {
            activity.finish()
        }
    }

    override fun fail(e: Throwable?) {
        super.fail(e)
        showErrorToast(activity, e?.message ?: e.toString())
    }
}
