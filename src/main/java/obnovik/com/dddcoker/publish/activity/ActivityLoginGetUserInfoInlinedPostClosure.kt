/*
 * Handles the reply to the user-info request made during login. On success the payload is cast to
 * BeanUser, and UtilUserData saves TYPE_USER and the user info. A success message is then shown,
 * and its block opens ActivityUserMain and finishes the login screen. On failure dismiss is called
 * and the error message is shown as a toast, or the throwable's string when it has no message.
 */
package obnovik.com.dddcoker.publish.activity

import com.cyvaro.android.network.NetworkUtil
import unnamed.dismiss
import unnamed.showErrorToast
import unnamed.showSucess
import obnovik.com.dddcoker.publish.bean.BeanUser
import obnovik.com.dddcoker.publish.util.UtilUserData
import obnovik.com.dddcoker.user.activity.ActivityUserMain

class ActivityLoginGetUserInfoInlinedPostClosure(val activity: ActivityLogin, login: ActivityLogin) : NetworkUtil.BaseInterNetCallBack<BeanUser>() {

    override fun success(data: Any?, msg: String) {
        super.success(data, msg)
        val user  = data as BeanUser
        UtilUserData.saveUserType(UtilUserData.TYPE_USER)
        UtilUserData.saveUserInfo(user)
        activity.showSucess("登录成功") {
            // Navigation and finish happen inside the block passed to showSucess, not straight
            // after the data is saved.
            activity. mStartActivity(ActivityUserMain::class.java)
            activity. finish()
        }
    }

    override fun fail(throwable: Throwable?) {
        super.fail(throwable)
        if (throwable == null) {
            throw NullPointerException()
        }
        activity.dismiss()
        activity.showErrorToast(throwable.message ?: throwable.toString())
    }
}
