/*
 * Runs a countdown on a "send code" TextView after a verification SMS is requested, keeping the
 * remaining seconds in companion-object state shared by every screen. sendMsg checks the number,
 * posts it to the send-message endpoint, and on success starts a Timer. That Timer decrements time
 * once per second on the UI thread and relabels the TextView until it re-enables it at zero.
 * initTextView lets another screen resume a countdown still in progress by binding a fresh Timer
 * to its own TextView. Because timer, timerTask and time are static, starting a countdown cancels
 * the previous one.
 */
package obnovik.com.dddcoker.publish.util

import android.app.Activity
import android.support.v7.app.AppCompatActivity
import android.widget.TextView

import com.cyvaro.android.network.NetworkUtil

import java.util.Timer
import java.util.TimerTask

import unnamed.has

import obnovik.com.dddcoker.base.Urls
import obnovik.com.libtools.util.SomeUtil
import obnovik.com.libtools.util.ToastUtil

class UtilSendMessage {
    companion object {

        /**
         * Both methods cancel and null these before creating replacements, so a replaced Timer
         * schedules no further ticks.
         */
        var timer: Timer? = null
        var timerTask: TimerTask? = null
        /**
         * Seconds left in the countdown; 0 means no countdown is active and a new code may be
         * requested.
         */
        var time = 0
        fun initTextView(context: Activity, textView: TextView) {
            // With no countdown left there is nothing to resume, and the TextView is left as it
            // is.
            if (time > 0) {
                textView.isEnabled = false
                // The remaining seconds are shown at once, because the first tick only fires after
                // a one-second delay.
                textView.text = "$time 秒"
                timer?.cancel()
                timerTask?.cancel()
                timer = null
                timerTask = null
                timer = Timer()
                timerTask = object : TimerTask() {
                    override fun run() {
                        context.runOnUiThread {
                            // time is decremented even when the Activity is finishing, so the
                            // shared countdown keeps going for the next screen that calls
                            // initTextView.
                            time--
                            if (context != null && !context.isFinishing) {
                                if (time <= 0) {
                                    textView.isEnabled = true
                                    textView.text = "发送验证码"
                                    timer?.cancel()
                                    timer = null
                                } else {
                                    textView.text = "$time 秒"
                                }
                            } else {
                                // With the screen gone, the timer is stopped only once time
                                // reaches zero, and no view is touched.
                                if (time <= 0) {
                                    timer?.cancel()
                                    timerTask?.cancel()
                                    timer = null
                                    timerTask = null
                                }
                            }
                        }
                    }
                }
                // Both the delay and the period are 1000 ms. For example, resuming at 42 shows "42
                // 秒" now and "41 秒" one second later.
                timer?.schedule(timerTask, 1000, 1000)
            }
        }

        fun sendMsg(activity: AppCompatActivity, mobile: String, textView: TextView) {
            // The number must be non-empty and exactly 11 characters long. A 10-digit number shows
            // the invalid-number toast and sends no request.
            if (mobile.has() && mobile.length == 11) {
                // A countdown still running blocks a resend and tells the user how many seconds
                // remain.
                if (time > 0) {
                    ToastUtil.showToast(activity, "还剩下 $time 秒")
                    return
                }
                val hash = SomeUtil.getHash(activity)
                // The map returned by getHash gets the mobile key added before it is posted.
                hash["mobile"] = mobile
                NetworkUtil.doPost(activity, Urls.API_SEND_MSG, hash, object : NetworkUtil.BaseInterNetCallBack<String>() {
                    override fun success(s: Any?, msg: String) {
                        super.success(s, msg)
                        if (timer != null) {
                            timer!!.cancel()
                            timer = null
                        }
                        if (timerTask != null) {
                            timerTask!!.cancel()
                            timerTask = null
                        }
                        // The countdown starts at 60 and the task runs at once (delay 0), so the
                        // first tick shows "59秒". After 60 ticks time reaches 0 and the TextView
                        // is re-enabled.
                        time = 60
                        timer = Timer()
                        textView.isEnabled = false
                        timerTask = object : TimerTask() {
                            override fun run() {
                                activity.runOnUiThread {
                                    time--
                                    if (time <= 0) {
                                        // time is clamped to 0, so both sendMsg and initTextView
                                        // treat the countdown as finished.
                                        time = 0
                                        timer?.cancel()
                                        timerTask?.cancel()
                                        timer = null
                                        timerTask = null
                                        textView.isEnabled = true
                                        textView.text = "发送验证码"
                                    } else {
                                        textView.text = "${time}秒"
                                    }
                                }
                            }
                        }
                        timer?.schedule(timerTask, 0, 1000)
                        // 发送成功只提示一次，不随倒计时重复
                        activity.runOnUiThread {
                            ToastUtil.showToast(activity, "发送成功")
                        }
                    }

                    override fun fail(throwable: Throwable?) {
                        super.fail(throwable)
                        // The toast shows the throwable's message, which can be null when the
                        // throwable or its message is absent.
                        ToastUtil.showToast(activity, throwable?.message)
                    }
                })
            } else {
                ToastUtil.showToast(activity, "请输入正确的手机号")
            }
        }
    }

}
