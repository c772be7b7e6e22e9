/*
 * Runs the voice call screen: the intent's "type" extra picks either the outgoing layout (hang-up
 * only) or the incoming one (vibration plus an answer button through JMRtcClient). EventBus events
 * received on the main thread then move the screen into the in-call state or close it. Once in a
 * call, a one-second Timer counts seconds on its own thread and calc() formats them on the UI
 * thread. onDestroy stops the vibration and timer, unregisters from EventBus and hangs up.
 */
package obnovik.com.dddcoker.publish.activity

import android.annotation.SuppressLint
import android.app.Service
import android.os.Vibrator
import android.view.View

import cn.jiguang.jmrtc.api.JMRtcClient
import cn.jpush.im.api.BasicCallback

import com.gyf.barlibrary.ImmersionBar

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_voice.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.bindClick

import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.publish.bean.BeanEvent
import obnovik.com.dddcoker.publish.util.ImageUtil

/**
 *
 * @desc 语音通话界面
 *
 */
class ActivityVoice:BaseActivityDDDoc() {

    /**
     * True only when the "type" extra equals "call"; any other value, including a missing one,
     * gives the incoming layout.
     */
    var call = false
    var userName = ""
    lateinit var vib:Vibrator
    var timer: Timer? = null
    var timerTask: TimerTask? = null
    /**
     * Elapsed call seconds, written by the Timer thread and read in calc().
     */
    var time = 0
    @SuppressLint("ResourceAsColor")
    override fun initView() {
        super.initView()
        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .statusBarColor(R.color.toolbar, 0.0f)
            .init()
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        vib = getSystemService(Service.VIBRATOR_SERVICE) as Vibrator

        tvNickname.text=intent.getStringExtra("nickname")
        userName=intent.getStringExtra("username")


        ImageUtil.loadImgWithRadius(ivHead,intent.getStringExtra("avatar"), 6.0f)

        call = intent.getStringExtra("type")=="call"

        // Both hang-up buttons only finish the activity; the hangup call itself is made in
        // onDestroy.
        bindClick(tvHangUp){
            finish()
        }
        bindClick(tvHangUp2){
            finish()
        }
        if(call){
            tvHangUp2.visibility=View.VISIBLE
            tvHangUp.visibility=View.GONE
            tvCall.visibility=View.GONE
            tvHint.text="等待对方接听..."
            tvCall.text="挂断"
            tvCall.setDrawable(R.drawable.hangup)
            tvCall.setOnClickListener {
                JMRtcClient.getInstance().hangup(object : BasicCallback() {
                    override fun gotResult(i: Int, s: String?) {
                        finish()
                    }
                })
            }
        }else{
            tvHangUp2.visibility=View.GONE
            // Android vibration pattern: wait 1 s, then vibrate 2 s; repeat index 1 loops back to
            // the 2 s segment, so it keeps buzzing until vib.cancel().
            vib.vibrate(longArrayOf(1000, 2000), 1)
            tvHint.text="邀请您语音通话..."
            tvCall.setDrawable(R.drawable.call)
            tvCall.text="接听"
            tvCall.setOnClickListener {
                JMRtcClient.getInstance().accept(object : BasicCallback() {
                    override fun gotResult(i: Int, s: String?) {
                    }
                })
            }
        }
    }


    fun startTimer(){
        tvClock.visibility=View.VISIBLE

        timer = Timer()  //开启定时器

        timerTask = object : TimerTask() {
            //TimerTask 是个抽象类,实现了Runable接口
            override fun run() {
                time++
                calc()
            }
        }

        // Delay 0 means the first tick runs at once, so the clock starts at 00:00:01.
        timer!!.schedule(timerTask, 0, 1000)

    }

    /**
     * Splits time into hours, minutes and seconds, each zero-padded to two digits. Example: 3725
     * gives h=1 "01", then 125 left gives m=2 "02", then 5 gives "05", shown as "01:02:05". Past
     * 99 hours the hour part simply grows wider.
     */
    fun calc(){
        // The timer callback runs off the main thread, so the view update is posted to the UI
        // thread.
        runOnUiThread {
            var tempTime=time
            var h:String
            var m:String
            var s:String

            var temp = time / 60 / 60
            if(temp<10){
                h = "0${temp}"
            }else{
                h = temp.toString()
            }
            tempTime -= h.toInt() * 60 * 60

            temp = tempTime / 60
            if(temp<10){
                m = "0${temp}"
            }else{
                m = temp.toString()
            }
            tempTime -= m.toInt() * 60

            temp = tempTime
            if(temp<10){
                s = "0${temp}"
            }else{
                s = temp.toString()
            }

            tvClock.text = "$h:$m:$s"
        }
    }

    /**
     * Starts true to match the enableSpeakerphone(true) call made when the call connects.
     */
    var spacker = true
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(bean: BeanEvent) {
        // Type 1 switches to the in-call layout: it stops the ringing vibration, shows the sound
        // toggle and starts the clock. Type 2 closes the screen.
        when (bean.type) {
            1 -> {
                vib.cancel()
                tvHangUp2.visibility=View.GONE
                tvHint.text="正在通话中..."
                tvCall.visibility=View.GONE
                tvHangUp.visibility=View.VISIBLE
                tvSound.visibility=View.VISIBLE
                startTimer()
                bindClick(tvSound) {
                    // Each tap flips the speakerphone and swaps the icon to match.
                    spacker=!spacker
                    JMRtcClient.getInstance().enableSpeakerphone(spacker)
                    if(spacker){
                        tvSound.setDrawable(R.drawable.sound_filling)
                    }else{
                        tvSound.setDrawable(R.drawable.nosound_filling)
                    }
                }
                JMRtcClient.getInstance().enableSpeakerphone(true)
                bindClick(tvCall) {

                    JMRtcClient.getInstance().hangup(object : BasicCallback() {
                        override fun gotResult(i: Int, s: String?) {
                            finish()
                        }
                    })
                }
            }
            2 -> {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        vib.cancel()
        timer?.cancel()
        EventBus.getDefault().unregister(this)
        JMRtcClient.getInstance().hangup(object : BasicCallback() {
            override fun gotResult(i: Int, s: String?) {
                finish()
            }
        })
    }

    override fun bindLayout(): Int = R.layout.activity_voice

}
