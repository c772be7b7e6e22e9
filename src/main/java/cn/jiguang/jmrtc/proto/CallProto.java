/*
 * Defines the protocol buffers lite message and enum types for call signalling, each message
 * paired with a nested Builder. CallMessage carries a call's sequence, member and candidate ids,
 * media type, signal, payload and duration. CallStatus nests a CallMessage, and ParticipantList
 * repeats Participant. A Builder raises has-bits in its own bitField as setters run, and
 * buildPartial copies the values and remaps those bits into the immutable message. writeTo sends
 * only fields whose has-bit is set, after getSerializedSize has cached the total, while the stream
 * mergeFrom reads tags until it sees tag 0.
 */
package cn.jiguang.jmrtc.proto;

/**
 * Has no state of its own; every type below is a static nested member, so callers refer to them as
 * CallProto.CallMessage and so on.
 */
public final class CallProto {

    /**
     * Declares no accessors, so the getters exist only on the CallMessage class itself and not on
     * this interface or the Builder.
     */
    public interface CallMessageOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    }

    /**
     * Protobuf enum {@code CallProto.MediaType2}
     *
     * <pre>
     * 通话媒体类型
     * </pre>
     */
    public enum MediaType2
            implements com.google.protobuf.Internal.EnumLite {
        /**
         * <code>AUDIO = 1;</code>
         */
        AUDIO(0, 1),
        /**
         * <code>VIDEO = 2;</code>
         */
        VIDEO(1, 2),;


        /**
         * Returns the wire number, AUDIO 1 and VIDEO 2, which is one more than ordinal(); writeTo
         * and getSerializedSize send this value, not the ordinal.
         */
        public final int getNumber() {
            return value;
        }

        /**
         * Reverse of getNumber, used by the parsers; any number other than 1 or 2, including 0,
         * yields null, and the callers then leave the field unset instead of throwing.
         */
        public static MediaType2 forNumber(int value) {
            switch (value) {
                case 1:
                    return AUDIO;
                case 2:
                    return VIDEO;
                default:
                    return null;
            }
        }

        /**
         * Lookup in the EnumLiteMap shape the protobuf runtime works with; it only forwards to
         * forNumber, so both give the same answer for unknown numbers.
         */
        private static com.google.protobuf.Internal.EnumLiteMap<MediaType2>
                internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<MediaType2>() {
                    public MediaType2 findValueByNumber(int number) {
                        return MediaType2.forNumber(number);
                    }
                };

        /**
         * Wire number taken from the constructor's second argument; the first argument, a position
         * index, is not stored anywhere.
         */
        private final int value;

        private MediaType2(int index, int value) {
            this.value = value;
        }
    }

    /**
     * Protobuf enum {@code CallProto.CallSignal}
     *
     * <pre>
     * 通话呼叫信号类型
     * </pre>
     */
    public enum CallSignal
            implements com.google.protobuf.Internal.EnumLite {
        /**
         * <code>INVITE = 1;</code>
         */
        INVITE(0, 1),
        /**
         * <code>RINGING = 2;</code>
         */
        RINGING(1, 2),
        /**
         * <code>ACCEPT = 3;</code>
         */
        ACCEPT(2, 3),
        /**
         * <code>BUSY = 4;</code>
         */
        BUSY(3, 4),
        /**
         * <code>CANCEL = 5;</code>
         */
        CANCEL(4, 5),
        /**
         * <code>REFUSE = 6;</code>
         */
        REFUSE(5, 6),
        /**
         * <code>HANGUP = 7;</code>
         */
        HANGUP(6, 7),;


        /**
         * Wire number, 1 for INVITE up to 7 for HANGUP; it is always ordinal() plus one, so
         * ordinal must not be sent on the wire.
         */
        public final int getNumber() {
            return value;
        }

        /**
         * Maps 1 to 7 onto INVITE to HANGUP; any other number, such as 0 or 8, returns null, which
         * the CallMessage parser treats as leaving signal_type unset.
         */
        public static CallSignal forNumber(int value) {
            switch (value) {
                case 1:
                    return INVITE;
                case 2:
                    return RINGING;
                case 3:
                    return ACCEPT;
                case 4:
                    return BUSY;
                case 5:
                    return CANCEL;
                case 6:
                    return REFUSE;
                case 7:
                    return HANGUP;
                default:
                    return null;
            }
        }

        /**
         * Forwards to forNumber, so it rejects the same numbers outside 1 to 7.
         */
        private static com.google.protobuf.Internal.EnumLiteMap<CallSignal>
                internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<CallSignal>() {
                    public CallSignal findValueByNumber(int number) {
                        return CallSignal.forNumber(number);
                    }
                };

        /**
         * The number written by writeTo for signal_type, set once by the constructor.
         */
        private final int value;

        private CallSignal(int index, int value) {
            this.value = value;
        }
    }

    /**
     * Protobuf enum {@code CallProto.VideoQuality}
     *
     * <pre>
     * 视频质量等级定义
     * </pre>
     */
    public enum VideoQuality
            implements com.google.protobuf.Internal.EnumLite {
        /**
         * <pre>
         * 标清
         * </pre>
         *
         * <code>SD = 1;</code>
         */
        SD(0, 1),
        /**
         * <pre>
         *  高清
         * </pre>
         *
         * <code>HD = 2;</code>
         */
        HD(1, 2),
        /**
         * <pre>
         * 超清
         * </pre>
         *
         * <code>HDP = 3;</code>
         */
        HDP(2, 3),;


        /**
         * SD, HD and HDP send 1, 2 and 3; MediaConfig writes this number for video_quality.
         */
        public final int getNumber() {
            return value;
        }

        /**
         * Only 1, 2 and 3 resolve; the MediaConfig parser drops any other number and keeps
         * video_quality unset, so getVideoQuality then reports the SD default.
         */
        public static VideoQuality forNumber(int value) {
            switch (value) {
                case 1:
                    return SD;
                case 2:
                    return HD;
                case 3:
                    return HDP;
                default:
                    return null;
            }
        }

        /**
         * Forwards to forNumber, so an unknown quality number maps to null here too.
         */
        private static com.google.protobuf.Internal.EnumLiteMap<VideoQuality>
                internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<VideoQuality>() {
                    public VideoQuality findValueByNumber(int number) {
                        return VideoQuality.forNumber(number);
                    }
                };

        /**
         * Wire number given as the constructor's second argument; the index argument is not kept.
         */
        private final int value;

        private VideoQuality(int index, int value) {
            this.value = value;
        }
    }

    /**
     * Protobuf type {@code CallProto.CallMessage}
     *
     * <pre>
     * 呼叫消息
     * </pre>
     */
    public static final class CallMessage extends
            com.google.protobuf.GeneratedMessageLite implements
            CallMessageOrBuilder {
        // Use CallMessage.newBuilder() to construct.
        private CallMessage(Builder builder) {
            // Leaves every field at its Java default; Builder.buildPartial assigns the values and
            // the bitField directly on this instance right after the constructor returns.
            super(builder);

        }

        /**
         * Used only by the static block below to create the default instance without a builder;
         * initFields then sets its values.
         */
        private CallMessage(boolean noInit) {
        }

        /**
         * Shared empty message with no has-bits, empty id lists and the AUDIO and INVITE defaults;
         * mergeFrom compares against it by identity to skip work.
         */
        private static final CallMessage defaultInstance;

        public static CallMessage getDefaultInstance() {
            return defaultInstance;
        }

        public CallMessage getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Message has-bits: 0x01 sequence, 0x02 media_type, 0x04 signal_type, 0x08 payload, 0x10
         * duration. The repeated id lists have no bit and count as present when non-empty. The
         * Builder uses a different layout and buildPartial translates it.
         */
        private int bitField;
        /**
         * A uint64 held in a Java long, so a wire value above Long.MAX_VALUE reads back negative
         * while still encoding to the same bytes.
         */
        private long sequence;

        /**
         * <pre>
         * 消息序号
         * </pre>
         *
         * <code>optional uint64 sequence = 1;</code>
         */
        public boolean hasSequence() {
            return ((bitField & 0x00000001) == 0x00000001);
        }

        /**
         * <pre>
         * 消息序号
         * </pre>
         *
         * <code>optional uint64 sequence = 1;</code>
         */
        public long getSequence() {
            // Returns 0 when the field was never set, so only hasSequence tells an explicit 0 from
            // absence.
            return sequence;
        }

        /**
         * Holds either the shared empty list or a list that buildPartial wrapped as unmodifiable,
         * possibly the same object a Builder still references until that Builder's next edit
         * copies it.
         */
        private java.util.List<java.lang.Long> memberIds_;

        /**
         * <pre>
         * 成员ID
         * </pre>
         *
         * <code>repeated uint64 member_ids = 2;</code>
         */
        public java.util.List<java.lang.Long> getMemberIdsList() {
            // Hands out the stored list itself, which is unmodifiable; new ids must go through a
            // Builder.
            return memberIds_;
        }

        /**
         * Follows the same storage and sharing rules as memberIds_.
         */
        private java.util.List<java.lang.Long> candidateIds_;

        /**
         * <code>repeated uint64 candidate_ids = 3;</code>
         */
        public java.util.List<java.lang.Long> getCandidateIdsList() {
            return candidateIds_;
        }

        /**
         * Holds AUDIO when unset, because initFields and the Builder both start from AUDIO;
         * hasMediaType tells whether the value was actually sent.
         */
        private MediaType2 mediaType;

        /**
         * <code>optional .CallProto.MediaType2 media_type = 4;</code>
         */
        public boolean hasMediaType() {
            return ((bitField & 0x00000002) == 0x00000002);
        }

        /**
         * <code>optional .CallProto.MediaType2 media_type = 4;</code>
         */
        public MediaType2 getMediaType() {
            return mediaType;
        }

        /**
         * Holds INVITE when unset, so an absent signal reads like an invitation unless
         * hasSignalType is checked.
         */
        private CallSignal signalType;

        /**
         * <code>optional .CallProto.CallSignal signal_type = 5;</code>
         */
        public boolean hasSignalType() {
            return ((bitField & 0x00000004) == 0x00000004);
        }

        /**
         * <code>optional .CallProto.CallSignal signal_type = 5;</code>
         */
        public CallSignal getSignalType() {
            return signalType;
        }

        /**
         * ByteString is immutable; when unset this is ByteString.EMPTY.
         */
        private com.google.protobuf.ByteString payload;

        /**
         * <pre>
         * 载荷数据
         * </pre>
         *
         * <code>optional bytes payload = 6;</code>
         */
        public boolean hasPayload() {
            return ((bitField & 0x00000008) == 0x00000008);
        }

        /**
         * <pre>
         * 载荷数据
         * </pre>
         *
         * <code>optional bytes payload = 6;</code>
         */
        public com.google.protobuf.ByteString getPayload() {
            return payload;
        }

        /**
         * Unsigned 64-bit on the wire, 0 when absent; hasDuration separates a sent 0 from no
         * value.
         */
        private long duration;

        /**
         * <pre>
         * 通话时长
         * </pre>
         *
         * <code>optional uint64 duration = 7;</code>
         */
        public boolean hasDuration() {
            return ((bitField & 0x00000010) == 0x00000010);
        }

        /**
         * <pre>
         * 通话时长
         * </pre>
         *
         * <code>optional uint64 duration = 7;</code>
         */
        public long getDuration() {
            return duration;
        }

        /**
         * Runs only for the default instance from the static block; built messages receive their
         * values from Builder.buildPartial instead.
         */
        private void initFields() {
            sequence = 0L;
            memberIds_ = java.util.Collections.emptyList();
            candidateIds_ = java.util.Collections.emptyList();
            mediaType = MediaType2.AUDIO;
            signalType = CallSignal.INVITE;
            payload = com.google.protobuf.ByteString.EMPTY;
            duration = 0L;
        }

        /**
         * Validation cache: -1 means not yet checked and 1 means valid. No field is required, so
         * the first call stores 1 and returns true.
         */
        private int memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            int isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Called first so the memoized size is filled in before any bytes go out; the returned
            // number is not needed here.
            getSerializedSize();
            // Fields are written in ascending field number, each guarded by its has-bit, so an
            // unset field costs no bytes.
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.writeUInt64(1, (long) sequence);
            }
            // Repeated ids are written unpacked: each element gets its own tag, 16 for field 2,
            // followed by its varint. The ids 5 and 300 therefore produce tag, 5, tag and a 2-byte
            // varint.
            for (int i = 0; i < memberIds_.size(); i++) {
                output.writeUInt64(2, (long) memberIds_.get(i));
            }
            for (int i = 0; i < candidateIds_.size(); i++) {
                output.writeUInt64(3, (long) candidateIds_.get(i));
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                output.writeEnum(4, (int) mediaType.getNumber());
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                output.writeEnum(5, (int) signalType.getNumber());
            }
            if (((bitField & 0x00000008) == 0x00000008)) {
                output.writeBytes(6, (com.google.protobuf.ByteString) payload);
            }
            if (((bitField & 0x00000010) == 0x00000010)) {
                output.writeUInt64(7, (long) duration);
            }
        }

        /**
         * -1 means not computed yet. The cache stays valid because no field of a built message is
         * reassigned after buildPartial returns.
         */
        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size +=
                        com.google.protobuf.CodedOutputStream
                                .computeUInt64Size(1, (long) sequence);
            }
            {
                // Sums the varint length of each member id. 5 takes 1 byte and 300 takes 2; a
                // negative long, meaning a uint64 above Long.MAX_VALUE, takes 10.
                int dataSize = 0;
                for (int i = 0; i < memberIds_.size(); i++) {
                    dataSize +=
                            com.google.protobuf.CodedOutputStream
                                    .computeUInt64SizeNoTag((long) memberIds_.get(i));
                }
                size += dataSize;
                // Adds one tag byte per element, since tag 16 fits in a single varint byte.
                // Example: ids 5 and 300 give 3 data bytes plus 2 tag bytes, 5 in total.
                size += 1 * getMemberIdsList().size();
            }
            {
                int dataSize = 0;
                for (int i = 0; i < candidateIds_.size(); i++) {
                    dataSize +=
                            com.google.protobuf.CodedOutputStream
                                    .computeUInt64SizeNoTag((long) candidateIds_.get(i));
                }
                size += dataSize;
                // Tag 24 for field 3 also fits in one byte, so each candidate id adds exactly one
                // tag byte on top of its varint.
                size += 1 * getCandidateIdsList().size();
            }
            // An enum costs a one-byte tag plus its number as a varint; media_type VIDEO (2) adds
            // 2 bytes.
            if (((bitField & 0x00000002) == 0x00000002)) {
                size +=
                        com.google.protobuf.CodedOutputStream
                                .computeEnumSize(4, (int) mediaType.getNumber());
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                size +=
                        com.google.protobuf.CodedOutputStream
                                .computeEnumSize(5, (int) signalType.getNumber());
            }
            // Bytes cost a tag, a length varint and the data; a 200-byte payload adds 1 + 2 + 200
            // = 203, since 200 needs a two-byte varint.
            if (((bitField & 0x00000008) == 0x00000008)) {
                size +=
                        com.google.protobuf.CodedOutputStream
                                .computeBytesSize(6, (com.google.protobuf.ByteString) payload);
            }
            if (((bitField & 0x00000010) == 0x00000010)) {
                size +=
                        com.google.protobuf.CodedOutputStream
                                .computeUInt64Size(7, (long) duration);
            }
            // Stores the total so later calls, including the one at the top of writeTo, return at
            // once.
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws java.io.ObjectStreamException {
            // Hands Java serialization the replacement object produced by the superclass instead
            // of this instance.
            return super.writeReplace();
        }

        /**
         * Every new Builder starts with empty lists, AUDIO, INVITE, zeros and no has-bits.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies only the fields the prototype reports as present; its lists are borrowed rather
         * than copied until the new builder edits them.
         */
        public static Builder newBuilder(CallMessage prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Returns a separate builder preloaded from this message; editing it leaves this message
         * as it is.
         */
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Protobuf type {@code CallProto.CallMessage}
         *
         * <pre>
         * 呼叫消息
         * </pre>
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        CallMessage, Builder> implements
                CallMessageOrBuilder {
            // Construct using CallProto.CallMessage.newBuilder()
            private Builder() {
                // init has an empty body, so the field initialisers below define the starting
                // state.
                init();
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Clears every builder bit, 0x01 through 0x40, including the two list-ownership bits,
             * so the next add allocates a fresh ArrayList instead of writing into a list that a
             * built message may share.
             */
            public Builder clear() {
                super.clear();
                sequence = 0L;
                bitField = (bitField & ~0x00000001);
                memberIds_ = java.util.Collections.emptyList();
                bitField = (bitField & ~0x00000002);
                candidateIds_ = java.util.Collections.emptyList();
                bitField = (bitField & ~0x00000004);
                mediaType = MediaType2.AUDIO;
                bitField = (bitField & ~0x00000008);
                signalType = CallSignal.INVITE;
                bitField = (bitField & ~0x00000010);
                payload = com.google.protobuf.ByteString.EMPTY;
                bitField = (bitField & ~0x00000020);
                duration = 0L;
                bitField = (bitField & ~0x00000040);
                return this;
            }

            public Builder clone() {
                // buildPartial freezes the current lists, so after cloning both builders share
                // them until one of them edits and thereby copies first.
                return create().mergeFrom(buildPartial());
            }

            public CallMessage getDefaultInstanceForType() {
                return CallMessage.getDefaultInstance();
            }

            /**
             * Because the result's isInitialized checks no fields, this returns the same message
             * that buildPartial would.
             */
            public CallMessage build() {
                CallMessage result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Translates builder bits into message bits: 0x01 stays 0x01, 0x08 becomes 0x02, 0x10
             * becomes 0x04, 0x20 becomes 0x08 and 0x40 becomes 0x10. Bits 0x02 and 0x04 only
             * record list ownership and are not carried over. Example: builder bits 0x49
             * (sequence, media type, duration) become 0x13.
             */
            public CallMessage buildPartial() {
                CallMessage result = new CallMessage(this);
                // Snapshot of the bits taken before the list steps below clear 0x02 and 0x04 in
                // the live field; the scalar checks read this copy.
                int from_bitField = bitField;
                int to_bitField = 0;
                if (((from_bitField & 0x00000001) == 0x00000001)) {
                    to_bitField |= 0x00000001;
                }
                result.sequence = sequence;
                // If the builder owns a mutable list, it is wrapped unmodifiable and ownership is
                // dropped. The message and the builder then share the wrapper, and the builder's
                // next add copies it first, so the built message's list never changes.
                if (((bitField & 0x00000002) == 0x00000002)) {
                    memberIds_ = java.util.Collections.unmodifiableList(memberIds_);
                    bitField = (bitField & ~0x00000002);
                }
                result.memberIds_ = memberIds_;
                if (((bitField & 0x00000004) == 0x00000004)) {
                    candidateIds_ = java.util.Collections.unmodifiableList(candidateIds_);
                    bitField = (bitField & ~0x00000004);
                }
                result.candidateIds_ = candidateIds_;
                if (((from_bitField & 0x00000008) == 0x00000008)) {
                    to_bitField |= 0x00000002;
                }
                result.mediaType = mediaType;
                if (((from_bitField & 0x00000010) == 0x00000010)) {
                    to_bitField |= 0x00000004;
                }
                result.signalType = signalType;
                if (((from_bitField & 0x00000020) == 0x00000020)) {
                    to_bitField |= 0x00000008;
                }
                result.payload = payload;
                if (((from_bitField & 0x00000040) == 0x00000040)) {
                    to_bitField |= 0x00000010;
                }
                result.duration = duration;
                // The message gets its own compacted bit set; the builder keeps its bits, apart
                // from the ownership bits cleared above.
                result.bitField = to_bitField;
                return result;
            }

            private void init() {
            }

            /**
             * Scalars present in other overwrite ours, while repeated ids are appended. Merging
             * ids [1, 2] into a builder that holds [3] yields [3, 1, 2].
             */
            public Builder mergeFrom(CallMessage other) {
                // An identity check only; an equal but distinct empty message still goes through
                // the steps below, with no effect.
                if (other == CallMessage.getDefaultInstance()) return this;
                if (other.hasSequence()) {
                    setSequence(other.getSequence());
                }
                if (!other.memberIds_.isEmpty()) {
                    // With nothing of our own, the builder borrows the other message's
                    // unmodifiable list instead of copying it, and marks it as not owned so a
                    // later add copies before writing.
                    if (memberIds_.isEmpty()) {
                        memberIds_ = other.memberIds_;
                        bitField = (bitField & ~0x00000002);
                    } else {
                        // Both lists hold values, so ours is made an owned ArrayList before the
                        // other ids are appended.
                        ensureMemberIdsIsMutable();
                        memberIds_.addAll(other.memberIds_);
                    }

                }
                if (!other.candidateIds_.isEmpty()) {
                    if (candidateIds_.isEmpty()) {
                        candidateIds_ = other.candidateIds_;
                        bitField = (bitField & ~0x00000004);
                    } else {
                        ensureCandidateIdsIsMutable();
                        candidateIds_.addAll(other.candidateIds_);
                    }

                }
                if (other.hasMediaType()) {
                    setMediaType(other.getMediaType());
                }
                if (other.hasSignalType()) {
                    setSignalType(other.getSignalType());
                }
                if (other.hasPayload()) {
                    setPayload(other.getPayload());
                }
                if (other.hasDuration()) {
                    setDuration(other.getDuration());
                }
                return this;
            }

            /**
             * Builder-side check; no field is required, so it returns true.
             */
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Reads tag after tag. A tag is the field number shifted left 3 bits, OR the wire
             * type, so field 2 as a varint is 16 and as a length-delimited block is 18. Fields may
             * come in any order; a repeated scalar overwrites, and repeated ids accumulate.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        // readTag yields 0 at the end of the input or of an enclosing length
                        // limit, which ends this message.
                        case 0:

                            return this;
                        default: {
                            // Unrecognised tags go to parseUnknownField, which skips them; a false
                            // result, as at an end-group tag, ends this message.
                            if (!parseUnknownField(input, extensionRegistry, tag)) {

                                return this;
                            }
                            break;
                        }
                        case 8: {
                            bitField |= 0x00000001;
                            sequence = input.readUInt64();
                            break;
                        }
                        // Unpacked member id: one varint per tag, appended after making the list
                        // owned.
                        case 16: {
                            ensureMemberIdsIsMutable();
                            memberIds_.add(input.readUInt64());
                            break;
                        }
                        // Packed member ids: a length prefix followed by varints. pushLimit
                        // confines reading to that block and popLimit restores the outer limit.
                        // Packed and unpacked entries may be mixed, and all of them are appended.
                        case 18: {
                            int length = input.readRawVarint32();
                            int limit = input.pushLimit(length);
                            while (input.getBytesUntilLimit() > 0) {
                                addMemberIds(input.readUInt64());
                            }
                            input.popLimit(limit);
                            break;
                        }
                        // Unpacked candidate id, tag 24 being field 3 as a varint.
                        case 24: {
                            ensureCandidateIdsIsMutable();
                            candidateIds_.add(input.readUInt64());
                            break;
                        }
                        // Packed candidate ids, read under a pushed limit just like the packed
                        // member ids.
                        case 26: {
                            int length = input.readRawVarint32();
                            int limit = input.pushLimit(length);
                            while (input.getBytesUntilLimit() > 0) {
                                addCandidateIds(input.readUInt64());
                            }
                            input.popLimit(limit);
                            break;
                        }
                        // A number that forNumber does not know is read and discarded; the has-bit
                        // stays clear and any earlier media_type value remains.
                        case 32: {
                            int rawValue = input.readEnum();
                            MediaType2 value = MediaType2.forNumber(rawValue);
                            if (value != null) {
                                bitField |= 0x00000008;
                                mediaType = value;
                            }
                            break;
                        }
                        case 40: {
                            int rawValue = input.readEnum();
                            // Same rule for signal_type: an unknown number such as 9 leaves the
                            // field unchanged and unset.
                            CallSignal value = CallSignal.forNumber(rawValue);
                            if (value != null) {
                                bitField |= 0x00000010;
                                signalType = value;
                            }
                            break;
                        }
                        // Tag 50 is field 6 with the length-delimited wire type; readBytes
                        // consumes the length prefix and the data.
                        case 50: {
                            bitField |= 0x00000020;
                            payload = input.readBytes();
                            break;
                        }
                        case 56: {
                            bitField |= 0x00000040;
                            duration = input.readUInt64();
                            break;
                        }
                    }
                }
            }

            /**
             * Builder bit layout: 0x01 sequence, 0x02 member list owned, 0x04 candidate list
             * owned, 0x08 media_type, 0x10 signal_type, 0x20 payload, 0x40 duration.
             */
            private int bitField;

            private long sequence;

            /**
             * <pre>
             * 消息序号
             * </pre>
             *
             * <code>optional uint64 sequence = 1;</code>
             */
            public Builder setSequence(long value) {
                // Raises the builder's sequence bit, 0x01, so buildPartial marks the field present
                // even when the value is 0.
                bitField |= 0x00000001;
                sequence = value;

                return this;
            }

            /**
             * Starts as the shared immutable empty list and is replaced by an ArrayList on the
             * first write.
             */
            private java.util.List<java.lang.Long> memberIds_ = java.util.Collections.emptyList();

            /**
             * Copy-on-write guard: when bit 0x02 is clear the builder does not own the list, so it
             * is copied into a new ArrayList and the bit is raised. Later calls do nothing until
             * buildPartial or mergeFrom gives ownership up again.
             */
            private void ensureMemberIdsIsMutable() {
                if (!((bitField & 0x00000002) == 0x00000002)) {
                    memberIds_ = new java.util.ArrayList<java.lang.Long>(memberIds_);
                    bitField |= 0x00000002;
                }
            }

            /**
             * <pre>
             * 成员ID
             * </pre>
             *
             * <code>repeated uint64 member_ids = 2;</code>
             */
            public Builder addMemberIds(long value) {
                // Goes through the guard first, since the current list may be empty, immutable or
                // shared with a built message.
                ensureMemberIdsIsMutable();
                memberIds_.add(value);

                return this;
            }

            /**
             * <pre>
             * 成员ID
             * </pre>
             *
             * <code>repeated uint64 member_ids = 2;</code>
             */
            public Builder addAllMemberIds(
                    Iterable<? extends java.lang.Long> values) {
                // Makes the list owned, then lets the superclass addAll append each value from the
                // iterable to it.
                ensureMemberIdsIsMutable();
                super.addAll(values, memberIds_);
                return this;
            }

            private java.util.List<java.lang.Long> candidateIds_ = java.util.Collections.emptyList();

            /**
             * Copy-on-write guard for the candidate ids, using ownership bit 0x04.
             */
            private void ensureCandidateIdsIsMutable() {
                if (!((bitField & 0x00000004) == 0x00000004)) {
                    candidateIds_ = new java.util.ArrayList<java.lang.Long>(candidateIds_);
                    bitField |= 0x00000004;
                }
            }

            /**
             * <code>repeated uint64 candidate_ids = 3;</code>
             */
            public Builder addCandidateIds(long value) {
                // Guard first, so an id is never added to a list that a built message still holds.
                ensureCandidateIdsIsMutable();
                candidateIds_.add(value);

                return this;
            }

            /**
             * <code>repeated uint64 candidate_ids = 3;</code>
             */
            public Builder addAllCandidateIds(
                    Iterable<? extends java.lang.Long> values) {
                // The list is owned before the superclass appends every value in the iterable.
                ensureCandidateIdsIsMutable();
                super.addAll(values, candidateIds_);
                return this;
            }

            /**
             * Starts at AUDIO, matching the default instance, so a message built without
             * setMediaType still reads AUDIO.
             */
            private MediaType2 mediaType = MediaType2.AUDIO;

            /**
             * <code>optional .CallProto.MediaType2 media_type = 4;</code>
             */
            public Builder setMediaType(MediaType2 value) {
                // Null cannot stand for unset; only clear() drops the has-bit 0x08.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField |= 0x00000008;
                mediaType = value;

                return this;
            }

            /**
             * Starts at INVITE, matching the default instance.
             */
            private CallSignal signalType = CallSignal.INVITE;

            /**
             * <code>optional .CallProto.CallSignal signal_type = 5;</code>
             */
            public Builder setSignalType(CallSignal value) {
                // Rejects null before touching the bit, so a failed call leaves both the bit 0x10
                // and the value unchanged.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField |= 0x00000010;
                signalType = value;

                return this;
            }

            /**
             * Starts as ByteString.EMPTY, matching the message default.
             */
            private com.google.protobuf.ByteString payload = com.google.protobuf.ByteString.EMPTY;

            /**
             * <pre>
             * 载荷数据
             * </pre>
             *
             * <code>optional bytes payload = 6;</code>
             */
            public Builder setPayload(com.google.protobuf.ByteString value) {
                // Rejects null; an explicit ByteString.EMPTY still sets bit 0x20, so the field is
                // written as a zero-length value.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField |= 0x00000020;
                payload = value;

                return this;
            }

            /**
             * Has no initialiser, so it starts at 0L.
             */
            private long duration;

            /**
             * <pre>
             * 通话时长
             * </pre>
             *
             * <code>optional uint64 duration = 7;</code>
             */
            public Builder setDuration(long value) {
                // Bit 0x40 in the builder becomes 0x10 in the built message.
                bitField |= 0x00000040;
                duration = value;

                return this;
            }
        }

        static {
            // Runs once when the class loads: the instance is made through the noInit constructor
            // without a builder, then initFields supplies the defaults, and its bitField stays 0.
            defaultInstance = new CallMessage(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Declares no accessors; the Heartbeat getters live on the message class only.
     */
    public interface HeartbeatOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }

    /**
     * Protobuf type {@code CallProto.Heartbeat}
     *
     * <pre>
     * 心跳检测消息
     * </pre>
     */
    public static final class Heartbeat extends
            com.google.protobuf.GeneratedMessageLite implements
            HeartbeatOrBuilder {
        // Use Heartbeat.newBuilder() to construct.
        private Heartbeat(Builder builder) {
            // Fields stay at their Java defaults until Builder.buildPartial assigns them.
            super(builder);

        }

        private Heartbeat(boolean noInit) {
        }

        /**
         * Shared empty heartbeat with no has-bits and all values 0; mergeFrom skips it by
         * identity.
         */
        private static final Heartbeat defaultInstance;

        public static Heartbeat getDefaultInstance() {
            return defaultInstance;
        }

        public Heartbeat getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Has-bits 0x01 timestamp, 0x02 sequence and 0x04 ack_timestamp. The Builder uses the same
         * layout, so buildPartial copies bits one to one.
         */
        private int bitField;
        /**
         * A uint64 held in a long; 0 when absent.
         */
        private long timestamp;

        /**
         * <code>optional uint64 timestamp = 1;</code>
         */
        public boolean hasTimestamp() {
            return ((bitField & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional uint64 timestamp = 1;</code>
         */
        public long getTimestamp() {
            return timestamp;
        }

        /**
         * A uint32 held in an int: values from 2^31 upward read back negative, yet writeUInt32
         * sends the same bits.
         */
        private int sequence;

        /**
         * <code>optional uint32 sequence = 2;</code>
         */
        public boolean hasSequence() {
            return ((bitField & 0x00000002) == 0x00000002);
        }

        /**
         * <code>optional uint32 sequence = 2;</code>
         */
        public int getSequence() {
            return sequence;
        }

        /**
         * A uint64 held in a long; 0 when hasAckTimestamp is false.
         */
        private long ackTimestamp;

        /**
         * <code>optional uint64 ack_timestamp = 3;</code>
         */
        public boolean hasAckTimestamp() {
            return ((bitField & 0x00000004) == 0x00000004);
        }

        /**
         * <code>optional uint64 ack_timestamp = 3;</code>
         */
        public long getAckTimestamp() {
            return ackTimestamp;
        }

        /**
         * Runs only for the default instance, setting all three values to zero.
         */
        private void initFields() {
            timestamp = 0L;
            sequence = 0;
            ackTimestamp = 0L;
        }

        /**
         * -1 until first checked; with no required field the first call stores 1.
         */
        private int memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            int isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Fills the size cache before writing; the value itself is not used here.
            getSerializedSize();
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.writeUInt64(1, (long) timestamp);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, (int) sequence);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                output.writeUInt64(3, (long) ackTimestamp);
            }
        }

        /**
         * -1 means not yet computed; a built heartbeat is never modified, so the cached value
         * stays correct.
         */
        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size +=
                        com.google.protobuf.CodedOutputStream
                                .computeUInt64Size(1, (long) timestamp);
            }
            // A uint32 field costs a tag byte plus its varint; sequence 300 adds 1 + 2 = 3 bytes.
            if (((bitField & 0x00000002) == 0x00000002)) {
                size +=
                        com.google.protobuf.CodedOutputStream
                                .computeUInt32Size(2, (int) sequence);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                size +=
                        com.google.protobuf.CodedOutputStream
                                .computeUInt64Size(3, (long) ackTimestamp);
            }
            // With all three fields set to 1 the total is 2 + 2 + 2 = 6 bytes.
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws java.io.ObjectStreamException {
            // Java serialization receives the superclass replacement object instead of this
            // instance.
            return super.writeReplace();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies only the fields the prototype marks as present.
         */
        public static Builder newBuilder(Heartbeat prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Protobuf type {@code CallProto.Heartbeat}
         *
         * <pre>
         * 心跳检测消息
         * </pre>
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        Heartbeat, Builder> implements
                HeartbeatOrBuilder {
            // Construct using CallProto.Heartbeat.newBuilder()
            private Builder() {
                init();
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets all three values and their bits, so the next build reports none of them as
             * present.
             */
            public Builder clear() {
                super.clear();
                timestamp = 0L;
                bitField = (bitField & ~0x00000001);
                sequence = 0;
                bitField = (bitField & ~0x00000002);
                ackTimestamp = 0L;
                bitField = (bitField & ~0x00000004);
                return this;
            }

            public Builder clone() {
                // Copies through buildPartial and mergeFrom, so only the present fields carry over
                // to the new builder.
                return create().mergeFrom(buildPartial());
            }

            public Heartbeat getDefaultInstanceForType() {
                return Heartbeat.getDefaultInstance();
            }

            /**
             * isInitialized checks no fields, so this returns what buildPartial returns.
             */
            public Heartbeat build() {
                Heartbeat result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * No repeated fields, so there is nothing to freeze; later setters do not touch the
             * built heartbeat because every field is a primitive copied here.
             */
            public Heartbeat buildPartial() {
                Heartbeat result = new Heartbeat(this);
                int from_bitField = bitField;
                int to_bitField = 0;
                if (((from_bitField & 0x00000001) == 0x00000001)) {
                    to_bitField |= 0x00000001;
                }
                result.timestamp = timestamp;
                if (((from_bitField & 0x00000002) == 0x00000002)) {
                    to_bitField |= 0x00000002;
                }
                result.sequence = sequence;
                if (((from_bitField & 0x00000004) == 0x00000004)) {
                    to_bitField |= 0x00000004;
                }
                result.ackTimestamp = ackTimestamp;
                result.bitField = to_bitField;
                return result;
            }

            private void init() {
            }

            /**
             * Only fields present in other overwrite ours; merging a heartbeat that holds only
             * ack_timestamp keeps our timestamp and sequence.
             */
            public Builder mergeFrom(Heartbeat other) {
                if (other == Heartbeat.getDefaultInstance()) return this;
                if (other.hasTimestamp()) {
                    setTimestamp(other.getTimestamp());
                }
                if (other.hasSequence()) {
                    setSequence(other.getSequence());
                }
                if (other.hasAckTimestamp()) {
                    setAckTimestamp(other.getAckTimestamp());
                }
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Tags 8, 16 and 24 are fields 1 to 3 as varints; a later occurrence of a field
             * replaces the earlier value.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:

                            return this;
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {

                                return this;
                            }
                            break;
                        }
                        case 8: {
                            bitField |= 0x00000001;
                            timestamp = input.readUInt64();
                            break;
                        }
                        case 16: {
                            bitField |= 0x00000002;
                            // readUInt32 returns the raw 32 bits as an int, so large values appear
                            // negative.
                            sequence = input.readUInt32();
                            break;
                        }
                        case 24: {
                            bitField |= 0x00000004;
                            ackTimestamp = input.readUInt64();
                            break;
                        }
                    }
                }
            }

            /**
             * Same bit layout as the message: 0x01 timestamp, 0x02 sequence, 0x04 ack_timestamp.
             */
            private int bitField;

            private long timestamp;

            /**
             * <code>optional uint64 timestamp = 1;</code>
             */
            public Builder setTimestamp(long value) {
                // Sets bit 0x01 so the value is written even when it is 0.
                bitField |= 0x00000001;
                timestamp = value;

                return this;
            }

            private int sequence;

            /**
             * <code>optional uint32 sequence = 2;</code>
             */
            public Builder setSequence(int value) {
                bitField |= 0x00000002;
                sequence = value;

                return this;
            }

            private long ackTimestamp;

            /**
             * <code>optional uint64 ack_timestamp = 3;</code>
             */
            public Builder setAckTimestamp(long value) {
                bitField |= 0x00000004;
                ackTimestamp = value;

                return this;
            }
        }

        static {
            // Created once at class load through the noInit constructor, then given zero values by
            // initFields.
            defaultInstance = new Heartbeat(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Declares no accessors; getId and getType live on Participant.
     */
    public interface ParticipantOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }

    /**
     * Protobuf type {@code CallProto.Participant}
     *
     * <pre>
     * 通话参与者
     * </pre>
     */
    public static final class Participant extends
            com.google.protobuf.GeneratedMessageLite implements
            ParticipantOrBuilder {
        // Use Participant.newBuilder() to construct.
        private Participant(Builder builder) {
            // Fields stay at their defaults until Builder.buildPartial assigns them.
            super(builder);

        }

        private Participant(boolean noInit) {
        }

        /**
         * Shared empty participant; ParticipantList's parser uses a fresh builder per entry rather
         * than this instance.
         */
        private static final Participant defaultInstance;

        public static Participant getDefaultInstance() {
            return defaultInstance;
        }

        public Participant getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Has-bits 0x01 id and 0x02 type, in the same layout as the Builder.
         */
        private int bitField;
        private long id;

        /**
         * <code>optional uint64 id = 1;</code>
         */
        public boolean hasId() {
            return ((bitField & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional uint64 id = 1;</code>
         */
        public long getId() {
            return id;
        }

        /**
         * An unsigned 32-bit number held in an int; no enum in this file restricts its values.
         */
        private int type;

        /**
         * <code>optional uint32 type = 2;</code>
         */
        public boolean hasType() {
            return ((bitField & 0x00000002) == 0x00000002);
        }

        /**
         * <code>optional uint32 type = 2;</code>
         */
        public int getType() {
            return type;
        }

        /**
         * Runs only for the default instance.
         */
        private void initFields() {
            id = 0L;
            type = 0;
        }

        /**
         * -1 until the first call, then 1, since no field is required.
         */
        private int memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            int isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Fills the cache first, which also serves ParticipantList when it asks this
            // participant for its length.
            getSerializedSize();
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.writeUInt64(1, (long) id);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, (int) type);
            }
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // Example: id 1 and type 2 take 2 + 2 = 4 bytes.
            if (((bitField & 0x00000001) == 0x00000001)) {
                size +=
                        com.google.protobuf.CodedOutputStream
                                .computeUInt64Size(1, (long) id);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                size +=
                        com.google.protobuf.CodedOutputStream
                                .computeUInt32Size(2, (int) type);
            }
            // Cached because ParticipantList reads each participant's size both while sizing and
            // while writing.
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies only the present fields of the prototype.
         */
        public static Builder newBuilder(Participant prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Protobuf type {@code CallProto.Participant}
         *
         * <pre>
         * 通话参与者
         * </pre>
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        Participant, Builder> implements
                ParticipantOrBuilder {
            // Construct using CallProto.Participant.newBuilder()
            private Builder() {
                init();
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets id and type and clears both bits.
             */
            public Builder clear() {
                super.clear();
                id = 0L;
                bitField = (bitField & ~0x00000001);
                type = 0;
                bitField = (bitField & ~0x00000002);
                return this;
            }

            public Builder clone() {
                // Round-trips through buildPartial, so both builders end up with the same values
                // and bits.
                return create().mergeFrom(buildPartial());
            }

            public Participant getDefaultInstanceForType() {
                return Participant.getDefaultInstance();
            }

            /**
             * No required fields, so this never throws for a Participant.
             */
            public Participant build() {
                Participant result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Bits and primitive values copy one to one, and the builder stays usable afterwards.
             */
            public Participant buildPartial() {
                Participant result = new Participant(this);
                int from_bitField = bitField;
                int to_bitField = 0;
                if (((from_bitField & 0x00000001) == 0x00000001)) {
                    to_bitField |= 0x00000001;
                }
                result.id = id;
                if (((from_bitField & 0x00000002) == 0x00000002)) {
                    to_bitField |= 0x00000002;
                }
                result.type = type;
                result.bitField = to_bitField;
                return result;
            }

            private void init() {
            }

            /**
             * Fields present in other overwrite ours; absent ones leave ours unchanged.
             */
            public Builder mergeFrom(Participant other) {
                if (other == Participant.getDefaultInstance()) return this;
                if (other.hasId()) {
                    setId(other.getId());
                }
                if (other.hasType()) {
                    setType(other.getType());
                }
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Tag 8 is id and tag 16 is type, both varints; any other tag is skipped, and tag 0
             * ends the entry.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:

                            return this;
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {

                                return this;
                            }
                            break;
                        }
                        case 8: {
                            bitField |= 0x00000001;
                            id = input.readUInt64();
                            break;
                        }
                        case 16: {
                            bitField |= 0x00000002;
                            type = input.readUInt32();
                            break;
                        }
                    }
                }
            }

            /**
             * Bit 0x01 id and 0x02 type, as in the message.
             */
            private int bitField;

            private long id;

            /**
             * <code>optional uint64 id = 1;</code>
             */
            public Builder setId(long value) {
                // Marks id present even when it is 0.
                bitField |= 0x00000001;
                id = value;

                return this;
            }

            private int type;

            /**
             * <code>optional uint32 type = 2;</code>
             */
            public Builder setType(int value) {
                // Marks type present even when it is 0.
                bitField |= 0x00000002;
                type = value;

                return this;
            }
        }

        static {
            // Created once at class load, with zero id and type and no has-bits.
            defaultInstance = new Participant(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Declares no accessors; the getters live on ParticipantList.
     */
    public interface ParticipantListOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }

    /**
     * Protobuf type {@code CallProto.ParticipantList}
     *
     * <pre>
     * 参与者列表
     * </pre>
     */
    public static final class ParticipantList extends
            com.google.protobuf.GeneratedMessageLite implements
            ParticipantListOrBuilder {
        // Use ParticipantList.newBuilder() to construct.
        private ParticipantList(Builder builder) {
            // The session id, participant list and bits are assigned by Builder.buildPartial after
            // this constructor returns.
            super(builder);

        }

        private ParticipantList(boolean noInit) {
        }

        /**
         * Shared empty list message; mergeFrom skips it by identity.
         */
        private static final ParticipantList defaultInstance;

        public static ParticipantList getDefaultInstance() {
            return defaultInstance;
        }

        public ParticipantList getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Only 0x01, session_id, is a message bit; the participant list counts as present when it
         * is non-empty.
         */
        private int bitField;
        private long sessionId;

        /**
         * <code>optional uint64 session_id = 1;</code>
         */
        public boolean hasSessionId() {
            return ((bitField & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional uint64 session_id = 1;</code>
         */
        public long getSessionId() {
            return sessionId;
        }

        /**
         * Either the shared empty list or an unmodifiable wrapper made by buildPartial, possibly
         * still referenced by a Builder until that Builder copies on its next add.
         */
        private java.util.List<Participant> participants_;

        /**
         * <code>repeated .CallProto.Participant participants = 2;</code>
         */
        public java.util.List<Participant> getParticipantsList() {
            return participants_;
        }

        /**
         * Runs only for the default instance.
         */
        private void initFields() {
            sessionId = 0L;
            participants_ = java.util.Collections.emptyList();
        }

        /**
         * -1 until first checked; participants are not checked, since no field anywhere is
         * required.
         */
        private int memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            int isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Fills the cache first. writeMessage then prefixes each participant with a length
            // taken from its own memoized getSerializedSize.
            getSerializedSize();
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.writeUInt64(1, (long) sessionId);
            }
            // Participants go out in list order, each under its own tag 18.
            for (int i = 0; i < participants_.size(); i++) {
                output.writeMessage(2, (com.google.protobuf.MessageLite) participants_.get(i));
            }
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size +=
                        com.google.protobuf.CodedOutputStream
                                .computeUInt64Size(1, (long) sessionId);
            }
            // Each entry costs tag 18 (1 byte), a length varint and the nested size; a Participant
            // with id 1 and type 2 (4 bytes) adds 1 + 1 + 4 = 6.
            for (int i = 0; i < participants_.size(); i++) {
                size +=
                        com.google.protobuf.CodedOutputStream
                                .computeMessageSize(2, (com.google.protobuf.MessageLite) participants_.get(i));
            }
            // The cache holds because neither the list nor the participants in it change after
            // building.
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws java.io.ObjectStreamException {
            // Java serialization gets the superclass replacement object instead of this instance.
            return super.writeReplace();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Borrows the prototype's participant list without copying it until the new builder adds.
         */
        public static Builder newBuilder(ParticipantList prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Protobuf type {@code CallProto.ParticipantList}
         *
         * <pre>
         * 参与者列表
         * </pre>
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        ParticipantList, Builder> implements
                ParticipantListOrBuilder {
            // Construct using CallProto.ParticipantList.newBuilder()
            private Builder() {
                init();
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Clears session_id and the ownership bit 0x02, so the next add copies rather than
             * writing into a list a built message may hold.
             */
            public Builder clear() {
                super.clear();
                sessionId = 0L;
                bitField = (bitField & ~0x00000001);
                participants_ = java.util.Collections.emptyList();
                bitField = (bitField & ~0x00000002);
                return this;
            }

            public Builder clone() {
                // buildPartial freezes the list, so both builders share it until one adds and
                // thereby copies.
                return create().mergeFrom(buildPartial());
            }

            public ParticipantList getDefaultInstanceForType() {
                return ParticipantList.getDefaultInstance();
            }

            public ParticipantList build() {
                ParticipantList result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * The session bit maps 0x01 to 0x01; bit 0x02 only records list ownership and is
             * cleared once the list is wrapped unmodifiable, so the built message keeps a fixed
             * list.
             */
            public ParticipantList buildPartial() {
                ParticipantList result = new ParticipantList(this);
                int from_bitField = bitField;
                int to_bitField = 0;
                if (((from_bitField & 0x00000001) == 0x00000001)) {
                    to_bitField |= 0x00000001;
                }
                result.sessionId = sessionId;
                if (((bitField & 0x00000002) == 0x00000002)) {
                    participants_ = java.util.Collections.unmodifiableList(participants_);
                    bitField = (bitField & ~0x00000002);
                }
                result.participants_ = participants_;
                result.bitField = to_bitField;
                return result;
            }

            private void init() {
            }

            /**
             * Appends the other message's participants; when ours is empty the other list is
             * borrowed and the ownership bit cleared, so a later add copies first.
             */
            public Builder mergeFrom(ParticipantList other) {
                if (other == ParticipantList.getDefaultInstance()) return this;
                if (other.hasSessionId()) {
                    setSessionId(other.getSessionId());
                }
                if (!other.participants_.isEmpty()) {
                    if (participants_.isEmpty()) {
                        participants_ = other.participants_;
                        bitField = (bitField & ~0x00000002);
                    } else {
                        ensureParticipantsIsMutable();
                        participants_.addAll(other.participants_);
                    }

                }
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Tag 8 is session_id and tag 18 is one participant; each tag 18 adds one entry, so
             * repeated entries accumulate.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:

                            return this;
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {

                                return this;
                            }
                            break;
                        }
                        case 8: {
                            bitField |= 0x00000001;
                            sessionId = input.readUInt64();
                            break;
                        }
                        // readMessage bounds reading to the entry's length prefix and fills a
                        // fresh Participant.Builder, and buildPartial then appends the result
                        // without an initialization check.
                        case 18: {
                            Participant.Builder subBuilder = Participant.newBuilder();
                            input.readMessage(subBuilder, extensionRegistry);
                            addParticipants(subBuilder.buildPartial());
                            break;
                        }
                    }
                }
            }

            /**
             * 0x01 marks session_id; 0x02 means this builder owns its participant list as an
             * ArrayList.
             */
            private int bitField;

            private long sessionId;

            /**
             * <code>optional uint64 session_id = 1;</code>
             */
            public Builder setSessionId(long value) {
                // Marks session_id present even when it is 0.
                bitField |= 0x00000001;
                sessionId = value;

                return this;
            }

            /**
             * Starts as the shared immutable empty list.
             */
            private java.util.List<Participant> participants_ = java.util.Collections.emptyList();

            /**
             * Copy-on-write guard: without bit 0x02 the list may be immutable or shared, so it is
             * copied into a new ArrayList and bit 0x02 is raised.
             */
            private void ensureParticipantsIsMutable() {
                if (!((bitField & 0x00000002) == 0x00000002)) {
                    participants_ = new java.util.ArrayList<Participant>(participants_);
                    bitField |= 0x00000002;
                }
            }

            /**
             * <code>repeated .CallProto.Participant participants = 2;</code>
             */
            public Builder addParticipants(Participant value) {
                // Null is refused before the list is touched, so entries added here are never
                // null.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureParticipantsIsMutable();
                participants_.add(value);

                return this;
            }
        }

        static {
            // Created once at class load with session id 0 and an empty list.
            defaultInstance = new ParticipantList(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Declares no accessors; the getters live on CallStatus.
     */
    public interface CallStatusOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }

    /**
     * Protobuf type {@code CallProto.CallStatus}
     *
     * <pre>
     * 呼叫状态通知
     * </pre>
     */
    public static final class CallStatus extends
            com.google.protobuf.GeneratedMessageLite implements
            CallStatusOrBuilder {
        // Use CallStatus.newBuilder() to construct.
        private CallStatus(Builder builder) {
            // active, info and the bits are assigned by Builder.buildPartial after construction.
            super(builder);

        }

        private CallStatus(boolean noInit) {
        }

        /**
         * Shared empty status: active false, info the empty CallMessage, no has-bits.
         */
        private static final CallStatus defaultInstance;

        public static CallStatus getDefaultInstance() {
            return defaultInstance;
        }

        public CallStatus getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Has-bits 0x01 active and 0x02 info, in the same layout as the Builder.
         */
        private int bitField;
        private boolean active;

        /**
         * <code>optional bool active = 1;</code>
         */
        public boolean hasActive() {
            return ((bitField & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional bool active = 1;</code>
         */
        public boolean getActive() {
            return active;
        }

        /**
         * When unset this holds the shared empty CallMessage, so getInfo returns that default
         * instead of null.
         */
        private CallMessage info;

        /**
         * <code>optional .CallProto.CallMessage info = 2;</code>
         */
        public boolean hasInfo() {
            return ((bitField & 0x00000002) == 0x00000002);
        }

        /**
         * <code>optional .CallProto.CallMessage info = 2;</code>
         */
        public CallMessage getInfo() {
            return info;
        }

        /**
         * Runs only for the default instance.
         */
        private void initFields() {
            active = false;
            info = CallMessage.getDefaultInstance();
        }

        /**
         * -1 until first checked; info is not checked either, since it has no required fields.
         */
        private int memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            int isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Fills the cache first; writeMessage then writes info with a length prefix taken from
            // info's own getSerializedSize.
            getSerializedSize();
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.writeBool(1, (boolean) active);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                output.writeMessage(2, (com.google.protobuf.MessageLite) info);
            }
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // A bool costs 2 bytes, one for the tag and one for the value.
            if (((bitField & 0x00000001) == 0x00000001)) {
                size +=
                        com.google.protobuf.CodedOutputStream
                                .computeBoolSize(1, (boolean) active);
            }
            // info costs tag 18, a length varint and info's own size; an info holding only
            // sequence 1 (2 bytes) adds 1 + 1 + 2 = 4.
            if (((bitField & 0x00000002) == 0x00000002)) {
                size +=
                        com.google.protobuf.CodedOutputStream
                                .computeMessageSize(2, (com.google.protobuf.MessageLite) info);
            }
            // Cached; the nested CallMessage memoizes its own size as well.
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(CallStatus prototype) {
            // Merges the prototype's info field by field rather than replacing it.
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Protobuf type {@code CallProto.CallStatus}
         *
         * <pre>
         * 呼叫状态通知
         * </pre>
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        CallStatus, Builder> implements
                CallStatusOrBuilder {
            // Construct using CallProto.CallStatus.newBuilder()
            private Builder() {
                init();
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets active to false and info to the shared empty CallMessage, and clears both
             * bits.
             */
            public Builder clear() {
                super.clear();
                active = false;
                bitField = (bitField & ~0x00000001);
                info = CallMessage.getDefaultInstance();
                bitField = (bitField & ~0x00000002);
                return this;
            }

            public Builder clone() {
                // Goes through buildPartial and mergeFrom, so the clone's info is merged from the
                // same immutable CallMessage.
                return create().mergeFrom(buildPartial());
            }

            public CallStatus getDefaultInstanceForType() {
                return CallStatus.getDefaultInstance();
            }

            public CallStatus build() {
                CallStatus result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Bits copy one to one. info is assigned as it is; CallMessage instances are not
             * changed after building, so the builder and the result may share it.
             */
            public CallStatus buildPartial() {
                CallStatus result = new CallStatus(this);
                int from_bitField = bitField;
                int to_bitField = 0;
                if (((from_bitField & 0x00000001) == 0x00000001)) {
                    to_bitField |= 0x00000001;
                }
                result.active = active;
                if (((from_bitField & 0x00000002) == 0x00000002)) {
                    to_bitField |= 0x00000002;
                }
                result.info = info;
                result.bitField = to_bitField;
                return result;
            }

            private void init() {
            }

            /**
             * active is overwritten, while info is merged field by field through mergeInfo rather
             * than replaced.
             */
            public Builder mergeFrom(CallStatus other) {
                if (other == CallStatus.getDefaultInstance()) return this;
                if (other.hasActive()) {
                    setActive(other.getActive());
                }
                if (other.hasInfo()) {
                    mergeInfo(other.getInfo());
                }
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Tag 8 is active and tag 18 is info; any other tag is skipped.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:

                            return this;
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {

                                return this;
                            }
                            break;
                        }
                        case 8: {
                            bitField |= 0x00000001;
                            active = input.readBool();
                            break;
                        }
                        // A repeated info field merges into the existing one instead of replacing
                        // it. The current info is loaded into a sub-builder, the new bytes are
                        // read on top, and the result replaces info. Example: the first occurrence
                        // sets sequence 1 and the second sets duration 30, so the final info has
                        // both.
                        case 18: {
                            CallMessage.Builder subBuilder = CallMessage.newBuilder();
                            if (hasInfo()) {
                                subBuilder.mergeFrom(getInfo());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setInfo(subBuilder.buildPartial());
                            break;
                        }
                    }
                }
            }

            /**
             * 0x01 marks active and 0x02 marks info, as in the message.
             */
            private int bitField;

            private boolean active;

            /**
             * <code>optional bool active = 1;</code>
             */
            public Builder setActive(boolean value) {
                // Marks active present even when false, so false is then written on the wire.
                bitField |= 0x00000001;
                active = value;

                return this;
            }

            /**
             * Starts as the shared empty CallMessage.
             */
            private CallMessage info = CallMessage.getDefaultInstance();

            /**
             * <code>optional .CallProto.CallMessage info = 2;</code>
             */
            public boolean hasInfo() {
                // Builder-side presence check, which the parser uses to decide whether to merge
                // into an existing info.
                return ((bitField & 0x00000002) == 0x00000002);
            }

            /**
             * <code>optional .CallProto.CallMessage info = 2;</code>
             */
            public CallMessage getInfo() {
                // Returns the current nested message, which is the shared default when unset.
                return info;
            }

            /**
             * <code>optional .CallProto.CallMessage info = 2;</code>
             */
            public Builder setInfo(CallMessage value) {
                // Rejects null; a present info is replaced whole, without merging.
                if (value == null) {
                    throw new NullPointerException();
                }
                info = value;

                bitField |= 0x00000002;
                return this;
            }

            /**
             * <code>optional .CallProto.CallMessage info = 2;</code>
             */
            public Builder mergeInfo(CallMessage value) {
                // Merges only when info is present and is not the shared default; otherwise value
                // replaces it outright, which avoids building a copy of an empty message. When
                // merging, the scalars in value win and its id lists are appended.
                if (((bitField & 0x00000002) == 0x00000002) &&
                        info != CallMessage.getDefaultInstance()) {
                    info =
                            CallMessage.newBuilder(info).mergeFrom(value).buildPartial();
                } else {
                    info = value;
                }

                bitField |= 0x00000002;
                return this;
            }
        }

        static {
            // Created once at class load with active false and the empty CallMessage as info.
            defaultInstance = new CallStatus(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Declares no accessors; the getters live on MediaConfig.
     */
    public interface MediaConfigOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }

    /**
     * Protobuf type {@code CallProto.MediaConfig}
     *
     * <pre>
     * 媒体类型及视频质量设置
     * </pre>
     */
    public static final class MediaConfig extends
            com.google.protobuf.GeneratedMessageLite implements
            MediaConfigOrBuilder {
        // Use MediaConfig.newBuilder() to construct.
        private MediaConfig(Builder builder) {
            // All four values and the bits are assigned by Builder.buildPartial after
            // construction.
            super(builder);

        }

        private MediaConfig(boolean noInit) {
        }

        /**
         * Shared empty config: AUDIO, id 0, mode 0, SD, and no has-bits.
         */
        private static final MediaConfig defaultInstance;

        public static MediaConfig getDefaultInstance() {
            return defaultInstance;
        }

        public MediaConfig getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Has-bits 0x01 media_type, 0x02 id, 0x04 mode and 0x08 video_quality, in the same layout
         * as the Builder.
         */
        private int bitField;
        /**
         * Reads AUDIO when unset; hasMediaType tells whether it was actually sent.
         */
        private MediaType2 mediaType;

        /**
         * <code>optional .CallProto.MediaType2 media_type = 1;</code>
         */
        public boolean hasMediaType() {
            return ((bitField & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional .CallProto.MediaType2 media_type = 1;</code>
         */
        public MediaType2 getMediaType() {
            return mediaType;
        }

        /**
         * A uint64 held in a long; 0 when absent.
         */
        private long id;

        /**
         * <code>optional uint64 id = 2;</code>
         */
        public boolean hasId() {
            return ((bitField & 0x00000002) == 0x00000002);
        }

        /**
         * <code>optional uint64 id = 2;</code>
         */
        public long getId() {
            return id;
        }

        /**
         * An unsigned 32-bit number held in an int; no enum in this file restricts it.
         */
        private int mode;

        /**
         * <code>optional uint32 mode = 3;</code>
         */
        public boolean hasMode() {
            return ((bitField & 0x00000004) == 0x00000004);
        }

        /**
         * <code>optional uint32 mode = 3;</code>
         */
        public int getMode() {
            return mode;
        }

        /**
         * Reads SD when unset or when the parser met an unknown quality number.
         */
        private VideoQuality videoQuality;

        /**
         * <code>optional .CallProto.VideoQuality video_quality = 4;</code>
         */
        public boolean hasVideoQuality() {
            return ((bitField & 0x00000008) == 0x00000008);
        }

        /**
         * <code>optional .CallProto.VideoQuality video_quality = 4;</code>
         */
        public VideoQuality getVideoQuality() {
            return videoQuality;
        }

        /**
         * Runs only for the default instance.
         */
        private void initFields() {
            mediaType = MediaType2.AUDIO;
            id = 0L;
            mode = 0;
            videoQuality = VideoQuality.SD;
        }

        /**
         * -1 until first checked, then 1, since no field is required.
         */
        private int memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            int isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Fills the cache before writing; the result is not used here.
            getSerializedSize();
            // Written by field number: media_type, id, mode, then video_quality.
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.writeEnum(1, (int) mediaType.getNumber());
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                output.writeUInt64(2, (long) id);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                output.writeUInt32(3, (int) mode);
            }
            if (((bitField & 0x00000008) == 0x00000008)) {
                output.writeEnum(4, (int) videoQuality.getNumber());
            }
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // Example: VIDEO, id 1, mode 0 and HD, all set, take 2 + 2 + 2 + 2 = 8 bytes. Mode 0
            // still costs its tag and a zero byte, because presence decides and not the value.
            if (((bitField & 0x00000001) == 0x00000001)) {
                size +=
                        com.google.protobuf.CodedOutputStream
                                .computeEnumSize(1, (int) mediaType.getNumber());
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                size +=
                        com.google.protobuf.CodedOutputStream
                                .computeUInt64Size(2, (long) id);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                size +=
                        com.google.protobuf.CodedOutputStream
                                .computeUInt32Size(3, (int) mode);
            }
            if (((bitField & 0x00000008) == 0x00000008)) {
                size +=
                        com.google.protobuf.CodedOutputStream
                                .computeEnumSize(4, (int) videoQuality.getNumber());
            }
            // Cached; a built config is never modified.
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws java.io.ObjectStreamException {
            // Java serialization receives the superclass replacement object instead of this
            // instance.
            return super.writeReplace();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies only the present fields of the prototype.
         */
        public static Builder newBuilder(MediaConfig prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Protobuf type {@code CallProto.MediaConfig}
         *
         * <pre>
         * 媒体类型及视频质量设置
         * </pre>
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        MediaConfig, Builder> implements
                MediaConfigOrBuilder {
            // Construct using CallProto.MediaConfig.newBuilder()
            private Builder() {
                init();
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Restores AUDIO, 0, 0 and SD and clears all four bits.
             */
            public Builder clear() {
                super.clear();
                mediaType = MediaType2.AUDIO;
                bitField = (bitField & ~0x00000001);
                id = 0L;
                bitField = (bitField & ~0x00000002);
                mode = 0;
                bitField = (bitField & ~0x00000004);
                videoQuality = VideoQuality.SD;
                bitField = (bitField & ~0x00000008);
                return this;
            }

            public Builder clone() {
                // Round-trips through buildPartial, so the clone carries the same values and bits.
                return create().mergeFrom(buildPartial());
            }

            public MediaConfig getDefaultInstanceForType() {
                return MediaConfig.getDefaultInstance();
            }

            /**
             * No required fields, so this returns what buildPartial returns.
             */
            public MediaConfig build() {
                MediaConfig result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Fields and bits copy one to one; with no lists, the builder can keep being used
             * after building.
             */
            public MediaConfig buildPartial() {
                MediaConfig result = new MediaConfig(this);
                int from_bitField = bitField;
                int to_bitField = 0;
                if (((from_bitField & 0x00000001) == 0x00000001)) {
                    to_bitField |= 0x00000001;
                }
                result.mediaType = mediaType;
                if (((from_bitField & 0x00000002) == 0x00000002)) {
                    to_bitField |= 0x00000002;
                }
                result.id = id;
                if (((from_bitField & 0x00000004) == 0x00000004)) {
                    to_bitField |= 0x00000004;
                }
                result.mode = mode;
                if (((from_bitField & 0x00000008) == 0x00000008)) {
                    to_bitField |= 0x00000008;
                }
                result.videoQuality = videoQuality;
                result.bitField = to_bitField;
                return result;
            }

            private void init() {
            }

            /**
             * Each field present in other overwrites ours; absent fields leave ours unchanged.
             */
            public Builder mergeFrom(MediaConfig other) {
                if (other == MediaConfig.getDefaultInstance()) return this;
                if (other.hasMediaType()) {
                    setMediaType(other.getMediaType());
                }
                if (other.hasId()) {
                    setId(other.getId());
                }
                if (other.hasMode()) {
                    setMode(other.getMode());
                }
                if (other.hasVideoQuality()) {
                    setVideoQuality(other.getVideoQuality());
                }
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Tags 8 and 32 are the enum fields 1 and 4, while 16 and 24 are id and mode; any
             * other tag is skipped.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:

                            return this;
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {

                                return this;
                            }
                            break;
                        }
                        // An unknown media number is read and dropped, leaving bit 0x01 clear and
                        // the earlier value in place.
                        case 8: {
                            int rawValue = input.readEnum();
                            MediaType2 value = MediaType2.forNumber(rawValue);
                            if (value != null) {
                                bitField |= 0x00000001;
                                mediaType = value;
                            }
                            break;
                        }
                        case 16: {
                            bitField |= 0x00000002;
                            id = input.readUInt64();
                            break;
                        }
                        case 24: {
                            bitField |= 0x00000004;
                            mode = input.readUInt32();
                            break;
                        }
                        // An unknown quality number such as 4 is dropped the same way, and bit
                        // 0x08 stays clear.
                        case 32: {
                            int rawValue = input.readEnum();
                            VideoQuality value = VideoQuality.forNumber(rawValue);
                            if (value != null) {
                                bitField |= 0x00000008;
                                videoQuality = value;
                            }
                            break;
                        }
                    }
                }
            }

            /**
             * Same layout as the message: 0x01 media_type, 0x02 id, 0x04 mode, 0x08 video_quality.
             */
            private int bitField;

            private long id;

            private int mode;

            /**
             * Starts at AUDIO and SD, matching the default instance.
             */
            private MediaType2 mediaType = MediaType2.AUDIO;

            private VideoQuality videoQuality = VideoQuality.SD;

            /**
             * <code>optional .CallProto.MediaType2 media_type = 1;</code>
             */
            public Builder setMediaType(MediaType2 value) {
                // Null is rejected; only clear() removes bit 0x01.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField |= 0x00000001;
                mediaType = value;

                return this;
            }

            /**
             * <code>optional uint64 id = 2;</code>
             */
            public Builder setId(long value) {
                // Marks id present even when it is 0.
                bitField |= 0x00000002;
                id = value;

                return this;
            }

            /**
             * <code>optional uint32 mode = 3;</code>
             */
            public Builder setMode(int value) {
                // Marks mode present even when it is 0, so 0 is then written.
                bitField |= 0x00000004;
                mode = value;

                return this;
            }

            /**
             * <code>optional .CallProto.VideoQuality video_quality = 4;</code>
             */
            public Builder setVideoQuality(VideoQuality value) {
                // Null is rejected before bit 0x08 is raised, so a failed call changes nothing.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField |= 0x00000008;
                videoQuality = value;

                return this;
            }
        }

        static {
            // Created once at class load with AUDIO, 0, 0 and SD and no has-bits.
            defaultInstance = new MediaConfig(true);
            defaultInstance.initFields();
        }
    }
}
