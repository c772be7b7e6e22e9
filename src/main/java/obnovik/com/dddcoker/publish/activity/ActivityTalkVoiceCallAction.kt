/*
 * Starts a voice call to the talk screen's peer. After checking userInfo it shows loading, and
 * inside that callback getMessageInvalidate decides whether the call goes ahead. On success
 * ActivityVoice opens with the peer's details, and failures show a toast.
 */
package obnovik.com.dddcoker.publish.activity

import cn.jiguang.jmrtc.api.JMRtcClient
import cn.jiguang.jmrtc.api.JMSignalingMessage
import cn.jpush.im.android.api.model.UserInfo
import cn.jpush.im.api.BasicCallback

import unnamed.dismiss
import unnamed.showErrorToast
import unnamed.showLoading

class ActivityTalkVoiceCallAction(val talk: ActivityTalk) : () -> Unit {
    override fun invoke() {

        // Returning before showLoading means no loading state appears while the peer is still
        // unknown.
        if (talk.userInfo == null) {
            talk.showErrorToast("初始化中,请稍后")
            return
        }
        talk.showLoading({
            //获取咨询次数是否未0
            try {
                talk.getMessageInvalidate(talk.TYPEVOICE, {
                    //聊天次数大于0
                    JMRtcClient.getInstance().reinitEngine()
                    val userLists = ArrayList<UserInfo>(1)
                    // This dereference relies on userInfo still being set when the nested callback
                    // runs.
                    userLists.add(talk.userInfo!!)
                    JMRtcClient.getInstance().call(
                        userLists,
                        JMSignalingMessage.MediaType.AUDIO,
                        object : BasicCallback() {
                            override fun gotResult(i: Int, s: String?) {
                                if (i == 0) {
                                    // Result 0 dismisses loading, then passes avatar, nickname,
                                    // username and "call" in the same order as the keys array.
                                    talk.dismiss()
                                    talk.mStartActivityTakeString(
                                        ActivityVoice::class.java,
                                        arrayOf("avatar", "nickname", "username", "type"),
                                        talk.avatar, talk.nickname, talk.username, "call"
                                    )
                                } else if (i == 7100002) {
                                    // 7100002 gets its own message, and other nonzero codes are
                                    // appended to the failure text.
                                    talk.showErrorToast("用户不在线")
                                } else {
                                    talk.showErrorToast("发起通话失败" + i)
                                }
                            }
                        }
                    )
                })
            } catch (e: Exception) {
            }
        })
    }
}
