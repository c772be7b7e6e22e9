/*
 * Changes the logged-in user's mobile number. A button sends a verification code to the typed
 * number, and a finish button posts that code with the number. The endpoint depends on whether the
 * user is a patient or a doctor. On success the new number is stored on beanUser and persisted,
 * and then the screen closes after the success message.
 */
package obnovik.com.dddcoker.publish.activity

import com.cyvaro.android.network.NetworkUtil
import kotlinx.android.synthetic.main.activity_user_change_mobile.*
import unnamed.bindClick
import unnamed.getNetWorkHash
import unnamed.has
import unnamed.showErrorToast
import unnamed.showLoading
import unnamed.showSucess
import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.util.UtilSendMessage
import obnovik.com.dddcoker.publish.util.UtilUserData

class ActivityChangeMobile():BaseActivityDDDoc() {
    override fun bindLayout(): Int {
        return R.layout.activity_user_change_mobile
    }

    override fun initView() {
        super.initView()
        setMTitle("修改手机号")
        // tvSendCode is prepared by UtilSendMessage before any click, and the same view is passed
        // on each send.
        UtilSendMessage.initTextView(this, tvSendCode)
        bindClick(this, tvSendCode) {
            UtilSendMessage.sendMsg(mContext, etPhone.text.toString(), tvSendCode)
        }
        bindClick(this, tvFinish) {
            changeMobile()
        }
    }

    fun changeMobile() {
        val code = etInvalidate.text.toString()
        // The code is checked before the phone number, so when both are empty only the missing
        // code is reported.
        if (!has(code)) {
            showErrorToast(this, "请输入验证码")
            return
        }
        var mobile = etPhone.text.toString()
        if (!has(mobile)) {
            showErrorToast(this, "请输入手机号")
            return
        }
        var hash = getNetWorkHash(this)
        hash["captcha"] = code
        hash["mobile"] = mobile
        showLoading(this) {
            // the endpoint depends on whether a patient or a doctor is logged in
            var url = ""
            if (UtilUserData.getUserType() == UtilUserData.TYPE_USER) {
                url = Urls.API_CHANGE_MOBILE
            } else if (UtilUserData.getUserType() == UtilUserData.TYPE_DOCTOR) {
                url = Urls.API_CHANGE_DOCTOR_MOBILE
            }
            NetworkUtil.doPost(this, url, hash, object : NetworkUtil.BaseInterNetCallBack<String>() {
                override fun success(o: Any?, msg: String) {
                    super.success(o, msg)
                    // mobile was read when the button was pressed, so editing the field during the
                    // request does not change what is stored.
                    beanUser!!.mobile = mobile
                    UtilUserData.saveUserInfo(beanUser)
                    showSucess(this@ActivityChangeMobile, "更改成功") {
                        finish()
                    }

                }

                override fun fail(e: Throwable?) {
                    super.fail(e)
                    // The toast falls back to a generic message when the error is null or carries
                    // no message.
                    showErrorToast(this@ActivityChangeMobile, e?.message ?: "请求失败")

                }
            })
        }
    }
}
