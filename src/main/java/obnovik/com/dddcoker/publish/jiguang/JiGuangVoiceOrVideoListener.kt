/*
 * Turns call-SDK callbacks into EventBus posts. An incoming invite is posted only after the
 * inviter's profile loads, as an open-video or open-audio event carrying avatar, nickname, user
 * name and "video" or "voice". Connect and member-join events carry the SDK's SurfaceView. A
 * disconnect, a member going offline and an error all post the same TYPE_VODEO_AUDIO_DISCONTENTED
 * event, so subscribers can't tell these three endings apart.
 */
package obnovik.com.dddcoker.publish.jiguang

import android.view.SurfaceView
import cn.jiguang.jmrtc.api.JMRtcClient
import cn.jiguang.jmrtc.api.JMRtcListener
import cn.jiguang.jmrtc.api.JMRtcSession
import cn.jiguang.jmrtc.api.JMSignalingMessage
import cn.jpush.im.android.api.callback.RequestCallback
import cn.jpush.im.android.api.model.UserInfo
import org.greenrobot.eventbus.EventBus
import obnovik.com.dddcoker.publish.bean.BeanEvent
import obnovik.com.dddcoker.publish.bean.BeanReceiveVoiceOrAudio

/** Turns the call SDK's callbacks into the BeanEvents that the mains and the call screens handle. */
class JiGuangVoiceOrVideoListener : JMRtcListener() {

    override fun onCallInviteReceived(session: JMRtcSession) {
        super.onCallInviteReceived(session)
        // The media type is read now, before the asynchronous profile lookup, and the callback
        // uses this captured value.
        val video = session.mediaType == JMSignalingMessage.MediaType.VIDEO
        session.getInviterUserInfo(object : RequestCallback<UserInfo>() {
            override fun gotResult(code: Int, msg: String?, u: UserInfo?) {
                // A nonzero code or a missing user ends the callback without a post, so the invite
                // never reaches the subscribers.
                if (code != 0 || u == null) return
                // A missing "avatar" extra or nickname becomes "", while userName is passed as the
                // SDK returns it.
                EventBus.getDefault().post(BeanEvent(if (video) BeanEvent.TYPE_OPEN_VIDEO else BeanEvent.TYPE_OPEN_AUDIO, "",
                        BeanReceiveVoiceOrAudio(u.extras?.get("avatar") ?: "", u.nickname ?: "", u.userName, if (video) "video" else "voice")))
            }
        })
    }

    override fun onCallConnected(session: JMRtcSession, localVideo: SurfaceView?) {
        super.onCallConnected(session, localVideo)
        // localVideo is nullable, so the event's payload may be null.
        EventBus.getDefault().post(BeanEvent(BeanEvent.TYPE_VODEO_AUDIO_CONTENTED, "", localVideo))
    }

    override fun onCallMemberJoin(users: UserInfo, surfaceView: SurfaceView?) {
        super.onCallMemberJoin(users, surfaceView)
        EventBus.getDefault().post(BeanEvent(BeanEvent.TYPE_VODEO_AUDIO_JOIN, "", surfaceView))
    }

    override fun onCallDisconnected(disconnectReason: JMRtcClient.DisconnectReason?) {
        super.onCallDisconnected(disconnectReason)
        EventBus.getDefault().post(BeanEvent(BeanEvent.TYPE_VODEO_AUDIO_DISCONTENTED))
    }

    override fun onCallMemberOffline(users: UserInfo?, reason: JMRtcClient.DisconnectReason?) {
        super.onCallMemberOffline(users, reason)
        EventBus.getDefault().post(BeanEvent(BeanEvent.TYPE_VODEO_AUDIO_DISCONTENTED))
    }

    override fun onCallError(error: Int, desc: String?) {
        super.onCallError(error, desc)
        EventBus.getDefault().post(BeanEvent(BeanEvent.TYPE_VODEO_AUDIO_DISCONTENTED))
    }
}
