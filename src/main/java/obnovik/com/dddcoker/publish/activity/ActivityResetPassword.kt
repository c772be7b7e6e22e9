/*
 * Screen for changing the login password. Tapping tvFinish checks the old password, the new
 * password and its repeat in that order, and stops at the first empty one with a toast. It then
 * requires the two new entries to match. After that it builds the request map and picks the
 * endpoint from the stored user type. The request is posted under showLoading. On success the
 * returned string is stored as the token and the screen finishes after a success message; on
 * failure the error is shown as a toast.
 */
package obnovik.com.dddcoker.publish.activity

import com.cyvaro.android.network.NetworkUtil
import kotlinx.android.synthetic.main.activity_reset_password.*
import unnamed.bindClick
import unnamed.getNetWorkHash
import unnamed.nohas
import unnamed.showErrorToast
import unnamed.showLoading
import unnamed.showSucess
import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.util.UtilUserData

class ActivityResetPassword : BaseActivityDDDoc() {


    override fun bindLayout(): Int = R.layout.activity_reset_password

    override fun initView() {
        super.initView()

        setMTitle("修改登录密码")

        bindClick(tvFinish) {
            changePwd()
        }
    }

    fun changePwd() {
        var password = etOldPassword.text.toString()
        if (password.nohas()) {
            showErrorToast("请输入旧密码")
            return
        }

        var password1 = etPwd1.text.toString()
        if (password1.nohas()) {
            showErrorToast("请输入新密码")
            return
        }

        var password2 = etPwd2.text.toString()
        if (password2.nohas()) {
            showErrorToast("请再次输入新密码")
            return
        }

        // For example, new entries "abc1" and "abc2" stop here with a toast, and no request is
        // sent.
        if (password1 != password2) {
            showErrorToast("两次密码输入不一致")
            return
        }

        var hashMap = getNetWorkHash()
        // The "password" key carries the old password, and "newpassword" carries the first new
        // entry.
        hashMap.put("password",password)
        hashMap.put("newpassword",password1)

        var requestUrl = ""
        // Doctors and users post to different endpoints; with any other stored type the URL keeps
        // its initial value.
        when (UtilUserData.getUserType()) {
            UtilUserData.TYPE_DOCTOR -> requestUrl = Urls.API_CHANGE_PASSWORD
            UtilUserData.TYPE_USER -> requestUrl = Urls.API_CHANGE_USERPASSWORD
        }

        showLoading {
            NetworkUtil.doPost(this, requestUrl, hashMap, object : NetworkUtil.BaseInterNetCallBack<String>() {

                override fun success(data: Any?, msg: String) {
                    super.success(data, msg)

                    // The reply data is a plain string, which replaces the stored user token.
                    val token = data as String

                    UtilUserData.saveUserToken(token)

                    // finish runs inside the block given to showSucess, so the screen closes only
                    // through that block.
                    showSucess( "密码修改成功") {
                        finish()
                    }

                }

                override fun fail(throwable: Throwable?) {
                    super.fail(throwable)

                    if (throwable == null) {
                        throw NullPointerException()
                    }

                    showErrorToast(throwable.message ?: throwable.toString())

                }
            })
        }
    }
}
