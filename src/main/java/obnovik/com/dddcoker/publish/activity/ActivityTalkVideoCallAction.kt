/*
 * Starts a video call to the talk screen's peer when getMessageInvalidate runs its callback. That
 * callback reinitializes the RTC engine, calls the single peer and branches on the result code.
 */
package obnovik.com.dddcoker.publish.activity

import cn.jiguang.jmrtc.api.JMRtcClient
import cn.jiguang.jmrtc.api.JMSignalingMessage
import cn.jpush.im.android.api.model.UserInfo
import cn.jpush.im.api.BasicCallback

import unnamed.dismiss
import unnamed.showErrorToast

class ActivityTalkVideoCallAction(private val action: TalkInitLoadingAction) : () -> Unit {
    override fun invoke() {
        //获取咨询次数是否未0
        try {
            action.talk.getMessageInvalidate(action.talk.TYPEVIDEO, {
                //聊天次数大于0
                JMRtcClient.getInstance().reinitEngine()
                val userLists = ArrayList<UserInfo>(1)
                // The list has room for exactly one entry, the peer from talk.userInfo, which must
                // be non-null when this callback runs.
                userLists.add(action.talk.userInfo!!)
                JMRtcClient.getInstance().call(
                    userLists,
                    JMSignalingMessage.MediaType.VIDEO,
                    object : BasicCallback() {
                        override fun gotResult(i: Int, s: String?) {
                            // Result 0 means the call started: loading is dismissed, then
                            // ActivityVideo opens with avatar, nickname, username and "call"
                            // matched to the keys by position.
                            if (i == 0) {
                                action.talk.dismiss()
                                action.talk.mStartActivityTakeString(
                                    ActivityVideo::class.java,
                                    arrayOf("avatar", "nickname", "username", "type"),
                                    action.talk.avatar, action.talk.nickname, action.talk.username, "call"
                                )
                            } else if (i == 7100002) {
                                action.talk.showErrorToast("用户不在线")
                            } else {
                                // Every other code is appended to the message, so code 5 gives a
                                // toast ending in 5.
                                action.talk.showErrorToast("发起通话失败" + i)
                            }
                        }
                    }
                )
            })
        } catch (e: Exception) {
        }
    }
}
