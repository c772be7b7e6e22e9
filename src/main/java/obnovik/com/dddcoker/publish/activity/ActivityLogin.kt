/*
 * Runs the sign-in screen for both members and doctors. The user can toggle password visibility,
 * then pick registration or login through two full-screen popups built from the same chooser
 * layout. Login first checks the mobile and password fields and copies them into shared fields,
 * then hands a request map to showLoading. The chat login methods read those copied values and
 * prefix them to name the chat account. On success they fetch the profile, and the doctor path
 * saves it and opens the doctor main screen. The back key closes an open popup before it leaves
 * the screen.
 */
package obnovik.com.dddcoker.publish.activity

import android.support.constraint.ConstraintLayout
import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.api.BasicCallback

import com.coorchice.library.SuperTextView
import com.cyvaro.android.network.NetworkUtil

import unnamed.dismiss
import unnamed.getNetWorkHash
import unnamed.has
import unnamed.showErrorToast
import unnamed.showLoading
import unnamed.showPop
import unnamed.showSucess

import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.base.Urls
import obnovik.com.dddcoker.doctor.activity.ActivityDoctorMain
import obnovik.com.dddcoker.doctor.activity.ActivityDoctorRgister
import obnovik.com.dddcoker.publish.bean.BeanUser
import obnovik.com.dddcoker.publish.jiguang.JiguangBase
import java.util.concurrent.atomic.AtomicReference
import obnovik.com.dddcoker.publish.util.UtilUserData
import obnovik.com.dddcoker.user.activity.ActivityUserMain
import obnovik.com.dddcoker.user.activity.ActivityUserRgister

class ActivityLogin : BaseActivityDDDoc() {

    override fun initView() {
        super.initView()
        // The tag marks the current mode: "pwd" means masked, "text" means visible. Each tap on
        // the toggle flips the tag, the icon tint and the input type together, so the three stay
        // in step.
        findViewById<EditText>(R.id.etPwd).tag = "pwd"
        findViewById<SuperTextView>(R.id.ivChangeType).setOnClickListener {
            if (findViewById<EditText>(R.id.etPwd).tag == "pwd") {
                findViewById<EditText>(R.id.etPwd).tag = "text"
                findViewById<SuperTextView>(R.id.ivChangeType).setDrawableTint(mGetColor(R.color.colorAccent))
                findViewById<EditText>(R.id.etPwd).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                // After inputType is reassigned, setSelection puts the cursor back at the end. The
                // has guard skips this when the field is empty.
                if (has(findViewById<EditText>(R.id.etPwd).text)) {
                    findViewById<EditText>(R.id.etPwd).setSelection(findViewById<EditText>(R.id.etPwd).text.length)
                }
            } else {
                findViewById<EditText>(R.id.etPwd).tag = "pwd"
                findViewById<SuperTextView>(R.id.ivChangeType).setDrawableTint(mGetColor(R.color.c_9f9f9f))
                findViewById<EditText>(R.id.etPwd).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                if (has(findViewById<EditText>(R.id.etPwd).text)) {
                    findViewById<EditText>(R.id.etPwd).setSelection(findViewById<EditText>(R.id.etPwd).text.length)
                }
            }
        }
        // Both popups are built here, before any tap can show them. This way the show listeners
        // below find non-null PopupWindow fields.
        initPopRegisterChoose()
        initPopRegisterChooseLogin()

        findViewById<TextView>(R.id.tvRegister).setOnClickListener {
            showPop(mContext, popRegisterChoose)
        }
        findViewById<TextView>(R.id.tvForgetPwd).setOnClickListener {
            mStartActivity(ActivityForgetPwd::class.java)
        }

        findViewById<SuperTextView>(R.id.btnLogin).setOnClickListener {
            showPop(mContext, popLoginChoose)
        }


    }

    /**
     * Each option starts its registration screen and then dismisses this popup. MATCH_PARENT with
     * clipping disabled lets the popup window cover the full screen.
     */
    fun initPopRegisterChoose() {
        val view = ConstraintLayout.inflate(mContext, R.layout.pop_choose_register, null)
        view.findViewById<View>(R.id.tvUser).setOnClickListener {
            mStartActivity(ActivityUserRgister::class.java)
            popRegisterChoose?.dismiss()
        }
        view.findViewById<View>(R.id.tvDoctor).setOnClickListener {
            mStartActivity(ActivityDoctorRgister::class.java)
            popRegisterChoose?.dismiss()
        }

        popRegisterChoose = PopupWindow(view, ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
        popRegisterChoose?.isClippingEnabled = false
    }

    /**
     * Reuses the registration chooser layout and relabels its two options "User login" and "Doctor
     * login". The options hand control to loginUser and loginDoctor instead of opening
     * registration screens.
     */
    fun initPopRegisterChooseLogin() {
        val view = ConstraintLayout.inflate(mContext, R.layout.pop_choose_register, null)
        view.findViewById<SuperTextView>(R.id.tvUser).text = "用户登录"
        view.findViewById<SuperTextView>(R.id.tvUser).setOnClickListener {
            popLoginChoose?.dismiss()
            loginUser()
        }
        view.findViewById<SuperTextView>(R.id.tvDoctor).text = "医生登录"
        view.findViewById<SuperTextView>(R.id.tvDoctor).setOnClickListener {
            popRegisterChoose?.dismiss()
            loginDoctor()
        }

        popLoginChoose = PopupWindow(view, ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
        popLoginChoose?.isClippingEnabled = false
    }

    /**
     * The register popup is checked first, then the login popup, and the back event is consumed
     * when either one is closed. Only when neither is showing does the base class handle back.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popRegisterChoose != null) {
                if (popRegisterChoose!!.isShowing) {
                    popRegisterChoose!!.dismiss();
                    return true;
                }
            }
            if (popLoginChoose != null) {
                if (popLoginChoose!!.isShowing) {
                    popLoginChoose!!.dismiss()
                    return true
                }
            }

        }
        return super.onKeyDown(keyCode, event);
    }


    var popRegisterChoose: PopupWindow? = null
    var popLoginChoose: PopupWindow? = null


    /**
     * These are empty until invalidate copies the input fields into them. JGLoginUser and
     * JGLoginDoctor build the chat account name from mobile, so invalidate has to run first.
     */
    var mobile = ""
    var password = ""

    /**
     * Nothing is sent if validation fails. Otherwise the request map carries mobile and password
     * and is wrapped with this activity in an AtomicReference. That wrapper goes to showLoading
     * through the closure object.
     */
    fun loginUser() {
        popLoginChoose?.dismiss()
        if (invalidate()) {
            val netWorkHash = getNetWorkHash()
            netWorkHash["mobile"] = mobile
            netWorkHash["password"] = password
            showLoading(this, ActivityLoginLoginUserClosure(this, AtomicReference(netWorkHash)))
        }
    }

    fun loginDoctor() {
        popLoginChoose?.dismiss()
        if (invalidate()) {
            val netWorkHash = getNetWorkHash()
            netWorkHash["mobile"] = mobile
            netWorkHash["password"] = password
            showLoading(this, ActivityLoginLoginDoctorClosure(this, AtomicReference(netWorkHash)))
        }
    }


    /**
     * 验证数据是否合规
     */
    fun invalidate(): Boolean {
        // Both fields are copied even when validation fails. Mobile is checked before password, so
        // an entirely empty form reports the missing phone number. The result is true only when
        // both are non-empty.
        mobile = findViewById<EditText>(R.id.etAccount).text.toString()
        password = findViewById<EditText>(R.id.etPwd).text.toString()

        if (!has(mobile)) {
            showErrorToast(this, "请输入手机号")
            return false
        }
        if (!has(password)) {
            showErrorToast(this, "请输入密码")
            return false
        }
        return true
    }


    /**
     * 获取会员用户信息
     */
    fun getUserInfo() {
        // Posts only the base map from getNetWorkHash, with no extra keys. The response goes to
        // the closure object, which receives this activity twice.
        val netWorkHash = getNetWorkHash()
        NetworkUtil.doPost(this, Urls.API_GET_USER_INFO, netWorkHash, ActivityLoginGetUserInfoInlinedPostClosure(this, this))
    }

    /**
     * 登录极光
     */
    fun JGLoginUser() {
        // The chat account is "user" plus the mobile, with the shared JiguangBase.PASSWORD; mobile
        // 13800000000 gives "user13800000000". Code 0 goes straight to getUserInfo. Code 801003
        // registers the account and tries login once more, calling getUserInfo if that succeeds.
        // Any other code, or a failure during registration or the retry, closes the loading dialog
        // and shows "Login failed, please try again".
        JMessageClient.login("user$mobile", JiguangBase.PASSWORD, object : BasicCallback() {
            override fun gotResult(code: Int, msg: String?) {
                if (code == 0) {
                    getUserInfo()
                } else if (code == 801003) {
                    JMessageClient.register("user$mobile", JiguangBase.PASSWORD, object : BasicCallback() {
                        override fun gotResult(code: Int, msg: String?) {
                            if (code == 0) {
                                JMessageClient.login("user$mobile", JiguangBase.PASSWORD, object : BasicCallback() {
                                    override fun gotResult(code: Int, msg: String?) {
                                        if (code == 0) {
                                            getUserInfo()
                                        } else {
                                            dismiss(this@ActivityLogin)
                                            showErrorToast(this@ActivityLogin, "登录失败,请再次尝试")
                                        }
                                    }
                                })

                            } else {
                                dismiss(this@ActivityLogin)
                                showErrorToast(this@ActivityLogin, "登录失败,请再次尝试")
                            }
                        }
                    })
                } else {
                    dismiss(this@ActivityLogin)
                    showErrorToast(this@ActivityLogin, "登录失败,请再次尝试")
                }
            }
        })
    }


    fun getDoctorInfo() {
        val netWorkHash = getNetWorkHash()
        // On failure the loading dialog closes and the exception message is shown, or the generic
        // retry message if there is none. On success the result is cast to BeanUser and the user
        // type and profile are stored.
        NetworkUtil.doPost(this, Urls.API_GET_DOCTOR_INFO, netWorkHash, object : NetworkUtil.BaseInterNetCallBack<BeanUser>() {
            override fun fail(e: Throwable?) {
                super.fail(e)
                val e = e!!
                dismiss(this@ActivityLogin)

                showErrorToast(this@ActivityLogin, e.message ?: "登录失败,请再次尝试")
            }

            override fun success(t: Any?, msg: String) {
                super.success(t, msg)
                val t = t as BeanUser
                // The doctor type is saved before the profile. The success dialog's callback then
                // opens the doctor main screen and finishes this activity, so back does not return
                // to the login form.
                UtilUserData.saveUserType(UtilUserData.TYPE_DOCTOR)
                UtilUserData.saveUserInfo(t)
                showSucess(this@ActivityLogin, "登录成功") {
                    mStartActivity(ActivityDoctorMain::class.java)
                    finish()
                }

            }

        })
    }

    fun JGLoginDoctor() {
        // Follows the same login, register and retry chain as JGLoginUser, but with the "doc"
        // prefix. The same mobile therefore gives separate chat accounts for a member and a
        // doctor, such as "doc13800000000". Success here leads to getDoctorInfo.
        JMessageClient.login("doc$mobile", JiguangBase.PASSWORD, object : BasicCallback() {
            override fun gotResult(code: Int, msg: String?) {
                if (code == 0) {
                    getDoctorInfo()
                } else if (code == 801003) {
                    JMessageClient.register("doc$mobile", JiguangBase.PASSWORD, object : BasicCallback() {
                        override fun gotResult(code: Int, msg: String?) {
                            if (code == 0) {
                                JMessageClient.login("doc$mobile", JiguangBase.PASSWORD, object : BasicCallback() {
                                    override fun gotResult(code: Int, msg: String?) {
                                        if (code == 0) {
                                            getDoctorInfo()
                                        } else {
                                            dismiss(this@ActivityLogin)
                                            showErrorToast(this@ActivityLogin, "登录失败,请再次尝试")
                                        }
                                    }
                                })

                            } else {
                                dismiss(this@ActivityLogin)
                                showErrorToast(this@ActivityLogin, "登录失败,请再次尝试")
                            }
                        }
                    })
                } else {
                    dismiss(this@ActivityLogin)
                    showErrorToast(this@ActivityLogin, "登录失败,请再次尝试")
                }
            }
        })
    }

    /**
     * Returns the layout resource that the base class asks for through this hook.
     */
    override fun bindLayout(): Int {
        return R.layout.activit_login
    }

}
