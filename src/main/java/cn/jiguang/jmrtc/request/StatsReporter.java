/*
 * Turns call data into protobuf requests and passes their bytes to
 * JMRTCInternalUse.sendRtcRequest. Each of the three request kinds is wrapped in a ConfigEnvelope
 * whose version field tells them apart: 1 for signaling built from a JMSignalingMessage, 2 for a
 * usage report, 3 for a channel uid sync. The second argument to sendRtcRequest is true for
 * signaling and sync requests and false for reports.
 */
package cn.jiguang.jmrtc.request;

import cn.jiguang.jmrtc.api.JMSignalingMessage;
import cn.jiguang.jmrtc.log.JLog;
import cn.jiguang.jmrtc.proto.CallProto;
import cn.jiguang.jmrtc.proto.SignalProto;
import com.google.protobuf.ByteString;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.jmrtc.JMRTCInternalUse;

/**
 * IM以及统计服务通信的方法
 */
public class StatsReporter {

    private static final String TAG = "b";

    /**
     * The callback argument is the one passed on; any callback stored in the message itself is not
     * used here.
     */
    public static void sendSignalingRequest(JMSignalingMessage jmSignalingMessage, RequestCallback<ByteString> callback) {
        JLog.d(TAG, "[sendSignalingReqest] jmSignalingMessage = " + jmSignalingMessage);
        JMRTCInternalUse.sendRtcRequest(buildSignalingRequest(jmSignalingMessage).toByteString(), true, callback);
    }

    public static void sendReportRequest(JMSignalingMessage.MediaType mediaType, long channelId, int useTime, CallProto.VideoQuality videoQuality, RequestCallback<ByteString> callback) {
        JLog.d(TAG, "[sendReportRequest] mediaType = " + mediaType + " channelID = " + channelId + " useTime = " + useTime + " video_type = " + videoQuality);
        JMRTCInternalUse.sendRtcRequest(buildReportRequest(mediaType, channelId, useTime, videoQuality).toByteString(), false, callback);
    }

    /**
     * 向信令服务器同步加入通话的uid以及channelid
     *
     * @param channelUid channelUid
     * @param channelId channelID
     * @param callback callback
     */
    public static void sendChannelUidSyncRequest(int channelUid, long channelId, RequestCallback<ByteString> callback) {
        JLog.d(TAG, "[sendChannelUidSyncRequest] channelUid = " + channelUid + " channelID = " + channelId);
        JMRTCInternalUse.sendRtcRequest(buildChannelUidSyncRequest(channelUid, channelId).toByteString(), true, callback);
    }


    /**
     * Requires the message's media type and signaling type to be set, since getCode is called on
     * both directly. The sender uid goes into the sequence field, inviting uids into member ids
     * and joined uids into candidate ids. The channel key goes into the payload as UTF-8 bytes,
     * and the channel id goes into duration.
     */
    private static SignalProto.ConfigEnvelope buildSignalingRequest(JMSignalingMessage message) {
        SignalProto.ConfigEnvelope.Builder builder = SignalProto.ConfigEnvelope.newBuilder();
        builder.setVersion(1);
        CallProto.CallMessage.Builder callMsgBuilder = CallProto.CallMessage.newBuilder()
                .setSequence(message.getFromUid())
                .setMediaType(CallProto.MediaType2.forNumber(message.getMediaType().getCode()))
                .setSignalType(CallProto.CallSignal.forNumber(message.getSignalingType().getCode()));
        if (message.getInvitingUids() != null) {
            callMsgBuilder.addAllMemberIds(message.getInvitingUids());
        }
        if (message.getJoinedUids() != null) {
            callMsgBuilder.addAllCandidateIds(message.getJoinedUids());
        }
        if (message.getChannelKey() != null) {
            callMsgBuilder.setPayload(ByteString.copyFromUtf8(message.getChannelKey()));
        }
        // A channel id of 0 is treated as unset and left out of the message.
        if (0 != message.getChannelID()) {
            callMsgBuilder.setDuration(message.getChannelID());
        }
        builder.setConfig(
                SignalProto.ConnectionConfig.newBuilder().setAudio(callMsgBuilder));
        return builder.build();
    }

    /**
     * The report's media config has no frame rate or bitrate: useTime goes into mode and the
     * channel id into id. The video quality is added only when it is not null.
     */
    private static SignalProto.ConfigEnvelope buildReportRequest(JMSignalingMessage.MediaType mediaType, long channelId, int useTime, CallProto.VideoQuality videoQuality) {
        SignalProto.ConfigEnvelope.Builder builder = SignalProto.ConfigEnvelope.newBuilder();
        builder.setVersion(2);
        CallProto.MediaConfig.Builder mediaBuilder = CallProto.MediaConfig.newBuilder()
                .setMediaType(CallProto.MediaType2.forNumber(mediaType.getCode()))
                .setMode(useTime)
                .setId(channelId);
        if (videoQuality != null) {
            mediaBuilder.setVideoQuality(videoQuality);
        }
        builder.setConfig(
                SignalProto.ConnectionConfig.newBuilder().setVideo(mediaBuilder));
        return builder.build();
    }

    private static SignalProto.ConfigEnvelope buildChannelUidSyncRequest(int channelUid, long channelId) {
        SignalProto.ConfigEnvelope.Builder builder = SignalProto.ConfigEnvelope.newBuilder();
        builder.setVersion(3);
        // The sender is always the current user's uid, read when the request is built rather than
        // taken from the caller.
        long fromId = JMRTCInternalUse.getMyUID();
        CallProto.Heartbeat heartBeat = CallProto.Heartbeat.newBuilder()
                .setSequence(channelUid)
                .setTimestamp(channelId)
                .setAckTimestamp(fromId)
                .build();
        builder.setConfig(
                SignalProto.ConnectionConfig.newBuilder().setScreen(heartBeat));
        return builder.build();
    }

}
