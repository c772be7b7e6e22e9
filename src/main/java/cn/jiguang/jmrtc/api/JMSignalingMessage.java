/*
 * Holds one call-signaling message: its kind, sender, invited and joined user ids, audio or video
 * mode, channel key and channel id, plus a reply callback. Instances come from the nested Builder.
 * Its build creates a fresh message, and its package-private buildFrom overwrites every field of
 * an existing one. After building, only the channel key and channel id can change, through the two
 * update methods. The two nested enums map each kind and mode to an integer code and back, and
 * request builders read those codes through getCode.
 */
package cn.jiguang.jmrtc.api;

import com.google.gson.annotations.Expose;
import com.google.protobuf.ByteString;
import cn.jpush.im.android.api.callback.RequestCallback;

import java.util.Set;

/**
 * 封装通话信令的对象
 */
public final class JMSignalingMessage {

    @Expose
    private SignalingType signalingType;

    @Expose
    private long fromUid;

    @Expose
    private Set<Long> invitingUids;

    @Expose
    private Set<Long> joinedUids;

    @Expose
    private MediaType mediaType;

    @Expose
    private String channelKey;

    @Expose
    private long channelID;

    private RequestCallback<ByteString> callback;

    public SignalingType getSignalingType() {
        return signalingType;
    }

    public long getFromUid() {
        return fromUid;
    }

    /**
     * Returns the stored set itself, so a caller who changes it changes this message; it is null
     * when the builder never set it.
     */
    public Set<Long> getInvitingUids() {
        return invitingUids;
    }

    public Set<Long> getJoinedUids() {
        return joinedUids;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public long getChannelID() {
        return channelID;
    }

    public RequestCallback<ByteString> getCallback() {
        return callback;
    }

    /**
     * Together with updateChannelID, this is the only way to change a built message; every other
     * field is fixed by the Builder.
     */
    public void updateChannelKey(String newKey) {
        channelKey = newKey;
    }

    public void updateChannelID(long channelID) {
        this.channelID = channelID;
    }

    @Override
    public String toString() {
        return "JMSignalingMessage{signalingType=" + signalingType + ", fromUid=" + fromUid + ", invitingUids="
                + invitingUids + ", joinedUids=" + joinedUids + ", mediaType=" + mediaType + ", channelKey='"
                + channelKey + "', channelID=" + channelID + "}";
    }

    public static class Builder {
        private SignalingType signalingType;
        private long fromUid;
        private Set<Long> invitingUids;
        private Set<Long> joinedUids;
        private MediaType mediaType;
        private String channelKey;
        private long channelID;
        private RequestCallback<ByteString> callback;

        public Builder setSignalingType(SignalingType signalingType) {
            this.signalingType = signalingType;
            return this;
        }

        public Builder setFromUid(long fromUid) {
            this.fromUid = fromUid;
            return this;
        }

        /**
         * Keeps the caller's set by reference with no copy, so later changes to that set show up
         * in the built message.
         */
        public Builder setInvitingUids(Set<Long> invitingUids) {
            this.invitingUids = invitingUids;
            return this;
        }

        public Builder setJoinedUids(Set<Long> joinedUids) {
            this.joinedUids = joinedUids;
            return this;
        }

        public Builder setMediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder setChannelKey(String channelKey) {
            this.channelKey = channelKey;
            return this;
        }

        public Builder setChannelID(long channelID) {
            this.channelID = channelID;
            return this;
        }

        public Builder setCallback(RequestCallback<ByteString> callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Copies every builder field onto the given message and returns that same message. Fields
         * never set here overwrite the target with null or 0. build passes a new instance.
         */
        JMSignalingMessage buildFrom(JMSignalingMessage message) {
            message.signalingType = signalingType;
            message.fromUid = fromUid;
            message.invitingUids = invitingUids;
            message.joinedUids = joinedUids;
            message.mediaType = mediaType;
            message.channelKey = channelKey;
            message.channelID = channelID;
            message.callback = callback;
            return message;
        }

        public JMSignalingMessage build(){
            return buildFrom(new JMSignalingMessage());
        }

    }

    public enum SignalingType {

        /**
         * 邀请
         */
        TYPE_INVITE(1),

        /**
         * 振铃
         */
        TYPE_RINGING(2),

        /**
         * 响应
         */
        TYPE_ACCEPT(3),

        /**
         * 忙
         */
        TYPE_BUSY(4),

        /**
         * 取消
         */
        TYPE_CANCEL(5),

        /**
         * 拒绝
         */
        TYPE_REFUSE(6),

        /**
         * 挂断
         */
        TYPE_HANGUP(7);

        /**
         * The integer code sent on the wire; StatsReporter passes it to
         * CallProto.CallSignal.forNumber.
         */
        private int code;

        public int getCode() {
            return code;
        }

        SignalingType(int codeValue) {
            code = codeValue;
        }

        /**
         * Maps a wire code back to its constant, 1 to TYPE_INVITE through 7 to TYPE_HANGUP,
         * matching the constructor codes above. Any other value, such as 0 or 8, gives null, so
         * callers must check the result. This overloads the enum's built-in valueOf(String), which
         * looks up by name instead.
         */
        public static SignalingType valueOf(int value) {
            switch (value) {
                case 1:
                    return TYPE_INVITE;
                case 2:
                    return TYPE_RINGING;
                case 3:
                    return TYPE_ACCEPT;
                case 4:
                    return TYPE_BUSY;
                case 5:
                    return TYPE_CANCEL;
                case 6:
                    return TYPE_REFUSE;
                case 7:
                    return TYPE_HANGUP;
                default:
                    return null;
            }
        }
    }

    public enum MediaType {
        /**
         * 音频通话
         */
        AUDIO(1),
        /**
         * 视频通话
         */
        VIDEO(2);

        private int code;

        MediaType(int codeValue) {
            code = codeValue;
        }

        /**
         * Follows the same scheme as SignalingType.valueOf: 1 gives AUDIO, 2 gives VIDEO, and any
         * other code returns null rather than throwing.
         */
        public static MediaType valueOf(int value) {
            switch (value) {
                case 1:
                    return AUDIO;
                case 2:
                    return VIDEO;
                default:
                    return null;
            }
        }

        public int getCode() {
            return code;
        }

    }

}
