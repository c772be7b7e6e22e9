/*
 * Main screen for the doctor side: a five-page ViewPager driven by a bottom navigation bar, with
 * IM profile sync and handling for incoming calls. initView registers this activity for events,
 * starts the RTC engine, looks up the IM user to push the current name and avatar, and then wires
 * the pager and nav together. Key presses are offered to the first three fragments before the
 * activity handles them. BeanEvent messages of type 4 or 5 open the video or voice call screen.
 */
package obnovik.com.dddcoker.doctor.activity

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.util.Log
import android.view.KeyEvent
import android.view.View

import cn.jiguang.jmrtc.api.JMRtcClient
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.callback.GetUserInfoCallback
import cn.jpush.im.android.api.model.UserInfo
import cn.jpush.im.api.BasicCallback

import com.coorchice.library.SuperTextView

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.registerEvent

import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.base.BaseApplication
import obnovik.com.dddcoker.doctor.fragment.FragmentDoctorMine
import obnovik.com.dddcoker.publish.activity.ActivityVideo
import obnovik.com.dddcoker.publish.activity.ActivityVoice
import obnovik.com.dddcoker.publish.bean.BeanEvent
import obnovik.com.dddcoker.publish.bean.BeanReceiveVoiceOrAudio
import obnovik.com.dddcoker.publish.fragment.FragmentMessage
import obnovik.com.dddcoker.publish.fragment.FragmentUserOrDoctorMain
import obnovik.com.dddcoker.publish.fragment.FragmentUserOrDoctorYuyue
import obnovik.com.dddcoker.publish.jiguang.JiGuangVoiceOrVideoListener
import obnovik.com.dddcoker.publish.jiguang.JiguangBase
import obnovik.com.dddcoker.user.fragment.FragmentUserChufang

class ActivityDoctorMain : BaseActivityDDDoc() {

    override fun bindLayout(): Int {
        return R.layout.activity_main
    }

    /**
     * The fragments are kept as fields so the adapter hands out these same instances and onKeyDown
     * can reach them.
     */
    var f1  =  FragmentUserOrDoctorMain()
    var f2 =  FragmentUserOrDoctorYuyue()
    var f3  =  FragmentUserChufang()
    var f4  =  FragmentMessage()
    var f5  =  FragmentDoctorMine()

    override fun initView() {
        super.initView()

       // Needed so that event() below receives BeanEvent posts.
       registerEvent(this)
        setDoubleExit(true)

        // This runs on every initView call and passes a new listener each time.
        JMRtcClient.getInstance().initEngine(JiGuangVoiceOrVideoListener())

        // The IM account name is JiguangBase.startStr followed by the user's mobile, so it must
        // match how that account was created.
        JMessageClient.getUserInfo(JiguangBase.startStr + beanUser.mobile, object : GetUserInfoCallback() {
            override fun gotResult(responseCode: Int, responseMessage: String?, userInfo: UserInfo?) {
                // Only a response code of 0 updates the profile, and any other code is silently
                // ignored. The !! assumes userInfo is non-null on success.
                if (responseCode == 0) {
                    userInfo!!.nickname = beanUser.name
                    userInfo.setUserExtras("avatar", beanUser.avatar)
                    // Field.all sends every field, and the outcome is only logged.
                    JMessageClient.updateMyInfo(UserInfo.Field.all,userInfo,object :BasicCallback(){
                        override fun gotResult(p0: Int, p1: String?) {
                            Log.e("123","更新用户信息"+beanUser.name+"结果"+p0)
                        }

                    })
                }
            }
        })


        // A limit of 5 with only 5 pages keeps every page's fragment alive once created, so
        // switching tabs does not rebuild them.
        vpMain.offscreenPageLimit = 5
        vpMain.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                // Positions 0 to 4 map to f1 to f5, matching getCount.
                return when (position) {
                    0 -> f1
                    1 -> f2
                    2 -> f3
                    3 -> f4
                    4 -> f5
                    else -> FragmentUserOrDoctorMain()
                }
            }

            override fun getCount(): Int {
                return 5
            }

        }
        // Each tab hides its own unread badge (tvRead1 to tvRead4) before switching pages. nav5
        // has no badge step. Returning true lets the nav show the item as selected.
        nav.setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.nav1 -> {
                    findViewById<SuperTextView>(R.id.tvRead1).visibility = View.INVISIBLE
                    vpMain.currentItem = 0
                }
                R.id.nav2 -> {
                    findViewById<SuperTextView>(R.id.tvRead2).visibility = View.INVISIBLE
                    vpMain.currentItem = 1
                }
                R.id.nav3 -> {
                    findViewById<SuperTextView>(R.id.tvRead3).visibility = View.INVISIBLE
                    vpMain.currentItem = 2
                }
                R.id.nav4 -> {
                    findViewById<SuperTextView>(R.id.tvRead4).visibility = View.INVISIBLE
                    vpMain.currentItem = 3
                }
                R.id.nav5 -> {
                    vpMain.currentItem = 4
                }
            }
            return@setOnNavigationItemSelectedListener true
        }

    }

    /**
     * f1, f2 and f3 are asked in order, and the first that returns true consumes the key. f4 and
     * f5 are never consulted, and the base class handles the key otherwise.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?):Boolean  {
      if(f1.onKeyDown(keyCode)){
          return true
      }
        if(f2.onKeyDown(keyCode)){
            return true
        }
        if(f3.onKeyDown(keyCode)){
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Runs on the main thread because startActivity is called. Only types 4 (video) and 5 (voice)
     * act, and other types are ignored. event.data must be a BeanReceiveVoiceOrAudio, or the cast
     * throws ClassCastException. Both screens get the caller's avatar, nickname and username plus
     * type "called".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: BeanEvent) {
        when (event.type) {
            4 ->{
                val beanVideo = event.data as BeanReceiveVoiceOrAudio
                startActivity(Intent(BaseApplication.mContext, ActivityVideo::class.java).putExtra("avatar",beanVideo.avatar).putExtra("nickname",beanVideo.nickname).putExtra("username",beanVideo.username).putExtra("type","called"))
            }
            5 ->{
                val beanVoice = event.data as BeanReceiveVoiceOrAudio
                startActivity(Intent(BaseApplication.mContext, ActivityVoice::class.java).putExtra("avatar",beanVoice.avatar).putExtra("nickname",beanVoice.nickname).putExtra("username",beanVoice.username).putExtra("type","called"))
            }
        }
    }
}
