package cn.jiguang.jmrtc.api;

import cn.jiguang.jmrtc.prefs.RtcConfig;
import cn.jiguang.jmrtc.request.StatsReporter;
import cn.jiguang.jmrtc.state.timeout.CallStateMachine;
import cn.jiguang.jmrtc.log.Logger;
import cn.jiguang.jmrtc.proto.CallProto;
import cn.jiguang.jmrtc.proto.SignalProto;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.jmrtc.JMRTCInternalUse;
import cn.jpush.im.android.api.jmrtc.JMRtcNotificationEvent;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.HashSet;
import java.util.List;

/**
 * <p>
 * RTCClient用于初始化SDK，以及对整个SDK的操作，同时JMRtcClient还是通知的派发中心。<br/>
 * </p>
 * <br/>
 * <b>功能:</b>
 * <ul>
 * <li>初始化RTC引擎</li>
 * <li>进行视频通话、语音通话</li>
 * <li>接收来自IM后台的通知</li>
 * </ul>
 */
public class JMRtcClient {
    private static final String TAG = JMRtcClient.class.getSimpleName();

    private static JMRtcClient instance;
    private CallStateMachine stateMachine;

    private JMRtcClient() {
    }

    /**
     * 获取JMRtcClient实例对象
     */
    public synchronized static JMRtcClient getInstance() {
        if (instance == null) {
            instance = new JMRtcClient();
        }
        return instance;
    }

    /**
     * 初始化RTC引擎
     *
     * @param l 初始化回调，返回结果,API调用结果,该回调会在通话过程中多次被调用。具体事件详见{@link JMRtcListener}
     */
    public synchronized void initEngine(final JMRtcListener l) {
        if (stateMachine == null && JMRTCInternalUse.getApplicationContext() != null) {
            RtcConfig.init(JMRTCInternalUse.getApplicationContext());
            stateMachine = new CallStateMachine(JMRTCInternalUse.getApplicationContext(), l);
            JMessageClient.registerEventReceiver(this);
        } else if (stateMachine != null) {
            stateMachine.setCallListener(l);
        }
    }

    /**
     * 重新初始化RTC引擎<br/>
     * 引擎尚未初始化时只打印日志
     */
    public void reinitEngine() {
        if (stateMachine != null) {
            stateMachine.reinitEngine();
        } else
            Logger.warn(TAG, "reinit engine failed . should init engine first.");
    }

    /**
     * 销毁RTC引擎
     */
    public void releaseEngine() {
        if (stateMachine != null) {
            JMessageClient.unRegisterEventReceiver(this);
            stateMachine.release();
            stateMachine = null;
        }
    }

    /**
     * 启用视频模块
     *
     * @param enabled true：启用，false：不启用
     */
    public boolean enableVideo(boolean enabled) {
        if (stateMachine == null) {
            Logger.error(TAG, "[enableVideo] failed. should init engine first.");
            return false;
        }

        return stateMachine.enableVideo(enabled);
    }

    /**
     * 启用音频模快
     *
     * @param enabled true：启用，false：不启用
     */
    public boolean enableAudio(boolean enabled) {
        if (stateMachine == null) {
            Logger.error(TAG, "[enableAudio] failed. should init engine first.");
            return false;
        }
        return stateMachine.enableAudio(enabled);
    }

    /**
     * 是否启用外放
     *
     * @param enable true是启用外放，false停用,使用听筒播放
     * @return false设置话筒外放失败
     */
    public boolean enableSpeakerphone(boolean enable) {
        if (stateMachine == null) {
            Logger.error(TAG, "[enableSpeakerphone] failed. should init engine first.");
            return false;
        }
        return stateMachine.enableSpeakerphone(enable);
    }

    /**
     * 切换前后置摄像头
     *
     * @return true 切换成功，false 切换失败
     */
    public boolean switchCamera() {
        if (stateMachine == null) {
            Logger.error(TAG, "[switchCamera] failed. should init engine first.");
            return false;
        }

        return stateMachine.switchCamera();
    }

    /**
     * 设置视频参数
     *
     * @param videoProfile 视频参数类型，为null时不做修改
     */
    public void setVideoProfile(VideoProfile videoProfile) {
        if (stateMachine == null) {
            Logger.error(TAG, "[setVideoProfile] failed. should init engine first.");
            return;
        }
        Logger.debug(TAG, "[setVideoProfile] videoProfile = " + videoProfile);
        if (videoProfile != null)
            RtcConfig.setVideoProfile(videoProfile.getRealProfile());
    }

    /**
     * 查询视频参数
     *
     * @return 当前视频参数，引擎未初始化时为null
     */
    public VideoProfile getVideoProfile() {
        if (stateMachine == null) {
            Logger.error(TAG, "[getVideoProfile] failed. should init engine first.");
            return null;
        }
        return VideoProfile.valueOf(RtcConfig.getVideoProfile());
    }

    /**
     * 获取当前通话信息对象{@link JMRtcSession}
     *
     * @return {@link JMRtcSession}为当前通话信息对象,引擎未初始化时为null。
     */
    public JMRtcSession getSession() {
        if (stateMachine == null) {
            Logger.error(TAG, "[getSession] failed. should init engine first.");
            return null;
        }

        return stateMachine.getCallSession();
    }

    /**
     * 通话邀请
     *
     * @param users     用户列表
     * @param mediaType 音/视频类型
     * @param callback  回调
     */
    public void call(List<UserInfo> users, JMSignalingMessage.MediaType mediaType, final BasicCallback callback) {
        if (stateMachine == null) {
            JMRTCInternalUse.doCompleteCallBackToUser(callback, 872106, "jmrtc engine have not init yet.");
            return;
        }
        if (mediaType == null) {
            JMRTCInternalUse.doCompleteCallBackToUser(callback, 871301, "Invalid parameters.");
            return;
        }

        final CallStateMachine.CallResult result = stateMachine.createInviteMessage(users, mediaType);
        if (result.signalingMessage != null) {
            StatsReporter.sendSignalingRequest(result.signalingMessage, new RequestCallback<ByteString>() {
                @Override
                public void gotResult(int status, String desc, ByteString data) {
                    if (status == 0) {
                        stateMachine.onSignalingWithChannelInfo(result.signalingMessage, data);
                    }
                    JMRTCInternalUse.doCompleteCallBackToUser(callback, status, desc);
                }
            });
        } else {
            JMRTCInternalUse.doCompleteCallBackToUser(callback, result.code, result.message);
        }
    }

    /**
     * 邀请指定的人员加入当前通话
     *
     * @param users    指定的人员列表
     * @param callback 回调
     */
    public void invite(List<UserInfo> users, final BasicCallback callback) {
        if (stateMachine == null) {
            JMRTCInternalUse.doCompleteCallBackToUser(callback, 872106, "jmrtc engine have not init yet.");
            return;
        }

        final CallStateMachine.CallResult result = stateMachine.createInviteMessage(users, null);
        if (result.signalingMessage != null) {
            StatsReporter.sendSignalingRequest(result.signalingMessage, new RequestCallback<ByteString>() {
                @Override
                public void gotResult(int status, String desc, ByteString data) {
                    if (status == 0) {
                        stateMachine.onSignalingWithChannelInfo(result.signalingMessage, data);
                    }
                    JMRTCInternalUse.doCompleteCallBackToUser(callback, status, desc);
                }
            });
        } else {
            JMRTCInternalUse.doCompleteCallBackToUser(callback, result.code, result.message);
        }
    }

    /**
     * 接受邀请接口
     *
     * @param callback 回调
     */
    public void accept(final BasicCallback callback) {
        if (stateMachine == null) {
            JMRTCInternalUse.doCompleteCallBackToUser(callback, 872106, "jmrtc engine have not init yet.");
            return;
        }

        final CallStateMachine.CallResult result = stateMachine.createAcceptMessage();
        if (result.signalingMessage != null) {
            StatsReporter.sendSignalingRequest(result.signalingMessage, new RequestCallback<ByteString>() {
                @Override
                public void gotResult(int status, String desc, ByteString data) {
                    if (status == 0) {
                        stateMachine.onSignalingWithChannelInfo(result.signalingMessage, data);
                    }
                    JMRTCInternalUse.doCompleteCallBackToUser(callback, status, desc);
                }
            });
        } else {
            JMRTCInternalUse.doCompleteCallBackToUser(callback, result.code, result.message);
        }
    }

    /**
     * 拒绝当前邀请接口
     * 此接口用于拒绝当前呼叫邀请
     *
     * @param callback 回调结果
     */
    public void refuse(final BasicCallback callback) {
        if (stateMachine == null) {
            JMRTCInternalUse.doCompleteCallBackToUser(callback, 872106, "jmrtc engine have not init yet.");
            return;
        }

        final CallStateMachine.CallResult result = stateMachine.createRefuseMessage();
        if (result.signalingMessage != null) {
            StatsReporter.sendSignalingRequest(result.signalingMessage, new RequestCallback<ByteString>() {
                @Override
                public void gotResult(int status, String desc, ByteString data) {
                    if (status == 0) {
                        stateMachine.onSignalingWithChannelInfo(result.signalingMessage, data);
                    }
                    JMRTCInternalUse.doCompleteCallBackToUser(callback, status, desc);
                }
            });
        } else {
            JMRTCInternalUse.doCompleteCallBackToUser(callback, result.code, result.message);
        }
    }

    /**
     * 挂断接口
     * <p>
     * 通话过程中通过该接口挂断当前语音/视频
     * </p>
     *
     * @param callback 回调
     */
    public void hangup(final BasicCallback callback) {
        if (stateMachine == null) {
            JMRTCInternalUse.doCompleteCallBackToUser(callback, 872106, "jmrtc engine have not init yet.");
            return;
        }

        stateMachine.sendHangup(new RequestCallback<ByteString>() {
            @Override
            public void gotResult(int status, String desc, ByteString data) {
                JMRTCInternalUse.doCompleteCallBackToUser(callback, status, desc);
            }
        });
    }

    /**
     * 信令消息广播
     */
    private void onSignalingMessageReceived(SignalProto.ConfigEnvelope config) {
        CallProto.CallMessage sequence = config.getConfig().getAudio();
        JMSignalingMessage event = new JMSignalingMessage.Builder()
                .setInvitingUids(new HashSet<Long>(sequence.getMemberIdsList()))
                .setJoinedUids(new HashSet<Long>(sequence.getCandidateIdsList()))
                .setChannelKey(sequence.getPayload().toStringUtf8())
                .setChannelID(sequence.getDuration())
                .setSignalingType(JMSignalingMessage.SignalingType.valueOf(sequence.getSignalType().getNumber()))
                .setFromUid(sequence.getSequence())
                .setMediaType(JMSignalingMessage.MediaType.valueOf(sequence.getMediaType().getNumber()))
                .build();
        Logger.info(TAG, "[onSignalingMessageReceived] signaling message event received. event= " + event);
        if (stateMachine != null)
            stateMachine.onSignalingMessage(event);
    }

    /**
     * 通知广播
     */
    private void onChannelUidNotificationMessageReceived(SignalProto.ConfigEnvelope config) {
        CallProto.ParticipantList participantList = config.getConfig().getNetwork();
        ChannelUidNotification notification = new ChannelUidNotification(participantList.getSessionId());
        List<CallProto.Participant> participants = participantList.getParticipantsList();
        for (CallProto.Participant participant : participants) {
            notification.addMemberInfo(participant.getId(), participant.getType());
        }

        Logger.info(TAG, "[onChannelUidNotificationMessageReceived] channelUidNotification event received. notification = " + participantList ) ;

        if (stateMachine != null) {
            stateMachine.onChannelUidNotification(notification);
        }
    }

    public void onEvent(JMRtcNotificationEvent event) {
        ByteString eventData = event.getRtcData();
        try {
            final SignalProto.ConfigEnvelope config = SignalProto.ConfigEnvelope.parseFrom(eventData);
            int version = config.getVersion();
            switch (version) {
                case 1:
                    onSignalingMessageReceived(config);
                    break;
                case 4:
                    onChannelUidNotificationMessageReceived(config);
                    break;
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录状态变更广播
     */
    public void onEvent(cn.jpush.im.android.api.event.LoginStateChangeEvent event) {
        Logger.info(TAG, "[onEvent] login status change event received . username = " + event.getMyInfo().getUserName() + " reason = " + event.getReason());
        if (stateMachine != null)
            stateMachine.forceToDisconnecting(0L);
    }

    /**
     * 视频参数
     */
    public enum VideoProfile {
        Profile_240P(20),
        Profile_360P(30),
        Profile_480P(40),
        Profile_720P(50),
        ;
        private int realProfile;

        VideoProfile(int i) {
            realProfile = i;
        }

        public int getRealProfile() {
            return realProfile;
        }

        public static VideoProfile valueOf(int realProfile) {
            switch (realProfile) {
                case 20:
                    return Profile_240P;
                case 30:
                    return Profile_360P;
                case 40:
                    return Profile_480P;
                case 50:
                    return Profile_720P;
                default:
                    Logger.warn(TAG, "unknown profile info. ");
                    return null;
            }
        }
    }

    /**
     * 音视频断开原因
     */
    public enum DisconnectReason {
        offline(null),
        hangup(JMSignalingMessage.SignalingType.TYPE_HANGUP),
        refuse(JMSignalingMessage.SignalingType.TYPE_REFUSE),
        cancel(JMSignalingMessage.SignalingType.TYPE_CANCEL),
        busy(JMSignalingMessage.SignalingType.TYPE_BUSY);

        private JMSignalingMessage.SignalingType signalingType;

        DisconnectReason(JMSignalingMessage.SignalingType signalingType) {
            this.signalingType = signalingType;
        }

        public static DisconnectReason getReason(JMSignalingMessage.SignalingType type) {
            DisconnectReason[] disconnectReasons = DisconnectReason.values();
            for (DisconnectReason reason : disconnectReasons) {
                if (reason.signalingType == type)
                    return reason;
            }
            return null;
        }
    }
}
