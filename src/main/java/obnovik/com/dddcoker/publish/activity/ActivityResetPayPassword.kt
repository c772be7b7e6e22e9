/*
 * Resets the payment password: the user enters a phone number, an SMS code and a six-digit
 * password typed twice, and the code sends them to the server. initView wires the send-code button
 * to UtilSendMessage and the finish button to setPayPassword. setPayPassword checks the fields in
 * order and stops with a toast at the first one that fails. Only when every check passes does it
 * build the request. The cached user record is changed only after the server reports success.
 */
package obnovik.com.dddcoker.publish.activity

import android.support.v7.widget.AppCompatEditText
import android.widget.TextView
import com.coorchice.library.SuperTextView
import com.cyvaro.android.network.NetworkUtil
import unnamed.bindClick
import unnamed.getNetWorkHash
import unnamed.nohas
import unnamed.showErrorToast
import unnamed.showLoading
import unnamed.showSucess
import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.util.UtilSendMessage
import obnovik.com.dddcoker.publish.util.UtilUserData

class ActivityResetPayPassword : BaseActivityDDDoc() {
    override fun initView() {
        super.initView()
        setMTitle("设置交易密码")
        // The send-code view is set up through UtilSendMessage before its click is bound. The
        // click reads the phone field when it fires, so the number sent is whatever is typed at
        // that moment.
        UtilSendMessage.initTextView(this, findViewById(R.id.tvSendCode))
        bindClick(this, findViewById<TextView>(R.id.tvSendCode)) {
            UtilSendMessage.sendMsg(mContext, findViewById<AppCompatEditText>(R.id.etPhone).text.toString(), findViewById(R.id.tvSendCode))
        }
        bindClick(this, findViewById<SuperTextView>(R.id.tvFinish)) {
            setPayPassword()
        }
    }

    //设置支付密码
    fun setPayPassword() {
        val mobile = findViewById<AppCompatEditText>(R.id.etPhone).text.toString()
        if (nohas(mobile)) {
            showErrorToast(this, "请输入手机号码")
            return
        }
        val captcha = findViewById<AppCompatEditText>(R.id.etCode).text.toString()
        if (nohas(captcha)) {
            showErrorToast(this, "请输入验证码")
            return
        }
        val pwd1 = findViewById<AppCompatEditText>(R.id.etPwd1).text.toString()
        if (nohas(pwd1)) {
            showErrorToast(this, "请输入支付密码")
            return
        }
        // Length is counted in characters, so "12345" (5) and "1234567" (7) are rejected. The
        // content itself is not checked here.
        if (pwd1.length != 6) {
            showErrorToast(this, "支付密码必须为6位")
            return
        }
        val pwd2 = findViewById<AppCompatEditText>(R.id.etPwd2).text.toString()
        if (nohas(pwd2)) {
            showErrorToast(this, "请输入确认密码")
            return
        }
        // This check runs only after pwd1 has passed its checks, so an empty or wrong-length first
        // password never reaches the mismatch message.
        if (pwd2 != pwd1) {
            showErrorToast(this, "两次密码输入不一致")
            return
        }
        // The three form fields are added to the hash from getNetWorkHash. The confirmation pwd2
        // is not sent.
        val map = getNetWorkHash(this)
        map["mobile"] = mobile
        map["captcha"] = captcha
        map["pay_password"] = pwd1
        showLoading(this) {
            NetworkUtil.doPost(this, Urls.API_CHANGE_PAY_PASSWORD, map, object : NetworkUtil.BaseInterNetCallBack<String>() {
                override fun success(`object`: Any?, msg: String) {
                    super.success(`object`, msg)
                    `object` as String?
                    beanUser.pay_password = pwd1
                    UtilUserData.saveUserInfo(beanUser)
                    // The activity closes only from the callback passed to the success message.
                    showSucess(this@ActivityResetPayPassword, "修改成功") {
                        finish()
                    }
                }

                override fun fail(e: Throwable?) {
                    super.fail(e)
                    // If the throwable has no message, its string form is shown instead.
                    showErrorToast(this@ActivityResetPayPassword, e?.message ?: e.toString())
                }
            })
        }
    }

    override fun bindLayout(): Int = R.layout.activity_reset_pay_password
}
