/*
 * Runs a single audio/video call through seven states: uninit, idle, outgoing, incoming,
 * connecting, connected and disconnecting. Callers queue messages into the inherited machine. A
 * message with what 1 carries a JMSignalingMessage, what 2 carries the state to move to, what 3
 * asks for the engine to be set up again, and a delayed what -1 marks a state timeout. The
 * synchronized create*Message methods check the current state and build outgoing signaling from
 * the shared callSession. engineListener turns media-engine events into transitions and listener
 * callbacks. The engine must be initialised in uninit before any call can start, and entering idle
 * always discards the previous session.
 */
package cn.jiguang.jmrtc.state.timeout;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.view.SurfaceView;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.jmrtc.api.ChannelUidNotification;
import cn.jiguang.jmrtc.api.JMRtcClient;
import cn.jiguang.jmrtc.api.JMRtcListener;
import cn.jiguang.jmrtc.api.JMRtcSession;
import cn.jiguang.jmrtc.api.JMRtcSessionStats;
import cn.jiguang.jmrtc.api.JMSignalingMessage;
import cn.jiguang.jmrtc.api.JMSignalingMessage.Builder;
import cn.jiguang.jmrtc.api.JMSignalingMessage.MediaType;
import cn.jiguang.jmrtc.api.JMSignalingMessage.SignalingType;
import cn.jiguang.jmrtc.engine.RtcEngineApi;
import cn.jiguang.jmrtc.engine.RtcEngineWrapper;
import cn.jiguang.jmrtc.log.JLog;
import cn.jiguang.jmrtc.appinit.EngineInitThread;
import cn.jiguang.jmrtc.prefs.RtcConfig;
import cn.jiguang.jmrtc.proto.CallProto;
import cn.jiguang.jmrtc.proto.SignalProto;
import cn.jiguang.jmrtc.report.VideoStatReporter;
import cn.jiguang.jmrtc.request.StatsReporter;
import cn.jiguang.jmrtc.user.StateMachine;
import cn.jiguang.jmrtc.user.UidHolder;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.jmrtc.JMRTCInternalUse;
import cn.jpush.im.android.api.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The public create*Message methods and onChannelUidNotification are synchronized because they
 * read and change callSession from caller threads. The states reach the same fields only through
 * queued messages.
 */
public class CallStateMachine extends StateMachine {
    private static final String LOG_TAG = "b";
    /**
     * Both permissions are checked before the engine is created. If either is missing, setup fails
     * with 872105 and onPermissionNotGranted receives the list of missing permissions.
     */
    private static final String[] REQUIRED_PERMISSIONS = {"android.permission.RECORD_AUDIO", "android.permission.CAMERA"};

    /**
     * There is exactly one instance of each state. These instances also serve as the payload of
     * what-2 transition messages, which are cast to UidHolder before transitionTo, so every state
     * object must also be usable as a UidHolder.
     */
    private TimeoutState uninitState = new UninitState();
    private TimeoutState idleState = new IdleState();
    private TimeoutState outgoingState = new OutgoingState();
    private TimeoutState incomingState = new IncomingState();
    private TimeoutState connectingState = new ConnectingState();
    private TimeoutState connectedState = new ConnectedState();
    private TimeoutState disconnectingState = new DisconnectingState();
    /**
     * This is set to true once the local user has joined the media channel (onLocalVideoReady). It
     * is cleared on onLeaveChannel and on entering idle. On entry, DisconnectingState checks it to
     * decide between asking the engine to disconnect and going straight to idle.
     */
    private boolean isConnected = false;

    private Context context;
    private JMRtcListener callListener;
    /**
     * This stays null until initAgoraEngine succeeds, and is set back to null if engine init
     * fails. The public enable/mute helpers return false instead of touching a null engine.
     */
    private RtcEngineApi rtcEngine;
    /**
     * This is null in uninit and idle. IdleState creates it from an invite, and IdleState.enter
     * quits it and clears it. The states, the engine callbacks and the message builders all read
     * and change this same object.
     */
    private JMRtcSession callSession;
    // remote views whose jmessage uid is not known yet, keyed by engine uid
    private Map<String, SurfaceView> pendingSurfaceViews = new HashMap<>();

    /**
     * This listener is attached to the engine only after init succeeds. Its callbacks turn engine
     * events into queued transitions, session membership updates and listener notifications.
     */
    private RtcEngineApi.EngineCallback engineListener = new RtcEngineApi.EngineCallback() {
        @Override
        public void onRtcStats(JMRtcSessionStats sessionStats) {

        }

        @Override
        public void onLocalVideoReady(String uid, SurfaceView surfaceView) {
            // Local video becoming ready means this client has joined the channel. The method
            // starts per-channel video statistics and reports its own engine uid together with the
            // channel id, so that other members can map that uid back to an IM user. The uid is
            // parsed with Integer.parseInt, so it must be numeric. The method then marks the call
            // as connected and notifies the listener. It does not change state itself;
            // onRemoteVideoReady does that.
            JLog.debug(LOG_TAG, "[onJoinChannel] uid = " + uid + " surfaceView = " + surfaceView);
            if (callSession == null) { // hung up while the join was under way: leave the channel again
                rtcEngine.leaveChannel();
                return;
            }
            VideoStatReporter.getInstance().start(callSession.getChannelId());
            StatsReporter.sendChannelUidSyncRequest(Integer.parseInt(uid), callSession.getChannelId(), null);
            isConnected = true;
            if (callListener != null) {
                callListener.onCallConnected(callSession, surfaceView);
            }
        }

        @Override
        public void onRejoinChannelSuccess(String channel, String uid) {

        }

        @Override
        public void onLeaveChannel(JMRtcSessionStats stats) {
            // The engine has finished leaving the channel, which ends a disconnect started in
            // DisconnectingState. The method queues the move to idle and sends the signaling that
            // caused the disconnect, or a built hangup. That signaling is sent here because
            // DisconnectingState only sends it directly when it was never connected.
            JLog.debug(LOG_TAG, "[onLeaveChannel] stats = " + stats.toString());
            if (callSession == null) return; // the leave of a join that came after the hangup: idle, hangup sent
            VideoStatReporter.getInstance().stop();
            sendPendingSignaling();
            sendMessage(2, idleState);
            isConnected = false;
            JLog.debug(LOG_TAG, "send idle transition message to sm.");
        }

        @Override
        public void onRemoteVideoReady(final String uid, final SurfaceView surfaceView) {
            JLog.verbose(LOG_TAG, "[onMemberJoin] agora uid = " + uid + " surfaceView = " + surfaceView);
            if (callSession == null) return; // the call ended before the view was made
            // The machine moves from connecting to connected only when the session lists more than
            // one joined member. For example, joinedMembers {me:0, bob:1234} has size 2, so bob's
            // first remote video triggers the transition. A remote video that arrives in any other
            // state does not change the state.
            Map<Long, Integer> joinedMembers = callSession.getJoinedMembers();
            if (joinedMembers != null && joinedMembers.size() > 1) {
                if (connectingState == getCurrentState()) {
                    sendMessage(2, connectedState);
                }
            }
            if (callListener != null) {
                // The engine can report a remote video before a channel-uid notification has
                // mapped that engine uid to an IM uid. A missing mapping, or a mapped value of 0,
                // parks the view in pendingSurfaceViews. onChannelUidNotification later releases
                // it and raises onCallMemberJoin.
                Long jmessageUid = findJMessageUid(uid);
                if ((jmessageUid == null) || (0 == jmessageUid)) {
                    pendingSurfaceViews.put(uid, surfaceView);
                } else {
                    Set<Long> findWrapper = Collections.singleton(jmessageUid);
                    // The user lookup is asynchronous. onCallMemberJoin fires only for status 0
                    // with a non-empty result, so a failed lookup drops the join notice for this
                    // view.
                    JMRTCInternalUse.getUserInfos(findWrapper, new GetUserInfoListCallback() {
                        @Override
                        public void gotResult(int status, String desc, List<UserInfo> list) {
                            if (status == 0 && list != null && !list.isEmpty()) {
                                UserInfo userInfo = list.get(0);
                                callListener.onCallMemberJoin(userInfo, surfaceView);
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onUserOffline(String uid) {
            // A member is removed from the session, with the offline reason, only if its engine
            // uid maps to a known IM uid. The video statistics for that engine uid are disabled in
            // either case.
            Long jmessageUid = findJMessageUid(uid);
            JLog.debug(LOG_TAG, "[onMemberLeave] agora uid = " + uid + " jmessage uid = " + jmessageUid);
            if ((jmessageUid != null) && (0 != jmessageUid)) {
                removeUidFromCallSession(jmessageUid, JMRtcClient.DisconnectReason.offline);
            }
            VideoStatReporter.getInstance().disableUserVideo(uid);
        }

        @Override
        public void onConnectionLost() {
            // A lost connection queues a move to disconnecting. Connecting, connected, outgoing,
            // incoming and disconnecting honour any what-2 target. Uninit only accepts idle, and
            // idle rejects what-2 messages, so a connection loss in those states has no effect.
            sendMessage(2, disconnectingState);
        }

        @Override
        public void onUserMuteVideo(final String uid, final boolean muted) {
            // Only muting stops the video statistics for this uid; unmuting does not restart them
            // here. The mute change reaches the listener only when the engine uid maps to a
            // non-zero IM uid.
            if (muted) {
                VideoStatReporter.getInstance().disableUserVideo(uid);
            }
            Long jmessageUid = findJMessageUid(uid);
            JLog.debug(LOG_TAG, "[onUserMuteVideo] agora uid = " + uid + " jmessage uid = " + jmessageUid);
            if ((jmessageUid != null) && (0 != jmessageUid) && callListener != null) {
                Set<Long> uids = Collections.singleton(jmessageUid);
                JMRTCInternalUse.getUserInfos(uids, new GetUserInfoListCallback() {
                    @Override
                    public void gotResult(int status, String desc, List<UserInfo> list) {
                        // An empty or null lookup result ends the callback silently. Unlike the
                        // join path, this path does not check the status code.
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        UserInfo userInfo = list.get(0);
                        if (userInfo != null) {
                            callListener.onRemoteVideoMuted(userInfo, muted);
                        }
                    }
                });
            }
        }

        @Override
        public void onFirstRemoteVideoDecoded(String uid, int width, int height) {
            JLog.debug(LOG_TAG, "[onFirstRemoteVideoDecoded] engine uid = " + uid + " width = " + width + " height = " + height);
            // Frames can still be reported after idle has cleared the session, so the reporting is
            // skipped when callSession is null.
            if (callSession != null) {
                VideoStatReporter.getInstance().reportFrame(callSession.getChannelId(), uid, width, height);
            }
        }

        @Override
        public void onVideoSizeChanged(String uid, int width, int height, int rotation) {
            JLog.debug(LOG_TAG, "[onVideoSizeChanged] engine uid = " + uid + " width = " + width + " height = " + height + " rotation = " + rotation);
            // A size change is reported in the same way as the first decoded frame, using width
            // and height; the rotation value is only logged.
            if (callSession != null) {
                VideoStatReporter.getInstance().reportFrame(callSession.getChannelId(), uid, width, height);
            }
        }
    };

    /**
     * All seven states are registered flat, with uninit as the initial state. start() makes
     * uninit's enter run, which starts engine setup at once, so the listener passed here receives
     * onEngineInitComplete without any further call.
     */
    public CallStateMachine(Context context, JMRtcListener listener) {
        super("JMRtcStateMachine");
        this.context = context;
        this.callListener = listener;
        setDebug(false);
        addState(uninitState);
        addState(idleState);
        addState(outgoingState);
        addState(incomingState);
        addState(connectingState);
        addState(connectedState);
        addState(disconnectingState);
        setInitialState(uninitState);
        start();
    }

    /**
     * Only UninitState acts on what 3, and only while rtcEngine is null. That lets a caller retry
     * after a failed init. In idle and later states the message is rejected because it carries no
     * obj.
     */
    public void reinitEngine() {
        sendMessage(3);
    }

    /**
     * This returns the engine's own result. When the engine is not initialised yet, it logs and
     * reports false.
     */
    public boolean enableVideo(boolean enable) {
        if (rtcEngine != null) {
            return rtcEngine.enableLocalVideo(enable);
        }

        JLog.error(LOG_TAG, "[enableVideo] failed. engine not init .");
        return false;
    }

    public boolean enableAudio(boolean enable) {
        if (rtcEngine != null) {
            return rtcEngine.enableLocalAudio(enable);
        }

        JLog.error(LOG_TAG, "[enableVideo] failed. engine not init .");
        return false;
    }

    public boolean muteLocalVideo(boolean mute) {
        if (rtcEngine != null) {
            return rtcEngine.enableLocalVideo(!mute);
        }

        JLog.error(LOG_TAG, "[enableVideo] failed. engine not init .");
        return false;
    }

    public boolean isVideoEnabled() {
        if (rtcEngine != null) {
            return rtcEngine.isVideoEnabled();
        }

        JLog.error(LOG_TAG, "[enableVideo] failed. engine not init .");
        return false;
    }

    /**
     * No state change happens here. The engine's onLeaveChannel callback later queues the move to
     * idle and sends any pending signaling.
     */
    public void leaveChannel() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }

    public boolean enableSpeakerphone(boolean enable) {
        return rtcEngine != null && rtcEngine.setSpeakerphoneEnabled(enable);
    }

    public boolean switchCamera() {
        return rtcEngine != null && rtcEngine.switchCamera();
    }

    /**
     * Stops the machine's thread and destroys the engine; JMRtcClient drops this machine after.
     */
    public void release() {
        quit();
        if (rtcEngine != null) {
            rtcEngine.release();
            rtcEngine = null;
        }
    }

    public void setCallListener(JMRtcListener listener) {
        this.callListener = listener;
    }

    /**
     * A result starts out as code 0, "Success" and no message. Every failure path sets a code and
     * text and leaves signalingMessage null, so callers must check code before sending anything.
     */
    public static class CallResult {
        public int code = 0;
        public String message = "Success";
        public JMSignalingMessage signalingMessage = null;
    }

    /**
     * A non-null mediaType starts a new call and is only accepted in idle. A null mediaType adds
     * invitees to the running call, which requires connected and an existing session. The returned
     * message does not change callSession. The machine only sees it if it is fed back, for example
     * through onSignalingWithChannelInfo, which, unlike onSignalingMessage, does not drop messages
     * sent by the local user.
     */
    public synchronized CallResult createInviteMessage(List<UserInfo> userInfos, MediaType mediaType) {
        CallResult res = new CallResult();

        if (getCurrentState() != idleState && getCurrentState() != connectedState) {
            JLog.error(LOG_TAG, "cannot start call while state not in idle or connected. current state is " + getCurrentStateName());
            res.code = 872001;
            res.message = String.format("can not send %s signaling message . state error. cur state is %s.", JMSignalingMessage.SignalingType.TYPE_INVITE, getCurrentStateName());
            return res;
        }

        // In connected, only the add-invitees form with a null mediaType is allowed. Starting a
        // second call fails with 872001.
        if (getCurrentState() == connectedState && mediaType != null) {
            JLog.error(LOG_TAG, "[createInviteSignalingMessage] can not send call signaling message in connected state");
            res.code = 872001;
            res.message = String.format("can not send %s signaling message . state error. cur state is %s.", "call", getCurrentStateName());
            return res;
        }

        // A uid of 0 means no user is logged in. This is checked before any of the parameters.
        long myUid = JMRTCInternalUse.getMyUID();
        if (0 == myUid) {
            JLog.error(LOG_TAG, "[createInviteSignalingMessage] send signaling message failed . user not login");
            res.code = 871300;
            res.message = "Have not logged in.";
            return res;
        }

        // In idle there is no session to add people to, so the add-invitees form with a null
        // mediaType is rejected there.
        if (callSession == null && mediaType == null) {
            JLog.error(LOG_TAG, "[createInviteSignalingMessage] can not send invite signaling message in idle" +
                    " state");
            res.code = 872001;
            res.message = String.format("can not send %s signaling message . state error. cur state is %s.", JMSignalingMessage.SignalingType
                    .TYPE_INVITE, getCurrentStateName());
            return res;
        }

        // One to ten invitees are allowed. Zero, null or eleven or more fail with 871301.
        if (userInfos == null || userInfos.isEmpty() || userInfos.size() > 10) {
            JLog.error(LOG_TAG, "[createInviteSignalingMessage] send invite signaling message failed. invalid " +
                    "parameter");
            res.code = 871301;
            res.message = "Invalid parameters.";
            return res;
        }

        // If the list contains the local user anywhere, the whole invite fails with 872005, even
        // when other entries are valid.
        for (UserInfo userInfo : userInfos) {
            if (userInfo.getUserID() == myUid) {
                JLog.error(LOG_TAG, "[createInviteSignalingMessage] send invite signaling message failed. cannot " +
                        "invite yourself.");
                res.code = 872005;
                res.message = "invite failed. cannot invite yourself.";
                return res;
            }
        }

        Set<Long> invitingUids = new HashSet<>();
        Set<Long> joinedMembers = new HashSet<>();
        // The joined set always includes the local user. A fresh call's invite therefore lists the
        // caller as already joined.
        joinedMembers.add(JMRTCInternalUse.getMyUID());
        for (UserInfo userInfo : userInfos) {
            long uid = userInfo.getUserID();
            // A single invitee who is already a joined member fails the whole request with 872003;
            // no partial invite is built.
            if (callSession != null && callSession.getJoinedMembers().containsKey(uid)) {
                JLog.error(LOG_TAG, "[createInviteSignalingMessage] send signaling message failed . user " +
                        userInfo.getUserName() + " is already in chat.");
                res.code = 872003;
                res.message = String.format("invite user failed. user %s is already in chat.", userInfo.getUserName());
                return res;
            }

            invitingUids.add(uid);
        }

        // When adding to a running call, the existing invitees and members are merged in, and the
        // session's media type replaces the null argument. Example: the session is inviting {B}
        // with joined {A, C}; inviting D produces inviting {D, B} and joined {me, A, C}.
        if (callSession != null) {
            invitingUids.addAll(callSession.getInvitingUids());

            joinedMembers.addAll(callSession.getJoinedMembers().keySet());

            mediaType = callSession.getMediaType();
        }

        res.signalingMessage = buildSignalingMessage(invitingUids, joinedMembers, mediaType, JMSignalingMessage.SignalingType
                .TYPE_INVITE);
        return res;
    }

    /**
     * This is only valid in incoming. Unlike the invite builder, it changes the session before
     * building: it removes the local user from the inviting set and adds it to the joined members,
     * so the accept message carries the membership as it will be after accepting.
     */
    public synchronized CallResult createAcceptMessage() {
        CallResult res = new CallResult();

        if (getCurrentState() != incomingState) {
            JLog.error(LOG_TAG, "cannot send accept request while state not in incoming. current state is " + getCurrentStateName());
            res.code = 872001;
            res.message = String.format("can not send %s signaling message . state error. cur state is %s.", JMSignalingMessage.SignalingType
                    .TYPE_ACCEPT, getCurrentStateName());
            return res;
        }

        long myUid = JMRTCInternalUse.getMyUID();
        if (0 == myUid) {
            JLog.error(LOG_TAG, "[sendSignalingMessageToSM] send signaling message failed . " +
                    "myUid is 0");
            res.code = 871300;
            res.message = "Have not logged in.";
            return res;
        }

        // With no session, the uid sets and media type stay null and the message is built without
        // them.
        Set<Long> invitingUids = null, joinedMembers = null;
        MediaType mediaType = null;

        if (callSession != null) {
            callSession.removeInvitingUid(myUid);
            invitingUids = callSession.getInvitingUids();

            callSession.addJoinedMembers(Collections.singleton(myUid));
            joinedMembers = callSession.getJoinedMembers().keySet();

            mediaType = callSession.getMediaType();
        }

        res.signalingMessage = buildSignalingMessage(invitingUids, joinedMembers, mediaType, JMSignalingMessage.SignalingType
                .TYPE_ACCEPT);
        return res;
    }

    /**
     * This is only valid in incoming. The local user is removed from the inviting set but is not
     * added to the joined members, so the refuse message lists everyone else in the call.
     */
    public synchronized CallResult createRefuseMessage() {
        CallResult res = new CallResult();
        if (getCurrentState() != incomingState) {
            JLog.error(LOG_TAG, "cannot send refuse request while state not in incoming. current state is " + getCurrentStateName());
            res.code = 872001;
            res.message = String.format("can not send %s signaling message . state error. cur state is %s.", JMSignalingMessage.SignalingType
                    .TYPE_REFUSE, getCurrentStateName());
            return res;
        }

        long myUid = JMRTCInternalUse.getMyUID();
        if (0 == myUid) {
            JLog.error(LOG_TAG, "[sendHangupSignalingMessage] send signaling message failed . " +
                    "myUid is 0");
            res.code = 871300;
            res.message = "Have not logged in.";
            return res;
        }

        Set<Long> invitingUids = null, joinedMembers = null;
        MediaType mediaType = null;

        if (callSession != null) {
            callSession.removeInvitingUid(myUid);
            invitingUids = callSession.getInvitingUids();

            joinedMembers = callSession.getJoinedMembers().keySet();

            mediaType = callSession.getMediaType();
        }

        res.signalingMessage = buildSignalingMessage(invitingUids, joinedMembers, mediaType, JMSignalingMessage.SignalingType
                .TYPE_REFUSE);
        return res;
    }

    public JMRtcSession getCallSession() {
        return callSession;
    }

    /**
     * The channel id and key in the signaling are replaced with values parsed from the
     * notification bytes: getDuration becomes the channel id, and the UTF-8 text of the payload
     * becomes the key. If parsing fails, the stack trace is printed and the signaling is queued
     * unchanged. Messages from the local user are not filtered here.
     */
    public void onSignalingWithChannelInfo(JMSignalingMessage signaling, ByteString inviteNotificationMessageBytes) {
        try {
            CallProto.CallMessage callMessage = SignalProto.ConfigEnvelope.parseFrom(inviteNotificationMessageBytes).getConfig().getAudio();
            signaling.updateChannelID(callMessage.getDuration());
            signaling.updateChannelKey(callMessage.getPayload().toStringUtf8());
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        sendMessage(1, signaling);
    }

    /**
     * Hangup is refused in uninit and idle, and the callback is completed with 872001. Otherwise
     * the hangup is queued as signaling from the local user. Each active state treats that as its
     * own hangup and moves to disconnecting. The queued message later becomes the current message
     * read by sendPendingSignaling, so its callback completes when it is actually sent.
     */
    public void sendHangup(RequestCallback<ByteString> callback) {
        if (getCurrentState() == uninitState || getCurrentState() == idleState) {
            JLog.error(LOG_TAG, "cannot send hangup request while state in uninit or idle. current " +
                    "state is " + getCurrentStateName());
            JMRTCInternalUse.doCompleteCallBackToUser(callback, 872001, String.format("can not send %s signaling message . state error. cur state is %s.", JMSignalingMessage.SignalingType
                    .TYPE_HANGUP, getCurrentStateName()));
            return;
        }

        long myUid = JMRTCInternalUse.getMyUID();
        if (0 == myUid) {
            JLog.error(LOG_TAG, "[sendHangupSignalingMessage] send signaling message failed . " +
                    "myUid is 0");
            JMRTCInternalUse.doCompleteCallBackToUser(callback, 871300, "Have not logged in.");
            return;
        }

        // Building the hangup removes the local user from the session's inviting and joined sets
        // before the message is queued.
        JMSignalingMessage signalingMessage = buildHangupMessage(callback);
        sendMessage(1, signalingMessage);
    }

    /**
     * This queues a delayed what-2 move to disconnecting, using the same delay unit as the state
     * timeouts. Whether it takes effect depends on the state that is current when it arrives.
     */
    public void forceToDisconnecting(long delay) {
        JLog.debug(LOG_TAG, "[forceToDisconnectingState] delay = " + delay);
        sendMessageDelayed(2, disconnectingState, delay);
    }

    /**
     * Signaling sent by the local user comes back through this path and is dropped. The machine
     * only sees such signaling through sendHangup, sendMessage callers or
     * onSignalingWithChannelInfo.
     */
    public void onSignalingMessage(JMSignalingMessage signaling) {
        if (JMRTCInternalUse.getMyUID() == signaling.getFromUid()) {
            JLog.debug(LOG_TAG, "[onEvent]received a signaling message from my self . abort it");
            return;
        }

        sendMessage(1, signaling);
    }

    /**
     * The notification fills in the engine uid for members already in the session. An imUid that
     * is not a member is ignored and is not added. The method also releases any view that was
     * parked under a matching engine uid. Example: pending {"5678": view} and member {imUid 42,
     * channelUid 5678} remove the entry, look up user 42, and then call onCallMemberJoin with that
     * view.
     */
    public synchronized void onChannelUidNotification(ChannelUidNotification notification) {
        if (callSession == null) {
            return;
        }

        JLog.info(LOG_TAG, "[onChannelUidNotificationReceived] joinedMembers = " + callSession.getJoinedMembers());
        Map<Long, Integer> currentMembers = callSession.getJoinedMembers();
        List<ChannelUidNotification.MemberInfo> memberInfos = notification.getMemberInfos();
        for (final ChannelUidNotification.MemberInfo memberInfo : memberInfos) {
            JLog.info(LOG_TAG, "[onChannelUidNotificationReceived] memberinfo imUid = " + memberInfo.imUid +
                    " memberinfo channelUid = " + memberInfo.channelUid);
            // Only existing keys are updated. The joined-member map therefore grows only through
            // signaling, never through these notifications.
            if (currentMembers.containsKey(memberInfo.imUid)) {
                currentMembers.put(memberInfo.imUid, memberInfo.channelUid);
            }
            if (pendingSurfaceViews.containsKey(String.valueOf(memberInfo.channelUid))) {
                final SurfaceView surfaceView = pendingSurfaceViews.get(String.valueOf(memberInfo.channelUid));
                // The entry is removed before the asynchronous lookup, so a repeated notification
                // for the same engine uid does not raise the join a second time.
                pendingSurfaceViews.remove(String.valueOf(memberInfo.channelUid));
                JLog.info(LOG_TAG, "[onChannelUidNotificationReceived] find jmessage Uid for agoraUid. agoraUid = " + memberInfo.channelUid + " jmessageUid = " + memberInfo.imUid);
                Set<Long> temp = Collections.singleton(memberInfo.imUid);
                JMRTCInternalUse.getUserInfos(temp, new GetUserInfoListCallback() {
                    @Override
                    public void gotResult(int status, String desc, List<UserInfo> list) {
                        if (status == 0 && list != null && !list.isEmpty()) {
                            UserInfo userInfo = list.get(0);
                            callListener.onCallMemberJoin(userInfo, surfaceView);
                        }
                    }
                });
            }
        }
        JLog.info(LOG_TAG, "[onChannelUidNotificationReceived] after mergered .  " + callSession.getJoinedMembers());
    }

    /**
     * The channel key and id are set only when a session exists. A fresh invite is therefore built
     * without them, and onSignalingWithChannelInfo later copies them from the notification.
     */
    private JMSignalingMessage buildSignalingMessage(Set<Long> invitingUids, Set<Long> joinedMembers, MediaType mediaType, JMSignalingMessage.SignalingType signalingType) {
        Builder builder = new Builder().setFromUid(JMRTCInternalUse.getMyUID())
                .setMediaType(mediaType)
                .setSignalingType(signalingType)
                .setInvitingUids(invitingUids)
                .setJoinedUids(joinedMembers);

        if (callSession != null) {
            builder.setChannelKey(callSession.getChannelKey())
                    .setChannelID(callSession.getChannelId());
        }

        return builder.build();
    }

    /**
     * The local user is taken out of the session's inviting and joined sets before building, so
     * the hangup lists only the remaining participants. With no session, the channel id is 0 and
     * every other field is null. Calling this again is harmless because both removals do nothing
     * the second time.
     */
    private JMSignalingMessage buildHangupMessage(RequestCallback<ByteString> callback) {
        long myUid = JMRTCInternalUse.getMyUID();

        Set<Long> invitingUids = null, joinedMembers = null;
        MediaType mediaType = null;
        long channelId = 0;
        String channelKey = null;

        if (callSession != null) {
            callSession.removeInvitingUid(myUid);
            invitingUids = callSession.getInvitingUids();

            callSession.getJoinedMembers().remove(myUid);
            joinedMembers = callSession.getJoinedMembers().keySet();

            mediaType = callSession.getMediaType();
            channelKey = callSession.getChannelKey();
            channelId = callSession.getChannelId();
        }

        JMSignalingMessage signalingMessage = new JMSignalingMessage.Builder().setFromUid(JMRTCInternalUse.getMyUID())
                .setChannelKey(channelKey)
                .setChannelID(channelId)
                .setMediaType(mediaType)
                .setSignalingType(JMSignalingMessage.SignalingType.TYPE_HANGUP)
                .setInvitingUids(invitingUids)
                .setJoinedUids(joinedMembers)
                .setCallback(callback)
                .build();
        return signalingMessage;
    }

    /**
     * Unlike the create*Message builders, this sends at once through StatsReporter with no
     * callback and never queues into the machine. It is used for busy replies and for timeout
     * cancels that the local states should not process again.
     */
    private void sendSignalingMessage(Set<Long> invitingUids, Set<Long> joinedMembers,
                                      MediaType mediaType, JMSignalingMessage.SignalingType type) {
        Builder builder = new Builder().setFromUid(JMRTCInternalUse.getMyUID())
                .setMediaType(mediaType)
                .setSignalingType(type)
                .setInvitingUids(invitingUids)
                .setJoinedUids(joinedMembers);

        if (callSession != null) {
            builder.setChannelKey(callSession.getChannelKey())
                    .setChannelID(callSession.getChannelId());
        }

        JMSignalingMessage signaling = builder.build();
        StatsReporter.sendSignalingRequest(signaling, null);
    }

    /**
     * Timeouts are a delayed what -1 message, and each state's exit removes it.
     */
    private void scheduleTimeout(long timeout) {
        sendMessageDelayed(-1, timeout);
    }

    /**
     * All queued what -1 messages are removed. Without this, a timeout scheduled by the state
     * being left could fire in the next state and trigger that state's onTimeOut path.
     */
    private void cancelPendingTransition() {
        removeMessages(-1);
    }

    /**
     * When the message being handled is signaling (what 1), that exact message is sent with its
     * callback, for example the user's own hangup or refuse. For a timeout, a what-2 transition or
     * no message at all, a fresh hangup without a callback is built and sent instead.
     */
    private void sendPendingSignaling() {
        Message msg = getCurrentMessage();
        JMSignalingMessage signaling;
        RequestCallback<ByteString> callback = null;
        if (msg == null || 1 != msg.what) { // send hangup signaling if no such signaling found
            signaling = buildHangupMessage(null);
        } else {
            signaling = (JMSignalingMessage) msg.obj;
            callback = signaling.getCallback();
        }
        StatsReporter.sendSignalingRequest(signaling, callback);
    }

    /**
     * Only invitees not already in the session's inviting set count as new. A repeated invite that
     * lists only known invitees changes nothing and notifies no one. Example: the session is
     * inviting {B}, and an incoming invite lists {B, D}, so only D is reported.
     */
    private void onInviteReceivedDuringCall(final JMSignalingMessage signalingMessage) {
        JLog.debug(LOG_TAG, "[inviteReceivedDuringCall]. signalingMessage = " + signalingMessage + " curState = " + getCurrentStateName());
        final List<Long> newInvitingUids = new ArrayList<>(signalingMessage.getInvitingUids());

        newInvitingUids.removeAll(callSession.getInvitingUids());

        if (newInvitingUids.isEmpty()) {
            return;
        }

        // The session is updated before the asynchronous lookup, so its state is correct even when
        // the lookup fails.
        updateUidsInCallSession(signalingMessage);

        if (callListener != null) {
            // The inviter is added to the lookup, so both the inviter and the new invitees are in
            // the cache when the callback reads them back with getUserInfosFromCache.
            Set<Long> findWrapper = new HashSet<>(newInvitingUids);
            findWrapper.add(signalingMessage.getFromUid());
            JMRTCInternalUse.getUserInfos(findWrapper, new GetUserInfoListCallback() {
                @Override
                public void gotResult(int status, String desc, List<UserInfo> list) {
                    if (status == 0) {
                        UserInfo fromUserInfo = null;
                        List<UserInfo> fromUserInfos = JMRTCInternalUse.getUserInfosFromCache(Collections.singleton(signalingMessage.getFromUid()));
                        if (fromUserInfos != null && !fromUserInfos.isEmpty()) {
                            fromUserInfo = fromUserInfos.get(0);
                        }

                        List<UserInfo> invitingUserInfos = JMRTCInternalUse.getUserInfosFromCache(newInvitingUids);
                        // Invites sent by the local user update the session but never raise
                        // onCallOtherUserInvited.
                        if (signalingMessage.getFromUid() != JMRTCInternalUse.getMyUID()) {
                            callListener.onCallOtherUserInvited(fromUserInfo, invitingUserInfos, callSession);
                        }
                    } else {
                        JLog.warn(LOG_TAG, "[inviteReceivedDuringCall] get userinfo failed. can not invoke callback");
                    }
                }
            });
        }
    }

    /**
     * The inviting set is replaced completely with a copy of the message's list, so users missing
     * from it stop being listed as invited. Joined members are only merged, never removed here.
     */
    private void updateUidsInCallSession(JMSignalingMessage signalingMessage) {
        JLog.debug(LOG_TAG, "[updateUidsInCallSession] invitingUids in callSession - "
                + callSession.getInvitingUids() +
                " joinedMembers in callSession - " + callSession.getJoinedMembers() + " received signaling message - " + signalingMessage);

        callSession.setInvitingUids(new HashSet<>(signalingMessage.getInvitingUids()));
        callSession.addJoinedMembers(signalingMessage.getJoinedUids());
    }

    /**
     * The channel id and key are overwritten from the message. Connecting uses them to join, so
     * this must run before the move to connecting.
     */
    private void updateChannelIdInCallSession(JMSignalingMessage signalingMessage) {
        JLog.debug(LOG_TAG, "[updateChannelIDInCallSession] channelId in session - " + callSession.getChannelId() + " channelKey in callSession - " +
                callSession.getChannelKey() + " received signaling message - " + signalingMessage);

        callSession.setChannelId(signalingMessage.getChannelID());
        callSession.setChannelKey(signalingMessage.getChannelKey());
    }

    /**
     * The listener is told only if the uid was actually removed from the inviting set or the
     * joined members. A second leave event for the same user therefore produces no second
     * onCallMemberOffline. Membership changes here never cause a state transition.
     */
    private void removeUidFromCallSession(final long fromUid, final JMRtcClient.DisconnectReason reason) {
        JLog.debug(LOG_TAG, "[removeUidFromUidsInCallSession], fromUid = " + fromUid + " reason = " +
                reason + " invitingUids = " + callSession.getInvitingUids() + " joinedUids = " + callSession.getJoinedMembers());

        boolean docallback = false;
        boolean removedFromInvitingUids = callSession.removeInvitingUid(fromUid);

        boolean removedFromJoinedUids = callSession.getJoinedMembers().remove(fromUid) != null;

        JLog.debug(LOG_TAG, "[removeUidFromUidsInCallSession] removedFromInvitingUids = " +
                removedFromInvitingUids + "removedFromJoinedUids = " + removedFromJoinedUids + " call session = " + callSession);
        if (removedFromInvitingUids || removedFromJoinedUids) {
            docallback = true;
        }

        if (docallback) {
            if (callListener != null) {
                Set<Long> findWrapper = Collections.singleton(fromUid);
                JMRTCInternalUse.getUserInfos(findWrapper, new GetUserInfoListCallback() {
                    @Override
                    public void gotResult(int status, String desc, List<UserInfo> list) {
                        if (status == 0 && list != null && !list.isEmpty()) {
                            UserInfo userInfo = list.get(0);
                            callListener.onCallMemberOffline(userInfo, reason);
                        }
                    }
                });
            }
        }
    }

    /**
     * A session can only come from an invite; any other type, or null, gives null. The role is
     * inviter when the invite came from the local user, and invited otherwise. The joined members
     * and channel come directly from the message.
     */
    private JMRtcSession createCallSession(JMSignalingMessage inviteSignalingMessage) {
        if (inviteSignalingMessage == null ||
                SignalingType.TYPE_INVITE != inviteSignalingMessage.getSignalingType()) {
            JLog.warn(LOG_TAG, "can not create a call session object from a non-inviting signaling message");
            return null;
        }

        JLog.debug(LOG_TAG, "[createCallSessionWithInviteSignaling]. inviteSignalingMessage = " + inviteSignalingMessage);

        JMRtcSession session = new JMRtcSession(new HashSet<>(inviteSignalingMessage.getInvitingUids()), callListener);
        session.setInviterUid(inviteSignalingMessage.getFromUid());
        session.setJoinedMembers(inviteSignalingMessage.getJoinedUids());
        session.setMediaType(inviteSignalingMessage.getMediaType());
        session.setChannelId(inviteSignalingMessage.getChannelID());
        session.setChannelKey(inviteSignalingMessage.getChannelKey());
        if (JMRTCInternalUse.getMyUID() == inviteSignalingMessage.getFromUid()) {
            session.setSessionRole(JMRtcSession.SessionRole.inviter);
        } else {
            session.setSessionRole(JMRtcSession.SessionRole.invited);
        }
        return session;
    }

    /**
     * Signaling belongs to the current call only when its channel id matches the session's. Busy
     * is exempt from this check, and with no session every message passes. The result is false for
     * a mismatch, and callers then report the message as unhandled.
     */
    private boolean preSignalingCheck(JMSignalingMessage msg) {
        JLog.info(LOG_TAG, "[preSignalingMessageProcessCheck] cur session = " + callSession);

        boolean isInviteSignaling = SignalingType.TYPE_INVITE == msg.getSignalingType();
        boolean isBusySignaling = SignalingType.TYPE_BUSY == msg.getSignalingType();
        boolean isLegal = true;
        if (callSession != null && !isBusySignaling) {
            if (callSession.getChannelId() != msg.getChannelID()) {
                isLegal = false;
            }
        }

        // an invite for another channel while in a call is answered with busy
        if (!isLegal && isInviteSignaling) {
            // The busy reply goes to the foreign invite's invitees, minus anyone already invited
            // to or joined in this call. LinkedHashSet keeps the order of the incoming list.
            Set<Long> invitingUids = new LinkedHashSet<>(msg.getInvitingUids());
            invitingUids.removeAll(callSession.getInvitingUids());
            invitingUids.removeAll(callSession.getJoinedMembers().keySet());
            sendSignalingMessage(invitingUids, msg.getJoinedUids(), msg.getMediaType(), SignalingType.TYPE_BUSY);
        }

        JLog.verbose(LOG_TAG, "[preSignalingMessageProcessCheck] isLegal = " + isLegal + " signaling = " + msg);
        return isLegal;
    }

    /**
     * This goes to onCallError only when a listener is set; otherwise the error is dropped.
     */
    private void notifyCallError(int error, String desc) {
        if (callListener != null) {
            callListener.onCallError(error, desc);
        }
    }

    /**
     * This is the starting state. Entering it begins engine setup, and it only leaves for idle
     * once setup succeeds.
     */
    private class UninitState extends TimeoutState {
        /**
         * This guards against overlapping setup runs, because enter and what 3 can both start one.
         * It is cleared at the end of the fetch callback, whatever the outcome.
         */
        boolean initializing = false;

        @Override
        public boolean processMessage(Message msg) {
            // Only a what-2 move to idle, or a what-3 reinit while no engine exists, is accepted.
            // Everything else, including what 3 once the engine exists, is rejected with a 872004
            // error to the listener.
            if (2 == msg.what) {
                if (msg.obj != null && msg.obj instanceof IdleState) { // transit to idle
                    JLog.debug(LOG_TAG, "[processMessage] received a transit to idle msg in uninit " +
                            "state.");
                    transitionTo((UidHolder) msg.obj);
                    return true;
                }
            } else if (3 == msg.what) {
                if (rtcEngine == null) {
                    JLog.info(LOG_TAG, "reinit engine");
                    initEngine();
                    return true;
                }
            }
            JLog.warn(LOG_TAG, "receive a message in " + getCurrentStateName() + ". just abort it . msg what is " + msg.what);
            if (callListener != null) {
                callListener.onCallError(872004, "received a signaling message but engine not init yet. should init engine " +
                        "first.");
            }
            return false;
        }

        @Override
        public void enter() {
            super.enter();
            initEngine();
        }

        /**
         * The engine's app id is fetched first, either from the cache or from a background thread.
         * The engine is then built with it. On success, RtcConfig keeps the id and a move to idle
         * is queued. onEngineInitComplete is raised on every path except an init already in
         * progress.
         */
        private synchronized void initEngine() {
            if (!initializing) {
                initializing = true;
                fetchInfo(new RequestCallback<String>() {
                    @Override
                    public void gotResult(int respCode, String respMsg, String appid) {
                        onFetched(respCode, respMsg, appid);
                    }

                    public void onFetched(int respCode, String respMsg, String info) {
                        JLog.info(LOG_TAG, "[fetchAgoraAppid] respCode = " + respCode + " respMsg = "
                                + respMsg + " info = " + info);
                        InitResult initResult = new InitResult();

                        // If the id is empty or engine setup failed, initResult keeps the code set
                        // by initAgoraEngine. A non-zero fetch code then overrides it with the
                        // fetch error.
                        if (!TextUtils.isEmpty(info) && initAgoraEngine(info, initResult)) {
                            JLog.info(LOG_TAG, "[initEngine] jmrtc engine init success.");
                            // The app id is cached only after the engine has been built
                            // successfully, so a failed init does not leave a stored id behind.
                            RtcConfig.setAgoraAppId(info);
                            sendMessage(2, idleState);
                        } else if (respCode != 0) {
                            initResult.code = respCode;
                            initResult.message = respMsg;
                        }

                        if (callListener != null) {
                            callListener.onEngineInitComplete(initResult.code, initResult.message);
                        }
                        initializing = false;
                    }
                });
            }
        }

        /**
         * An app key is required; without one the callback gets 872100 at once. The cached engine
         * id is reused only when it exists and the app key still matches the stored one (compared
         * ignoring case). Otherwise EngineInitThread fetches it in the background and reports
         * through the same callback.
         */
        private void fetchInfo(final RequestCallback<String> callback) {
            String appKeyFromOnline = JCoreInterface.getAppKey();
            if (TextUtils.isEmpty(appKeyFromOnline)) {
                if (callback != null) {
                    callback.gotResult(872100, "jmrtc engine init failed. appkey is empty.", (String) null);
                }
                return;
            }

            boolean isAppkeyChange = false;
            String currentAppkey = RtcConfig.getAppKey();
            // When no app key has been stored yet, the comparison fails, the key is saved and a
            // fresh fetch is forced.
            if (!appKeyFromOnline.equalsIgnoreCase(currentAppkey)) {
                RtcConfig.setAppKey(appKeyFromOnline);
                isAppkeyChange = true;
            }

            boolean isInfoEmpty = TextUtils.isEmpty(RtcConfig.getAgoraAppId());
            JLog.debug(LOG_TAG, "[fetchInfo] isAppkeyChange = " + isAppkeyChange + " isInfoEmpty = " +
                    isInfoEmpty);

            if (isInfoEmpty || isAppkeyChange) {
                new EngineInitThread(callback).start();
            } else if (callback != null) {
                callback.gotResult(0, "ok", RtcConfig.getAgoraAppId());
            }
        }

        /**
         * Permissions are checked before any engine object is created. If the engine's init fails,
         * rtcEngine is set back to null. That keeps the null check in reinitEngine's path open for
         * another attempt.
         */
        private boolean initAgoraEngine(String agoraAppid, InitResult initResult) {
            boolean result;

            String[] permissionsNotGranted = checkPermissions(REQUIRED_PERMISSIONS);
            if (permissionsNotGranted.length == 0) {
                rtcEngine = new RtcEngineWrapper(agoraAppid);
                if (rtcEngine.init(context)) {
                    rtcEngine.setCallback(engineListener);
                    result = true;
                } else {
                    rtcEngine = null;
                    result = false;
                    initResult.code = 872101;
                    initResult.message = "jmrtc engine init failed. due to some error occurs . see logcat for more detail.";
                    JLog.error(LOG_TAG, "JMRTC engine init failed . ");
                }
            } else {
                result = false;
                JLog.error(LOG_TAG, "engine init failed . required permission not granted. ");
                initResult.code = 872105;
                initResult.message = "jmrtc engine init failed. due to required permission not " +
                        "granted.";
                if (callListener != null) {
                    callListener.onPermissionNotGranted(permissionsNotGranted);
                }

            }
            return result;
        }

        /**
         * Each permission is checked for this process's pid and uid. The result lists only the
         * ones not granted, and an empty array means every permission is held.
         */
        private String[] checkPermissions(String[] requiredPermissions) {
            List<String> permissionsNotGranted = new ArrayList<>();
            for (String permission : requiredPermissions) {
                JLog.info(LOG_TAG, "checkSelfPermission " + permission);
                if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    JLog.error(LOG_TAG, "[checkSelfPermission] permission not granted . permission = " + permission);
                    permissionsNotGranted.add(permission);
                }
                JLog.info(LOG_TAG, "checkSelfPermission  permissionsNotGranted = " + permissionsNotGranted );
            }
            return permissionsNotGranted.toArray(new String[permissionsNotGranted.size()]);
        }

        @Override
        public String getName() {
            return "uninit";
        }

        /**
         * The defaults are code 0 and "ok". They are overwritten only on failure paths.
         */
        private class InitResult {
            int code = 0;
            String message = "ok";
        }
    }

    /**
     * This is the resting state between calls. It only reacts to invite signaling, which creates
     * the session. The state then becomes outgoing when the local user sent the invite and
     * incoming otherwise.
     */
    private class IdleState extends TimeoutState {

        @Override
        public boolean processMessage(Message msg) {
            JLog.debug(LOG_TAG, "processMessage invoked . cur state = " + getCurrentState() + " msg.what = " +
                    msg.what + " msg.obj = " + msg.obj);
            // A message without an obj is rejected. This covers what 3 and any other bare message
            // arriving while idle.
            if (msg.obj == null) {
                JLog.warn(LOG_TAG, "msg.obj is null when receive a signaling message. cur state = " + getCurrentState() + " msg.what = " + msg.what);
                return false;
            }
            if (1 == msg.what) {
                JMSignalingMessage signaling = (JMSignalingMessage) msg.obj;
                if (SignalingType.TYPE_INVITE == signaling.getSignalingType()) {
                    // The session is created before the transition, so the next state's enter can
                    // pass it to the listener.
                    callSession = createCallSession(signaling);

                    if (JMRTCInternalUse.getMyUID() == signaling.getFromUid()) {
                        transitionTo(outgoingState);
                    } else {
                        transitionTo(incomingState);
                    }
                    return true;
                } else {
                    JLog.warn(LOG_TAG, "received a unSupport message at state " + this + " msg = " + msg.what);
                }
            }
            return false;
        }

        /**
         * Every path that ends a call passes through here. The old session is quit and dropped,
         * and the connected flag is cleared, so the next invite starts clean.
         */
        @Override
        public void enter() {
            super.enter();
            if (callSession != null) {
                callSession.quit();
            }
            isConnected = false;

            callSession = null;
        }

        @Override
        public String getName() {
            return "idle";
        }
    }

    /**
     * In this state the local user has invited others and waits up to 90 seconds for someone to
     * accept.
     */
    private class OutgoingState extends TimeoutState {

        @Override
        public boolean processMessage(Message msg) {
            // The inherited handler gets the first chance at every message. When it reports the
            // message as handled, the state-specific logic is skipped.
            boolean handled = super.processMessage(msg);
            if (handled) {
                return true;
            }

            if (msg.obj == null) {
                JLog.warn(LOG_TAG, "msg.obj is null when receive a signaling message. cur state = " +
                        getCurrentState() + " msg.what = " + msg.what);
                return false;
            }
            // Any what-2 target is accepted, including forceToDisconnecting and engine connection
            // loss.
            if (2 == msg.what) {
                transitionTo((UidHolder) msg.obj);
                return true;
            }
            if (1 == msg.what) {
                JMSignalingMessage signaling = (JMSignalingMessage) msg.obj;
                if (!preSignalingCheck(signaling)) {
                    return false;
                }
                switch (signaling.getSignalingType()) {
                    case TYPE_RINGING:
                        JLog.info(LOG_TAG, "[OutgoingState] ringing signaling is ignored in this version");
                        handled = true;
                        break;
                    // The first accept from an invitee merges the membership, takes the channel id
                    // and key from the message, and moves to connecting, which then joins the
                    // channel.
                    case TYPE_ACCEPT:
                        updateUidsInCallSession(signaling);
                        updateChannelIdInCallSession(signaling);
                        transitionTo(connectingState);
                        handled = true;
                        break;
                    case TYPE_INVITE:
                        onInviteReceivedDuringCall(signaling);
                        handled = true;
                        break;
                    case TYPE_CANCEL:
                    case TYPE_HANGUP:
                    case TYPE_BUSY:
                    case TYPE_REFUSE:
                        // Cancel, hangup, busy or refuse sent by the local user ends the call
                        // through disconnecting. The same signals from someone else only remove
                        // that user from the session.
                        if (JMRTCInternalUse.getMyUID() == signaling.getFromUid()) {
                            transitionTo(disconnectingState);
                            handled = true;
                        } else {
                            removeUidFromCallSession(signaling.getFromUid(), JMRtcClient
                                    .DisconnectReason.getReason(signaling.getSignalingType()));
                            handled = true;
                        }
                        break;
                    default:
                        JLog.warn(LOG_TAG, "received a unSupport message at state " + this + " msg = " + msg.what);
                }
            }
            return handled;
        }

        @Override
        public void enter() {
            super.enter();
            // This is 90000, in the same unit as the other state timeouts. exit removes it.
            scheduleTimeout(90 * 1000);
            if (callListener != null) {
                callListener.onCallOutgoing(callSession);
            }
        }

        @Override
        public void exit() {
            super.exit();
            cancelPendingTransition();

        }

        @Override
        protected void onTimeOut() {
            super.onTimeOut();
            sendSignalingMessage(callSession.getInvitingUids(), callSession.getJoinedMembers().keySet(),
                    callSession.getMediaType(), SignalingType.TYPE_CANCEL);
            notifyCallError(872002,
                    String.format("state time out. cur state is %s. will return to idle state immediately.", getCurrentStateName()));
            transitionTo(idleState);
        }

        @Override
        public String getName() {
            return "outgoing";
        }
    }

    /**
     * In this state an invite has been received and waits up to 60 seconds for the local user to
     * accept or refuse.
     */
    private class IncomingState extends TimeoutState {

        @Override
        public boolean processMessage(Message obj) {
            boolean handled = super.processMessage(obj);
            if (handled) {
                return true;
            }
            if (obj.obj == null) {
                JLog.warn(LOG_TAG, "msg.obj is null when receive a signaling message. cur state = " +
                        getCurrentState() + " msg.what = " + obj.what);
                return false;
            }
            if (2 == obj.what) {
                transitionTo((UidHolder) obj.obj);
                return true;
            }
            if (1 == obj.what) {
                JMSignalingMessage signaling = (JMSignalingMessage) obj.obj;
                if (!preSignalingCheck(signaling)) {
                    return false;
                }
                switch (signaling.getSignalingType()) {
                    case TYPE_RINGING:
                        JLog.info(LOG_TAG, "[IncomingState] ringing signaling is ignored in this version");
                        handled = true;
                        break;
                    case TYPE_ACCEPT:
                        // An accept from the local user (produced by createAcceptMessage and fed
                        // back) adopts its channel and moves to connecting. An accept from another
                        // invitee only merges the membership.
                        if (JMRTCInternalUse.getMyUID() == signaling.getFromUid()) {
                            updateChannelIdInCallSession(signaling);
                            transitionTo(connectingState);
                            handled = true;
                        } else {
                            updateUidsInCallSession(signaling);
                            handled = true;
                        }
                        break;
                    case TYPE_INVITE:
                        onInviteReceivedDuringCall(signaling);
                        handled = true;
                        break;
                    case TYPE_CANCEL:
                    case TYPE_HANGUP:
                    case TYPE_BUSY:
                    case TYPE_REFUSE:
                        // A cancel from the inviter, or the local user's own refuse, decides the
                        // next step by sender in the same way as outgoing. handled is set for both
                        // branches.
                        if (JMRTCInternalUse.getMyUID() == signaling.getFromUid()) {
                            transitionTo(disconnectingState);
                        } else {
                            removeUidFromCallSession(signaling.getFromUid(), JMRtcClient
                                    .DisconnectReason.getReason(signaling.getSignalingType()));
                        }
                        handled = true;
                        break;
                    default:
                        JLog.warn(LOG_TAG, "received a unSupport message at state " + this + " msg = " + obj.what);
                }
            }

            return handled;
        }

        @Override
        public void enter() {
            super.enter();
            // This is 60000 in the timeout unit. When it expires, a cancel is sent and the machine
            // returns to idle.
            scheduleTimeout(60 * 1000);
            if (callListener != null) {
                callListener.onCallInviteReceived(callSession);
            }
        }

        @Override
        public void exit() {
            super.exit();
            cancelPendingTransition();
        }

        @Override
        protected void onTimeOut() {
            super.onTimeOut();
            sendSignalingMessage(callSession.getInvitingUids(), callSession.getJoinedMembers().keySet(),
                    callSession.getMediaType(), SignalingType.TYPE_CANCEL);
            notifyCallError(872002,
                    String.format("state time out. cur state is %s. will return to idle state immediately.", getCurrentStateName()));
            transitionTo(idleState);
        }

        @Override
        public String getName() {
            return "incoming";
        }
    }

    /**
     * In this state the channel is being joined. It allows 30 seconds before giving up.
     * onRemoteVideoReady moves it to connected.
     */
    private class ConnectingState extends TimeoutState {
        @Override
        public boolean processMessage(Message msg) {
            boolean handled = super.processMessage(msg);
            if (handled) {
                return true;
            }
            if (msg.obj == null) {
                JLog.warn(LOG_TAG, "msg.obj is null when receive a signaling message. cur state = " + getCurrentStateName() + " msg.what = " + msg.what);
                return false;
            }
            if (2 == msg.what) {
                transitionTo((UidHolder) msg.obj);
                return true;
            }

            // Here the channel check runs before what is tested. A mismatched non-signaling
            // message is therefore also reported as unhandled.
            JMSignalingMessage signaling = (JMSignalingMessage) msg.obj;
            if (!preSignalingCheck(signaling)) {
                return false;
            }

            if (1 == msg.what) {
                switch (signaling.getSignalingType()) {
                    case TYPE_RINGING:
                        JLog.info(LOG_TAG, "[IncomingState] ringing signaling is ignored in this version");
                        handled = true;
                        break;
                    case TYPE_ACCEPT:
                        updateUidsInCallSession(signaling);
                        handled = true;
                        break;
                    case TYPE_INVITE:
                        onInviteReceivedDuringCall(signaling);
                        handled = true;
                        break;
                    case TYPE_CANCEL:
                    case TYPE_HANGUP:
                    case TYPE_BUSY:
                    case TYPE_REFUSE:
                        if (JMRTCInternalUse.getMyUID() == signaling.getFromUid()) {
                            transitionTo(disconnectingState);
                        } else {
                            removeUidFromCallSession(signaling.getFromUid(), JMRtcClient
                                    .DisconnectReason.getReason(signaling.getSignalingType()));
                        }

                        handled = true;
                        break;
                    default:
                        JLog.warn(LOG_TAG, "received a unSupport message at state " + this + " msg = " + msg.what);
                }
            }

            return handled;
        }

        @Override
        public void enter() {
            super.enter();
            // This timeout is scheduled before joinChannel, so it still runs if the join stalls.
            scheduleTimeout(30 * 1000);
            // The session must hold a channel key and id by now. Both outgoing and incoming copy
            // them in updateChannelIdInCallSession before moving here. The id is passed as its
            // decimal string.
            rtcEngine.joinChannel(callSession.getChannelKey(), String.valueOf(callSession.getChannelId()), callSession.getMediaType());
        }

        @Override
        public void exit() {
            super.exit();
            cancelPendingTransition();
        }

        @Override
        protected void onTimeOut() {
            super.onTimeOut();
            sendSignalingMessage(callSession.getInvitingUids(), callSession.getJoinedMembers().keySet(),
                    callSession.getMediaType(), SignalingType.TYPE_CANCEL);
            notifyCallError(872002,
                    String.format("state time out. cur state is %s. will return to idle state immediately.", getCurrentStateName()));
            // joinChannel has already been called, so a timeout goes through disconnecting, which
            // lets the engine leave the channel, rather than straight to idle.
            transitionTo(disconnectingState);
        }

        @Override
        public String getName() {
            return "connecting";
        }
    }

    /**
     * This is the live call. It schedules no timeout and stays until a transition or the local
     * user's own ending signal arrives.
     */
    private class ConnectedState extends TimeoutState {
        /**
         * Unlike the other active states, this does not give the inherited handler a first pass.
         * It reports true for every recognised signaling type and for what-2 moves. It reports
         * false for a null obj, a channel mismatch or an unknown type, and for any other what
         * value it still reports true.
         */
        @Override
        public boolean processMessage(Message msg) {
            JLog.debug(LOG_TAG, "processMessage invoked . cur state = " + getCurrentStateName() + " msg.what = " +
                    msg.what + " msg.obj = " + msg.obj);
            if (msg.obj == null) {
                JLog.warn(LOG_TAG, "msg.obj is null when receive a signaling message. cur state = " + getCurrentStateName() + " msg.what = " + msg.what);
                return false;
            }

            if (2 == msg.what) {
                transitionTo((UidHolder) msg.obj);
                return true;
            }

            if (1 == msg.what) {
                JMSignalingMessage signaling = (JMSignalingMessage) msg.obj;
                if (!preSignalingCheck(signaling)) {
                    return false;
                }
                switch (signaling.getSignalingType()) {
                    case TYPE_RINGING:
                        JLog.info(LOG_TAG, "[IncomingState] ringing signaling is ignored in this version");
                        break;
                    case TYPE_ACCEPT:
                        updateUidsInCallSession(signaling);
                        break;
                    case TYPE_INVITE:
                        onInviteReceivedDuringCall(signaling);
                        break;
                    case TYPE_CANCEL:
                    case TYPE_HANGUP:
                    case TYPE_BUSY:
                    case TYPE_REFUSE:
                        if (JMRTCInternalUse.getMyUID() == signaling.getFromUid()) {
                            transitionTo(disconnectingState);
                        } else {
                            removeUidFromCallSession(signaling.getFromUid(), JMRtcClient
                                    .DisconnectReason.getReason(signaling.getSignalingType()));
                        }
                        break;
                    default:
                        JLog.warn(LOG_TAG, "received a unSupport message at state " + this + " msg = " + msg.what);
                        // Only an unrecognised signaling type is reported as unhandled here.
                        // Ignored ringing and membership updates all count as handled.
                        return false;
                }
            }
            return true;
        }

        @Override
        public String getName() {
            return "connected";
        }
    }

    /**
     * In this state the call is ending. It waits up to 20 seconds for the engine to leave the
     * channel and ignores all signaling except transitions.
     */
    private class DisconnectingState extends TimeoutState {
        @Override
        public boolean processMessage(Message msg) {
            boolean handled = super.processMessage(msg);
            if (handled) {
                return true;
            }
            if (2 == msg.what) {
                transitionTo((UidHolder) msg.obj);
                return true;
            }

            // Signaling that arrives while disconnecting is dropped, including invites for a new
            // call.
            JLog.verbose(LOG_TAG, "[Disconnecting] ignore all message when disconnecting. msg = " + msg.obj);
            return false;
        }

        @Override
        public void enter() {
            super.enter();
            // The timeout is scheduled before the branch below. If the machine goes straight to
            // idle, exit cancels it again.
            scheduleTimeout(20 * 1000);
            JLog.debug(LOG_TAG, "[DisconnectingState] enter. isConnected flag = " + isConnected);
            // If the channel was joined, the engine is told to disconnect, and onLeaveChannel
            // later sends the pending signaling and queues idle. Otherwise there is nothing to
            // leave, so the signaling is sent now and the move to idle happens inside enter.
            if (isConnected) {
                rtcEngine.leaveChannel();
            } else {
                sendPendingSignaling();
                transitionTo(idleState);
            }
        }

        @Override
        public void exit() {
            // The disconnect reason comes from the message being handled when the state is left.
            // For example, a hangup queued by sendHangup gives getReason(TYPE_HANGUP), while a
            // timeout or a what-2 move gives hangup.
            super.exit();
            cancelPendingTransition();

            if (callListener != null) {
                JMRtcClient.DisconnectReason reason = JMRtcClient.DisconnectReason.hangup;

                Message msg = getCurrentMessage();
                if (msg != null && 1 == msg.what) {
                    JMSignalingMessage sig = (JMSignalingMessage) msg.obj;
                    reason = JMRtcClient.DisconnectReason.getReason(sig.getSignalingType());
                }

                // This fires once for each pass through disconnecting, before IdleState.enter
                // quits the session.
                callListener.onCallDisconnected(reason);
            }
        }

        /**
         * The engine did not report leaving within 20 seconds. The error is raised, the pending
         * signaling is sent anyway, and the machine forces its way to idle.
         */
        @Override
        protected void onTimeOut() {
            super.onTimeOut();
            notifyCallError(872002, String.format("state time " +
                    "out. cur state is %s. will return to idle state immediately.", getCurrentStateName()));
            sendPendingSignaling();
            transitionTo(idleState);
        }

        @Override
        public String getName() {
            return "disconnecting";
        }
    }

    /**
     * This is a linear scan of the joined members, comparing each stored engine uid as a decimal
     * string with the given one. It returns the IM uid of the first match, or null when no member
     * has that engine uid yet, or when the call has already ended.
     */
    private Long findJMessageUid(String agoraUid) {
        if (callSession == null) return null;
        Set<Map.Entry<Long, Integer>> entries = callSession.getJoinedMembers().entrySet();
        JLog.debug(LOG_TAG, "find jmessage uid from joinedMembers . entry set = " + entries + " agora uid = " + agoraUid);
        for (Map.Entry<Long, Integer> entry : entries) {
            if ((entry.getValue() != null) && (String.valueOf(entry.getValue()).equals(agoraUid))) {
                return entry.getKey();
            }
        }
        return null;
    }
}
