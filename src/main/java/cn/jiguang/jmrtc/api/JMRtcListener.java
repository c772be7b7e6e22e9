package cn.jiguang.jmrtc.api;

import android.view.SurfaceView;

import cn.jpush.im.android.api.model.UserInfo;

import java.util.List;

/**
 * RTC引擎回调
 */
public class JMRtcListener {
    /**
     * 引擎初始化完成回调
     * @param status 错误码
     * @param desc 错误描述
     */
    public void onEngineInitComplete(int status, String desc) {
    }

    /**
     * 通话前准备接口
     */
    public void onCallOutgoing(JMRtcSession session) {
    }

    /**
     * 收到邀请时的回调
     */
    public void onCallInviteReceived(JMRtcSession session) {

    }

    /**
     * 通话开始接口
     *
     * @param session  会话控制器
     * @param localVideo 本地视频控件
     */
    public void onCallConnected(JMRtcSession session, SurfaceView localVideo) {
    }

    /**
     * 通话挂断接口
     *
     * @param disconnectReason 挂断的原因
     */
    public void onCallDisconnected(JMRtcClient.DisconnectReason disconnectReason) {
    }

    /**
     * 其他用户被邀请加入通话的回调
     *
     */
    public void onCallOtherUserInvited(UserInfo inviter, List<UserInfo> invitees, JMRtcSession session) {
    }

    /**
     * 通话类接口错误回调
     * 通话类接口调用时，由于各种原因导致的接口调用失败会通过这个回调进行通知
     *
     * @param error 错误码
     * @param desc   错误描述
     */
    public void onCallError(int error, String desc) {

    }

    /**
     * 对方有关闭摄像头的操作
     */
    public void onRemoteVideoMuted(UserInfo userInfo, boolean isMuted) {

    }

    /**
     * 有成员加入通话的回调
     *
     * @param users  加入的用户
     * @param surfaceView 返回显示用户视频流的窗口
     */
    public void onCallMemberJoin(UserInfo users, SurfaceView surfaceView) {
    }

    /**
     * 对方有人断开连接回调
     */
    public void onCallMemberOffline(UserInfo users, JMRtcClient.DisconnectReason reason) {
    }

    /**
     * 通过这个回调获取授权相关信息
     * 在RTC引擎初始化过程中，若由于缺少RTC会议相关权限，会导致RTC功能不可以用
     */
    public void onPermissionNotGranted(String[] permissions) {
    }
}
