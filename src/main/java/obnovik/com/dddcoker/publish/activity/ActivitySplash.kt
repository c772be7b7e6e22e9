/*
 * Splash screen that asks for camera, storage and audio permissions, then decides where to go
 * next. When the permissions are granted and the user is already logged in locally, it logs into
 * the JMessage chat server and opens the user or doctor main screen based on the stored user type.
 * When the user is not logged in locally, it waits one second and opens the login screen. If the
 * chat login fails, a dialog offers to retry or to close the splash. If a permission is refused, a
 * tip dialog is shown and no screen is opened.
 */
package obnovik.com.dddcoker.publish.activity

import android.Manifest
import android.widget.TextView

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.api.BasicCallback

import com.luck.picture.lib.permissions.RxPermissions
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import io.reactivex.functions.Consumer

import java.util.Timer
import java.util.TimerTask

import unnamed.dismiss

import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.doctor.activity.ActivityDoctorMain
import obnovik.com.dddcoker.publish.jiguang.JiguangBase
import obnovik.com.dddcoker.publish.util.UtilUserData
import obnovik.com.dddcoker.user.activity.ActivityUserMain

class ActivitySplash : BaseActivityDDDoc() {
    override fun initView() {
        super.initView()
        // The request runs on every initView call, and accept receives one Boolean for the three
        // permissions taken together.
        RxPermissions(mContext).request(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
        ).subscribe(object : Consumer<Boolean> {
            override fun accept(t: Boolean?) {

                // The double-bang throws if a null result is delivered, so only true or false are
                // expected here.
                if (t!!) {
                    loginJiguang()
                } else {

                    // On the refusal path the splash stays open behind this dialog and nothing
                    // navigates away.
                    val dialog = QMUITipDialog(this@ActivitySplash)
                    dialog.setTitle("权限错误")
                    val view = TextView(this@ActivitySplash)
                    view.text = "权限被禁止,请前往设置打开 录音,摄像头和储存权限用户视频通讯"
                    view.setTextColor(resources.getColor(R.color.white))
                    dialog.setContentView(view)
                    dialog.show()
                }


            }

        })

    }

    /**
     * 登录极光服务器
     */
    fun loginJiguang() {
        // The chat login is only tried when local login data is present; otherwise the timer path
        // is used.
        if (UtilUserData.isLogin) {
            //本地已登录时仍重新登录聊天服务器
            JMessageClient.login(
                    JiguangBase.startStr + beanUser.mobile,
                    JiguangBase.PASSWORD,
                    object : BasicCallback() {
                        override fun gotResult(p0: Int, p1: String?) {

                            dismiss(this@ActivitySplash)
                            // A result code of 0 is treated as success, and any other code goes to
                            // the retry dialog.
                            if (p0 == 0) {
                                val userType = UtilUserData.getUserType()
                                // If the stored type matches none of the three constants, nothing
                                // is started and the splash stays open.
                                if (userType == UtilUserData.TYPE_USER) {
                                    mStartActivity(ActivityUserMain::class.java)
                                    finish()
                                } else if (userType == UtilUserData.TYPE_DOCTOR) {
                                    mStartActivity(ActivityDoctorMain::class.java)
                                    finish()
                                } else if (userType == UtilUserData.TYPE_NOLOGIN) {
                                    mStartActivity(ActivityLogin::class.java)
                                    finish()
                                }

                            } else {
                                QMUIDialog.MessageDialogBuilder(mContext)
                                        .setTitle("登录失败" + p0)
                                        .setMessage("登录聊天服务器失败,是否再次尝试")
                                        .addAction("再次尝试", object : QMUIDialogAction.ActionListener {
                                            override fun onClick(dialog: QMUIDialog?, index: Int) {
                                                dialog!!.dismiss()
                                                // A retry calls loginJiguang again, so isLogin is
                                                // checked again and may lead to the timer path
                                                // instead.
                                                loginJiguang()
                                            }
                                        })
                                        .addAction("退出", object : QMUIDialogAction.ActionListener {
                                            override fun onClick(dialog: QMUIDialog?, index: Int) {
                                                dialog!!.dismiss()

                                                // Exit only closes the splash and does not open any
                                                // other screen.
                                                finish()
                                            }
                                        })
                                        .show()

                            }


                        }
                    }
            )
        } else {

            timerShow()
        }
    }

    /**
     * 延时1秒后跳转登录页
     */
    fun timerShow() {
        val timer = Timer()
        // run executes on the Timer's own thread, not the main thread, about 1000 ms after
        // scheduling.
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Cancelling inside run makes the timer one-shot and ends its thread after this
                // task.
                timer.cancel()
                mStartActivity(ActivityLogin::class.java)
                finish() }
        }, 1000)
    }

    /**
     * 绑定样式
     */
    override fun bindLayout(): Int {
        return R.layout.activity_splash
    }
}
