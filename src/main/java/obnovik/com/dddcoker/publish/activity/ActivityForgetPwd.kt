/*
 * Runs a forgotten-password screen where the user enters a phone number, a verification code and a
 * new password twice, then chooses a user or doctor reset from a full-screen popup. initView
 * builds the popup before it wires any clicks, because the tvSet handler shows popLoginChoose. The
 * send button copies the phone text into `phone` and passes it to UtilSendMessage. Each popup
 * choice dismisses the popup and runs submitUser or submitDoc. Both run the same checks and then
 * post password, mobile and captcha to a URL for that role, with a callback holding this activity.
 */
package obnovik.com.dddcoker.publish.activity

import android.support.constraint.ConstraintLayout
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import com.coorchice.library.SuperTextView
import com.cyvaro.android.network.NetworkUtil

import kotlinx.android.synthetic.main.activity_forget_pwd.*

import unnamed.bindClick
import unnamed.getNetWorkHash
import unnamed.nohas
import unnamed.showErrorToast
import unnamed.showPop

import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.publish.util.UtilSendMessage

class ActivityForgetPwd : BaseActivityDDDoc() {

    override fun bindLayout() = R.layout.activity_forget_pwd
    /**
     * Assigned only in initPopRegisterChooseLogin, so it stays null until initView has run.
     */
    var popLoginChoose: PopupWindow? = null

    /**
     * Filled from etPhone only when the send button is tapped; the submit methods read etPhone
     * directly, not this field.
     */
    var phone = ""

    fun initPopRegisterChooseLogin() {
        val viewRegisterChoose: View = ConstraintLayout.inflate(mContext, R.layout.pop_choose_register, null)
        val tvUser = viewRegisterChoose.findViewById<SuperTextView>(R.id.tvUser)
        tvUser.setText("用户密码修改")
        tvUser.setOnClickListener {
            popLoginChoose?.dismiss()
            submitUser()
        }
        val tvDoctor = viewRegisterChoose.findViewById<SuperTextView>(R.id.tvDoctor)
        tvDoctor.setText("医生密码修改")
        tvDoctor.setOnClickListener {
            popLoginChoose?.dismiss()
            submitDoc()
        }
        // Sizing the popup MATCH_PARENT in both directions makes it cover the whole window;
        // turning clipping off lets it extend past the screen bounds.
        popLoginChoose = PopupWindow(viewRegisterChoose, WindowManager.LayoutParams.MATCH_PARENT
            , WindowManager
                .LayoutParams.MATCH_PARENT)
        popLoginChoose!!.isClippingEnabled = false
    }

    override fun initView() {
        super.initView()
        setMTitle("忘记密码")
        initPopRegisterChooseLogin()
        findViewById<SuperTextView>(R.id.tvSet).setOnClickListener {
            mStartActivity(ActivitySuccessTip::class.java)
            finish()
        }

        // Sets up tvsend before its click handler is bound, and the handler then passes the same
        // view to sendMsg.
        UtilSendMessage.initTextView(this, findViewById(R.id.tvsend))

        bindClick(findViewById<TextView>(R.id.tvsend)) {
            phone = "${etPhone.text}"
            UtilSendMessage.sendMsg(this, phone, tvsend)
        }

        bindClick(tvSet) {
            this@ActivityForgetPwd.showPop(mContext, popLoginChoose)
        }
    }

    fun submitDoc() {
        // The checks run in this order and return at the first failure, so only one toast shows
        // and nothing is posted. The phone must be exactly 11 characters, so a 10-digit entry
        // stops here.
        if (etPhone.text.nohas() || etPhone.text!!.length != 11) {
            showErrorToast(this, "请输入正确的电话号码")
            return
        }
        if (etCode.text.nohas()) {
            showErrorToast(this, "请输入验证码")
            return
        }

        if (etPwd1.text.nohas()) {
            showErrorToast(this, "请输入密码")
            return
        }
        // This counts characters: "12345" (5) is rejected and "123456" (6) passes.
        if (etPwd1.text!!.length < 6) {
            showErrorToast(this, "密码不能低于6位")
            return
        }

        if (etPwd2.text.nohas()) {
            showErrorToast(this, "请输入确认密码")
            return
        }
        // Both fields are turned into strings so that their text contents are compared, not the
        // Editable objects.
        if ("${etPwd1.text}" != "${etPwd2.text}") {
            showErrorToast(this, "两次密码输入不一致")
            return
        }
        if (etPwd2.text.nohas()) {
            showErrorToast(this, "请输入确认密码")
            return
        }
        // Starts from the map returned by getNetWorkHash and adds the three form values. A new
        // SubmitDocCallBack is created for each post.
        val map: HashMap<String, String> = getNetWorkHash(this)
        map["password"] = "${etPwd1.text}"
        map["mobile"] = "${etPhone.text}"
        map["captcha"] = "${etCode.text}"
        NetworkUtil.doPost(this, Urls.API_FORGET_PWD_Doc, map, SubmitDocCallBack(this))
    }

    /**
     * Runs the same checks in the same order as submitDoc; only the URL and the callback class
     * differ.
     */
    fun submitUser() {
        if (etPhone.text.nohas() || etPhone.text!!.length != 11) {
            showErrorToast(this, "请输入正确的电话号码")
            return
        }
        if (etCode.text.nohas()) {
            showErrorToast(this, "请输入验证码")
            return
        }

        if (etPwd1.text.nohas()) {
            showErrorToast(this, "请输入密码")
            return
        }
        if (etPwd1.text!!.length < 6) {
            showErrorToast(this, "密码不能低于6位")
            return
        }

        if (etPwd2.text.nohas()) {
            showErrorToast(this, "请输入确认密码")
            return
        }
        if ("${etPwd1.text}" != "${etPwd2.text}") {
            showErrorToast(this, "两次密码输入不一致")
            return
        }
        if (etPwd2.text.nohas()) {
            showErrorToast(this, "请输入确认密码")
            return
        }
        val map: HashMap<String, String> = getNetWorkHash(this)
        map["password"] = "${etPwd1.text}"
        map["mobile"] = "${etPhone.text}"
        map["captcha"] = "${etCode.text}"
        NetworkUtil.doPost(this, Urls.API_FORGET_PWD_User, map, SubmitUserCallBack(this))
    }
}
