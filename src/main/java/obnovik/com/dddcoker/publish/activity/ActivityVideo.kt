/*
 * Runs one-to-one video calls through JMRtcClient for both the caller and the callee, chosen by
 * the "type" intent extra. initView builds either a waiting state for outgoing calls or a
 * vibrating accept prompt for incoming ones. After that, BeanEvent messages from EventBus drive
 * the screen on the main thread: type 1 switches to the in-call layout and keeps the local
 * SurfaceView, type 3 places the remote view and that held local view, and type 2 closes the
 * screen. onDestroy stops the vibration and the clock, unregisters from EventBus and asks the
 * client to hang up.
 */
package obnovik.com.dddcoker.publish.activity

import android.content.Context
import android.os.Vibrator
import android.view.SurfaceView
import android.view.View
import android.widget.LinearLayout

import cn.jiguang.jmrtc.api.JMRtcClient

import com.gyf.barlibrary.ImmersionBar

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_video.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.bindClick

import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.publish.bean.BeanEvent
import obnovik.com.dddcoker.publish.util.ImageUtil

class ActivityVideo : BaseActivityDDDoc() {
    /**
     * Assigned in initView and cancelled in onDestroy and event type 1, so initView must run
     * before either of those.
     */
    lateinit var vib: Vibrator;
    var remoteSurface: SurfaceView? = null;
    /**
     * Set by event type 1 and read with !! by event type 3, so type 3 depends on an earlier type 1
     * that carried a non-null view.
     */
    var localSurface: SurfaceView? = null;

    override fun initView() {
        super.initView();
        ImmersionBar.with(this).fitsSystemWindows(false).statusBarColor(R.color.toolbar, 0.0f).init();
        // EventBus rejects registering the same subscriber twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        vib = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        tvNickname.text = intent.getStringExtra("nickname");
        userName = intent.getStringExtra("username");
        ImageUtil.loadImgWithRadius(ivHead, intent.getStringExtra("avatar"), 6.0f);
        // A missing extra gives null, which is not equal to "call", so the screen falls back to
        // incoming mode.
        call = intent.getStringExtra("type") == "call";
        bindClick(tvHangUp) {
            finish();
        }
        bindClick(tvHangUp2) {
            finish();
        };
        bindClick(ivChange) {
            JMRtcClient.getInstance().switchCamera();
        }
        if (call) {
            tvHangUp2.visibility = View.VISIBLE;
            tvHangUp.visibility = View.GONE;
            tvCall.visibility = View.GONE;
            tvHint.setText("等待对方接听...")
            tvCall.setText("挂断");
            tvCall.setDrawable(R.drawable.hangup)
            tvCall.setOnClickListener {
                JMRtcClient.getInstance().hangup(object : cn.jpush.im.api.BasicCallback() {
                    override fun gotResult(i: Int, s: String?) {
                        finish();
                    }
                })
            }
        } else {
            tvHangUp2.visibility = View.GONE;
            // Android patterns start with an off period: 1000 ms pause, then 2000 ms on, and
            // repeat index 1 loops the 2000 ms element, so vibration stays on until cancel() is
            // called.
            val pattern = longArrayOf(1000, 2000)
            vib.vibrate(pattern, 1)
            tvHint.setText("邀请您视频通话...")
            tvCall.setDrawable(R.drawable.call)
            tvCall.setText("接听");
            tvCall.setOnClickListener {
                try {
                    // The callback result is ignored; the answered state arrives later as event
                    // type 1.
                    JMRtcClient.getInstance().accept(object : cn.jpush.im.api.BasicCallback() {
                        override fun gotResult(i: Int, s: String?) {

                        }
                    })
                } catch (e: Exception) {
                    finish();
                }
            }
        }
    }

    /**
     * Seconds elapsed since startTimer, incremented on the Timer thread and read by calc.
     */
    var time = 0;
    var timerTask: TimerTask? = null
    var timer: Timer? = null

    /**
     * Delay 0 and period 1000 make the first tick immediate, so the clock shows one second at
     * once. Only the Timer stored last is cancelled in onDestroy.
     */
    fun startTimer() {
        tvClock.visibility = View.VISIBLE
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                time += 1;
                calc();
            }
        };
        timer!!.schedule(timerTask, 0, 1000)
    }

    // Formats the elapsed seconds as hh:mm:ss
    fun calc() {
        // TimerTask.run executes on the Timer's background thread, and views must be updated on
        // the UI thread.
        runOnUiThread(Runnable {
            // Example with time 3725: hour 1 gives "01", time3 = 125, minute "02", second3 = 5
            // gives "05", so the display reads "01:02:05".
            var hour = time / 60 / 60;
            var hourStr = if (hour < 10) "0" + hour else hour.toString();
            var time3 = (time - hourStr.toInt() * 60 * 60)
            var minute3 = time3 / 60;
            var minute = if (minute3 < 10) "0" + minute3 else minute3.toString();
            var second3 = time3 - minute.toInt() * 60;
            var second = if (second3 < 10) "0" + second3 else second3.toString();

            tvClock.text = hourStr + ":" + minute + ":" + second
        })
    }

    var call = false;
    /**
     * Tracks the speakerphone state. It starts as true to match enableSpeakerphone(true) in event
     * type 1.
     */
    var spacker = true;

    var userName: String = "";

    /**
     * MAIN delivery lets the handler change views whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(bean: BeanEvent) {
        when (bean.type) {
            1 -> {
                ivHead.visibility = View.INVISIBLE;
                tvHint.visibility = View.INVISIBLE;
                tvNickname.visibility = View.INVISIBLE;
                vib.cancel();
                tvHangUp2.visibility = View.GONE;
                tvHint.setText("正在通话中...")
                tvCall.visibility = View.GONE;
                tvHangUp.visibility = View.VISIBLE;
                tvSound.visibility = View.VISIBLE;
                startTimer();
                bindClick(tvSound) {
                    // Flips the flag first, then applies it to the client and swaps the icon to
                    // match.
                    spacker = !spacker;
                    JMRtcClient.getInstance().enableSpeakerphone(spacker);
                    if (spacker) {
                        tvSound.setDrawable(R.drawable.sound_filling)
                    } else {
                        tvSound.setDrawable(R.drawable.nosound_filling)
                    }
                };
                JMRtcClient.getInstance().enableSpeakerphone(true);
                // tvCall is rebound from its setup action to hanging up, and the screen closes
                // only once the client reports back.
                bindClick(tvCall) {
                    JMRtcClient.getInstance().hangup(object : cn.jpush.im.api.BasicCallback() {
                        override fun gotResult(i: Int, s: String?) {
                            finish();
                        }
                    })
                }
                // The local view is only kept here. It is attached to suc2 when event type 3
                // arrives.
                val data = bean.data as SurfaceView?
                if (data != null) {
                    data.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    localSurface = data;
                }
            }
            2 -> {
                finish();
            }
            3 -> {
                val data = bean.data as SurfaceView?
                if (data != null) {
                    data.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    // Draws the local preview above the remote view so both stay visible: the
                    // remote view goes in suc1 and the local view in suc2.
                    localSurface!!.setZOrderOnTop(true);
                    suc1.addView(data)
                    remoteSurface = data;
                    suc2.addView(localSurface)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        vib.cancel();
        timer?.cancel()
        EventBus.getDefault().unregister(this);
        // A hang-up is sent whenever the screen is destroyed, so leaving by any route also ends
        // the call.
        JMRtcClient.getInstance().hangup(object : cn.jpush.im.api.BasicCallback() {
            override fun gotResult(i: Int, s: String?) {
                finish();
            }
        })
    }

    override fun bindLayout(): Int {
        return R.layout.activity_video;
    }
}
