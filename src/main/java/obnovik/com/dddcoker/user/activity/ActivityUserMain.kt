/*
 * Hosts the user-side main screen: five fragments in a ViewPager switched by a bottom navigation
 * bar. initView starts the JMRtc engine with a call listener, then fetches the Jiguang user for
 * JiguangBase.startStr plus the mobile number and writes the local name and avatar back to it. It
 * also registers with EventBus, after which event() shows a badge on the second tab or opens the
 * incoming voice or video call screen. Key presses pass through the first three fragments before
 * the base activity.
 */
package obnovik.com.dddcoker.user.activity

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
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.base.BaseApplication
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
import obnovik.com.dddcoker.user.fragment.FragmentUserMine

class ActivityUserMain : BaseActivityDDDoc() {

    /**
     * The fragments are created once and kept in fields, so the adapter and onKeyDown use the same
     * instances. Pager index 0 to 4 maps to f1 to f5.
     */
    var f1 = FragmentUserOrDoctorMain()
    var f2 = FragmentUserOrDoctorYuyue()
    var f3 = FragmentUserChufang()
    var f4 = FragmentMessage()
    var f5 = FragmentUserMine()

    override fun bindLayout(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        super.initView()
        setDoubleExit(true)
        //注册接收音频视频回调
        JMRtcClient.getInstance().initEngine(JiGuangVoiceOrVideoListener())

        //获取极光用户信息
        JMessageClient.getUserInfo(JiguangBase.startStr + beanUser.mobile, object : GetUserInfoCallback() {
            // Status 0 is treated as success, and only then is userInfo dereferenced with !!. Any
            // other status skips the profile update entirely.
            override fun gotResult(status: Int, desc: String?, userInfo: UserInfo?) {
                if (status == 0) {
                    userInfo!!.nickname = beanUser.name
                    // The avatar is stored as a user extra under the key "avatar".
                    // UserInfo.Field.all then pushes every field, nickname included.
                    userInfo.setUserExtras("avatar", beanUser.avatar)
                    /**
                     * 更新极光用户信息
                     */
                    JMessageClient.updateMyInfo(UserInfo.Field.all, userInfo, object : BasicCallback() {
                        override fun gotResult(status: Int, desc: String?) {
                            // The update result is only logged; a nonzero status leaves the remote
                            // profile as it was.
                            Log.e("123", JiguangBase.startStr + beanUser.mobile + "更新用户信息" + beanUser.name + "结果" + status)
                        }
                    })
                }
            }
        })

        // Registration lets the @Subscribe method event() receive BeanEvent posts.
        EventBus.getDefault().register(this)

        vpMain.offscreenPageLimit = 5
        // This overrides the previous line. A limit of 4 around any page of 5 keeps every page
        // created.
        vpMain.offscreenPageLimit = 4
        vpMain.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                when (position) {
                    0 -> return f1
                    1 -> return f2
                    2 -> return f3
                    3 -> return f4
                    4 -> return f5
                    else -> return FragmentUserOrDoctorMain()
                }
            }

            override fun getCount(): Int {
                // Must match the five when branches above and the five nav items.
                return 5
            }
        }
        // Each tab first hides its tvReadN badge, then switches the page; nav5 has no badge. Every
        // branch returns true, so even unknown ids count as selected.
        nav.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav1 -> {
                    tvRead1.visibility = View.INVISIBLE
                    vpMain.currentItem = 0
                    true
                }
                R.id.nav2 -> {
                    tvRead2.visibility = View.INVISIBLE
                    vpMain.currentItem = 1
                    true
                }
                R.id.nav3 -> {
                    tvRead3.visibility = View.INVISIBLE
                    vpMain.currentItem = 2
                    true
                }
                R.id.nav4 -> {
                    tvRead4.visibility = View.INVISIBLE
                    vpMain.currentItem = 3
                    true
                }
                R.id.nav5 -> {
                    vpMain.currentItem = 4
                    true
                }
                else -> {
                    true
                }
            }
        }

    }

    /**
     * f1, f2 and f3 are asked in that order, and the first one returning true consumes the key. f4
     * and f5 are never consulted.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (f1.onKeyDown(keyCode)) return true
        if (f2.onKeyDown(keyCode)) return true
        if (f3.onKeyDown(keyCode)) return true
        return super.onKeyDown(keyCode, event)
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so views can be changed and activities started
     * even when the event was posted elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: BeanEvent) {
        when (event.type) {
            7 -> {//显示第二个标签的提示
                // Clearing the text shows the badge without a number.
                tvRead2.text = ""
                tvRead2.visibility = View.VISIBLE
            }
            //接收到视频音频请求
            5 -> {
                // The cast assumes type 5 always carries a BeanReceiveVoiceOrAudio; other data
                // throws ClassCastException.
                val bean = event.data as BeanReceiveVoiceOrAudio

                var intent = Intent(BaseApplication.mContext, ActivityVoice::class.java)
                startActivity(
                        intent.putExtra("avatar", bean.avatar)
                                .putExtra("nickname", bean.nickname)
                                .putExtra("username", bean.username)
                                .putExtra("type", "called")
                )
            }
            4 -> {
                val bean = event.data as BeanReceiveVoiceOrAudio
                // Same as type 5, but opens ActivityVideo.
                var intent = Intent(BaseApplication.mContext, ActivityVideo::class.java)
                startActivity(
                        intent.putExtra("avatar", bean.avatar)
                                .putExtra("nickname", bean.nickname)
                                .putExtra("username", bean.username)
                                .putExtra("type", "called")
                )
            }
        }

    }

}
