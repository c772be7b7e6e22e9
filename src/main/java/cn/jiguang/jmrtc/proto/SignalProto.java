/*
 * Defines two protobuf-lite messages with their builders. ConnectionConfig holds five optional
 * nested CallProto messages under field numbers 1 to 5, and ConfigEnvelope wraps an unsigned
 * version (field 1) and one ConnectionConfig (field 2). Each message keeps a bit mask of the
 * fields that were set; has-methods read it, and only set fields are sized and written. Values
 * collect in a Builder through set, merge or stream parsing, and buildInternal then copies fields
 * and bits into a new instance. ConfigEnvelope.parseFrom turns bytes into a message, and its
 * stream loop hands nested field-2 bytes to ConnectionConfig's builder.
 */
package cn.jiguang.jmrtc.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.io.ObjectStreamException;

/**
 * Container only: it holds the message classes as static nested types and has no state of its own.
 */
public final class SignalProto {


    public interface ConnectionConfigOrBuilder extends
            MessageLiteOrBuilder {

    }

    public static final class ConnectionConfig extends GeneratedMessageLite implements
                                                      ConnectionConfigOrBuilder {
        /**
         * Shared default instance, made without a builder and filled by initFields in the static
         * block below. Its fields hold the nested default instances while its has-bits stay 0.
         * Merge code compares against it by identity to skip merges that can change nothing.
         */
        private static final ConnectionConfig DEFAULT_INSTANCE = new ConnectionConfig(true);
        static {
            DEFAULT_INSTANCE.initFields();
        }

        public MessageLite getDefaultInstanceForType() {
            return getDefaultInstanceValue();
        }

        public MessageLite.Builder newBuilderForType() {
            return newBuilderInstance();
        }

        public MessageLite.Builder toBuilder() {
            return toBuilderInstance();
        }

        private ConnectionConfig(Builder builder) {
            super(builder);
        }

        /**
         * Called only to create DEFAULT_INSTANCE; the flag just tells this constructor apart from
         * the builder one.
         */
        private ConnectionConfig(boolean noInit) {
        }

        public static ConnectionConfig getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public ConnectionConfig getDefaultInstanceValue() {
            return DEFAULT_INSTANCE;
        }

        // Bit flags marking which fields have been set
        private int bitField0_;
        /**
         * Bit 0x01 marks this field, 0x02 video, 0x04 screen, 0x08 network and 0x10 stats. A
         * getter returns the stored value, which is the nested default unless something was set or
         * merged, so the matching has-method is what tells an explicit value from the default.
         */
        private CallProto.CallMessage audio;

        public boolean hasAudio() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public CallProto.CallMessage getAudio() {
            return audio;
        }

        private CallProto.MediaConfig video;

        public boolean hasVideo() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public CallProto.MediaConfig getVideo() {
            return video;
        }

        private CallProto.Heartbeat screen;

        public boolean hasScreen() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public CallProto.Heartbeat getScreen() {
            return screen;
        }

        private CallProto.ParticipantList network;

        public boolean hasNetwork() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public CallProto.ParticipantList getNetwork() {
            return network;
        }

        private CallProto.CallStatus stats;

        public boolean hasStats() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        public CallProto.CallStatus getStats() {
            return stats;
        }

        /**
         * Called only for DEFAULT_INSTANCE; instances made by a builder get their fields from
         * buildInternal instead.
         */
        private void initFields() {
            audio = CallProto.CallMessage.getDefaultInstance();
            video = CallProto.MediaConfig.getDefaultInstance();
            screen = CallProto.Heartbeat.getDefaultInstance();
            network = CallProto.ParticipantList.getDefaultInstance();
            stats = CallProto.CallStatus.getDefaultInstance();
        }

        private int memoizedIsInitialized = -1;

        /**
         * No field is required, so the first call caches 1 and every call returns true; -1 means
         * not yet computed.
         */
        public final boolean isInitialized() {
            int isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Fields go out in ascending field-number order, each only when its has-bit is set. The
         * leading getSerializedSize call fills memoizedSerializedSize before any bytes are
         * written. writeMessage emits each nested message as its tag, a length prefix and the
         * nested bytes.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeMessage(1, audio);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeMessage(2, video);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeMessage(3, screen);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeMessage(4, network);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeMessage(5, stats);
            }
        }

        /**
         * Cache for getSerializedSize, where -1 means not computed. It is filled once and never
         * reset, so it relies on the fields not changing after build.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Each set field adds computeMessageSize: the one-byte tag, the varint length and the
         * nested bytes. Example: with only audio set and a 3-byte audio message, size is 1 + 1 + 3
         * = 5. With no bits set the size is 0, so the message serializes to no bytes at all.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream.computeMessageSize(1, audio);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream.computeMessageSize(2, video);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream.computeMessageSize(3, screen);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream.computeMessageSize(4, network);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream.computeMessageSize(5, stats);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Java serialization hook; it delegates to GeneratedMessageLite, which picks the
         * replacement object.
         */
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderInstance() {
            return newBuilder();
        }

        /**
         * Starts from an empty builder and merges the prototype in, so only fields the prototype
         * marks as set carry over. For the default instance, mergeConfig returns early and the
         * builder stays empty.
         */
        public static Builder builderFrom(ConnectionConfig prototype) {
            return newBuilder().mergeConfig(prototype);
        }

        public Builder toBuilderInstance() {
            return builderFrom(this);
        }

        /**
         * Mutable side of ConnectionConfig, with its own fields and has-bits; nothing reaches a
         * message until buildInternal copies them. Setters reject null and set the field's bit,
         * merge methods combine with any value already held, and clear brings everything back to
         * defaults.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<
                ConnectionConfig, Builder> implements
                                          ConnectionConfigOrBuilder {

            private Builder() {
                initFields();
            }

            // Bit flags marking which fields have been set
            private int bitField0_;
            private CallProto.CallMessage audio = CallProto.CallMessage.getDefaultInstance();

            public boolean hasAudio() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public CallProto.CallMessage getAudio() {
                return audio;
            }

            public Builder setAudio(CallProto.CallMessage value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                audio = value;

                bitField0_ |= 0x00000001;
                return this;
            }

            public Builder setAudio(CallProto.CallMessage.Builder builderForValue) {
                audio = builderForValue.build();

                bitField0_ |= 0x00000001;
                return this;
            }

            /**
             * If audio is already set and is not the shared default, the incoming message is
             * merged into a copy built from the current one; otherwise the incoming value simply
             * replaces it. Either way the bit ends up set, so merging an empty message still marks
             * audio as present.
             */
            public Builder mergeAudio(CallProto.CallMessage value) {
                if (((bitField0_ & 0x00000001) == 0x00000001) &&
                    audio != CallProto.CallMessage.getDefaultInstance()) {
                    audio = CallProto.CallMessage.newBuilder(audio)
                            .mergeFrom(value).buildPartial();
                } else {
                    audio = value;
                }

                bitField0_ |= 0x00000001;
                return this;
            }

            private CallProto.MediaConfig video = CallProto.MediaConfig.getDefaultInstance();

            public boolean hasVideo() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public CallProto.MediaConfig getVideo() {
                return video;
            }

            public Builder setVideo(CallProto.MediaConfig value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                video = value;

                bitField0_ |= 0x00000002;
                return this;
            }

            public Builder setVideo(CallProto.MediaConfig.Builder builderForValue) {
                video = builderForValue.build();

                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * Same merge rule as mergeAudio, applied to video and bit 0x02.
             */
            public Builder mergeVideo(CallProto.MediaConfig value) {
                if (((bitField0_ & 0x00000002) == 0x00000002) &&
                    video != CallProto.MediaConfig.getDefaultInstance()) {
                    video = CallProto.MediaConfig.newBuilder(video)
                            .mergeFrom(value).buildPartial();
                } else {
                    video = value;
                }

                bitField0_ |= 0x00000002;
                return this;
            }

            private CallProto.Heartbeat screen = CallProto.Heartbeat.getDefaultInstance();

            public boolean hasScreen() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public CallProto.Heartbeat getScreen() {
                return screen;
            }

            public Builder setScreen(CallProto.Heartbeat value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                screen = value;

                bitField0_ |= 0x00000004;
                return this;
            }

            /**
             * Same merge rule as mergeAudio, for screen and bit 0x04.
             */
            public Builder mergeScreen(CallProto.Heartbeat value) {
                if (((bitField0_ & 0x00000004) == 0x00000004) &&
                    screen != CallProto.Heartbeat.getDefaultInstance()) {
                    screen = CallProto.Heartbeat.newBuilder(screen)
                            .mergeFrom(value).buildPartial();
                } else {
                    screen = value;
                }

                bitField0_ |= 0x00000004;
                return this;
            }

            private CallProto.ParticipantList network = CallProto.ParticipantList
                    .getDefaultInstance();

            public boolean hasNetwork() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            public CallProto.ParticipantList getNetwork() {
                return network;
            }

            public Builder setNetwork(CallProto.ParticipantList value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                network = value;

                bitField0_ |= 0x00000008;
                return this;
            }

            /**
             * Same merge rule as mergeAudio, for network and bit 0x08.
             */
            public Builder mergeNetwork(CallProto.ParticipantList value) {
                if (((bitField0_ & 0x00000008) == 0x00000008) &&
                    network != CallProto.ParticipantList.getDefaultInstance()) {
                    network = CallProto.ParticipantList.newBuilder(network)
                            .mergeFrom(value).buildPartial();
                } else {
                    network = value;
                }

                bitField0_ |= 0x00000008;
                return this;
            }

            private CallProto.CallStatus stats = CallProto.CallStatus.getDefaultInstance();

            public boolean hasStats() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            public CallProto.CallStatus getStats() {
                return stats;
            }

            public Builder setStats(CallProto.CallStatus value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                stats = value;

                bitField0_ |= 0x00000010;
                return this;
            }

            /**
             * Same merge rule as mergeAudio, for stats and bit 0x10.
             */
            public Builder mergeStats(CallProto.CallStatus value) {
                if (((bitField0_ & 0x00000010) == 0x00000010) &&
                    stats != CallProto.CallStatus.getDefaultInstance()) {
                    stats = CallProto.CallStatus.newBuilder(stats)
                            .mergeFrom(value).buildPartial();
                } else {
                    stats = value;
                }

                bitField0_ |= 0x00000010;
                return this;
            }

            /**
             * Nothing to do: the field declarations already hold the nested default instances.
             */
            private void initFields() {
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Each field goes back to its nested default instance and its bit is cleared, so
             * bitField0_ is 0 after all five steps.
             */
            public Builder clear() {
                super.clear();
                audio = CallProto.CallMessage.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000001);
                video = CallProto.MediaConfig.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000002);
                screen = CallProto.Heartbeat.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000004);
                network = CallProto.ParticipantList.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000008);
                stats = CallProto.CallStatus.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000010);
                return this;
            }

            /**
             * Snapshots the current state with buildInternal and merges it into a fresh builder.
             * Because the fresh builder has no bits set, each merge stores the snapshot's
             * reference, so nested messages are shared, not deep-copied.
             */
            public Builder clone() {
                return create().mergeConfig(buildInternal());
            }

            public ConnectionConfig getDefaultInstanceForType() {
                return ConnectionConfig.getDefaultInstance();
            }

            /**
             * The uninitialized check cannot fail here because isInitialized always returns true,
             * so build gives the same result as buildPartial.
             */
            public ConnectionConfig build() {
                ConnectionConfig result = buildInternal();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public MessageLite buildPartial() {
                return buildInternal();
            }

            /**
             * Every field reference is copied whether it is set or not, but a has-bit is copied
             * only when it is set. Example: bitField0_ 0x05 (audio and screen) yields a result
             * with bits 0x05 whose video, network and stats hold the builder's defaults. Later
             * setters on the builder store new references, so they leave a built message
             * untouched.
             */
            public ConnectionConfig buildInternal() {
                ConnectionConfig result = new ConnectionConfig(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.audio = audio;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.video = video;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.screen = screen;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.network = network;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.stats = stats;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(ConnectionConfig other) {
                return mergeConfig(other);
            }

            /**
             * The identity check against the shared default skips a merge in which nothing could
             * be set. Otherwise each field present in other goes through its per-field merge, and
             * fields that other leaves unset keep this builder's values.
             */
            public Builder mergeConfig(ConnectionConfig other) {
                if (other == ConnectionConfig.getDefaultInstance()) {
                    return this;
                }
                if (other.hasAudio()) {
                    mergeAudio(other.getAudio());
                }
                if (other.hasVideo()) {
                    mergeVideo(other.getVideo());
                }
                if (other.hasScreen()) {
                    mergeScreen(other.getScreen());
                }
                if (other.hasNetwork()) {
                    mergeNetwork(other.getNetwork());
                }
                if (other.hasStats()) {
                    mergeStats(other.getStats());
                }
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            // Reads tagged fields until tag 0; other tags go to parseUnknownField
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                while (true) {
                    // A tag is field number << 3 | wire type, so 10, 18, 26, 34 and 42 are fields
                    // 1 to 5 as length-delimited messages; for example 2 << 3 | 2 = 18. Tag 0
                    // means the input has ended.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:

                            return this;
                        // Java matches case labels in any order, so default placed first does not
                        // shadow the numbered cases.
                        default: {
                            // parseUnknownField handles a tag this class does not know and the
                            // loop goes on; a false return ends this message.
                            if (!parseUnknownField(input, extensionRegistry, tag)) {

                                return this;
                            }
                            break;
                        }
                        case 10: {
                            CallProto.CallMessage.Builder subBuilder = CallProto.CallMessage
                                    .newBuilder();
                            // Seeding the sub-builder with the current value makes a repeated
                            // field-1 entry merge into the earlier one instead of replacing it.
                            if (hasAudio()) {
                                subBuilder.mergeFrom(getAudio());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            // setAudio sets the bit, so a nested message that is present but empty
                            // still counts as set.
                            setAudio(subBuilder.buildPartial());
                            break;
                        }
                        // Same merge-then-set steps as tag 10, for video under field 2.
                        case 18: {
                            CallProto.MediaConfig.Builder subBuilder = CallProto.MediaConfig
                                    .newBuilder();
                            if (hasVideo()) {
                                subBuilder.mergeFrom(getVideo());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setVideo(subBuilder.buildPartial());
                            break;
                        }
                        case 26: {
                            CallProto.Heartbeat.Builder subBuilder = CallProto.Heartbeat
                                    .newBuilder();
                            if (hasScreen()) {
                                subBuilder.mergeFrom(getScreen());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setScreen(subBuilder.buildPartial());
                            break;
                        }
                        case 34: {
                            CallProto.ParticipantList.Builder subBuilder = CallProto.ParticipantList
                                    .newBuilder();
                            if (hasNetwork()) {
                                subBuilder.mergeFrom(getNetwork());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setNetwork(subBuilder.buildPartial());
                            break;
                        }
                        // Same steps for stats under field 5; after this case the loop reads the
                        // next tag.
                        case 42: {
                            CallProto.CallStatus.Builder subBuilder = CallProto.CallStatus
                                    .newBuilder();
                            if (hasStats()) {
                                subBuilder.mergeFrom(getStats());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setStats(subBuilder.buildPartial());
                            break;
                        }
                    }
                }
            }

        }

    }


    public interface ConfigEnvelopeOrBuilder extends
            MessageLiteOrBuilder {

    }

    /**
     * Outer message holding an unsigned version (field 1, varint) and a nested ConnectionConfig
     * (field 2). Of the two message classes here, only this one offers parseFrom from bytes.
     */
    public static final class ConfigEnvelope extends GeneratedMessageLite implements
                                                     ConfigEnvelopeOrBuilder {
        /**
         * Shared default: version 0, config set to the ConnectionConfig default, and no bits set.
         * mergeEnvelope compares against it by identity.
         */
        private static final ConfigEnvelope DEFAULT_INSTANCE = new ConfigEnvelope(true);
        static {
            DEFAULT_INSTANCE.initFields();
        }

        public MessageLite getDefaultInstanceForType() {
            return getDefaultInstanceValue();
        }

        public MessageLite.Builder newBuilderForType() {
            return newBuilderInstance();
        }

        public MessageLite.Builder toBuilder() {
            return toBuilderInstance();
        }

        private ConfigEnvelope(Builder builder) {
            super(builder);
        }

        private ConfigEnvelope(boolean noInit) {
        }

        public static ConfigEnvelope getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public ConfigEnvelope getDefaultInstanceValue() {
            return DEFAULT_INSTANCE;
        }

        // Bit flags marking which fields have been set
        private int bitField0_;
        /**
         * Bit 0x01 marks version and 0x02 marks config. hasVersion is what tells an explicit 0
         * from the unset default 0.
         */
        private int version;

        public boolean hasVersion() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getVersion() {
            return version;
        }

        private ConnectionConfig config;

        public boolean hasConfig() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public ConnectionConfig getConfig() {
            return config;
        }

        /**
         * Called only for DEFAULT_INSTANCE.
         */
        private void initFields() {
            version = 0;
            config = ConnectionConfig.getDefaultInstance();
        }

        private int memoizedIsInitialized = -1;

        /**
         * No field is required, so this caches 1 and always returns true.
         */
        public final boolean isInitialized() {
            int isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * writeUInt32 emits tag 8 and then the varint value; for example, version 300 becomes the
         * three bytes 08 AC 02. Config follows under tag 18 with its length prefix.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, version);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeMessage(2, config);
            }
        }

        private int memoizedSerializedSize = -1;

        /**
         * Example: version 1 alone sizes to 2 (one tag byte and one value byte). A config that is
         * set but empty adds 2 more: tag 18 and a length of 0.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream.computeUInt32Size(1, version);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream.computeMessageSize(2, config);
            }
            memoizedSerializedSize = size;
            return size;
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Runs the data through the builder's stream loop and then buildParsed. Malformed bytes
         * come out of the merge step as InvalidProtocolBufferException. Empty data gives a message
         * with no bits set, version 0 and the default config.
         */
        public static ConfigEnvelope parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderInstance() {
            return newBuilder();
        }

        public static Builder builderFrom(ConfigEnvelope prototype) {
            return newBuilder().mergeEnvelope(prototype);
        }

        public Builder toBuilderInstance() {
            return builderFrom(this);
        }

        /**
         * Unlike the message, this builder offers setVersion but no hasVersion or getVersion. Its
         * version state lives only in bitField0_ and version until buildInternal copies them.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<
                ConfigEnvelope, Builder> implements
                                        ConfigEnvelopeOrBuilder {

            private Builder() {
                initFields();
            }

            // Bit flags marking which fields have been set
            private int bitField0_;
            private int version;

            /**
             * Any int, including 0, marks version as present.
             */
            public Builder setVersion(int value) {
                bitField0_ |= 0x00000001;
                version = value;

                return this;
            }

            private ConnectionConfig config = ConnectionConfig.getDefaultInstance();

            public boolean hasConfig() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public ConnectionConfig getConfig() {
                return config;
            }

            public Builder setConfig(ConnectionConfig value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                config = value;

                bitField0_ |= 0x00000002;
                return this;
            }

            public Builder setConfig(ConnectionConfig.Builder builderForValue) {
                config = builderForValue.build();

                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * When config is already set and is not the default, the two are combined through
             * ConnectionConfig's builder (builderFrom, then mergeConfig) and rebuilt with
             * buildInternal. Otherwise value replaces config. The bit is set in both cases.
             */
            public Builder mergeConfig(ConnectionConfig value) {
                if (((bitField0_ & 0x00000002) == 0x00000002) &&
                    config != ConnectionConfig.getDefaultInstance()) {
                    config = ConnectionConfig.builderFrom(config).mergeConfig(value)
                            .buildInternal();
                } else {
                    config = value;
                }

                bitField0_ |= 0x00000002;
                return this;
            }

            private void initFields() {
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets version to 0 and config to its default and clears both bits.
             */
            public Builder clear() {
                super.clear();
                version = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                config = ConnectionConfig.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            /**
             * Same snapshot-and-merge approach as ConnectionConfig.Builder.clone; the nested
             * config is shared by reference.
             */
            public Builder clone() {
                return create().mergeEnvelope(buildInternal());
            }

            public ConfigEnvelope getDefaultInstanceForType() {
                return ConfigEnvelope.getDefaultInstance();
            }

            public ConfigEnvelope build() {
                ConfigEnvelope result = buildInternal();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public MessageLite buildPartial() {
                return buildInternal();
            }

            /**
             * Used only by parseFrom. It would turn an initialization failure into the checked
             * InvalidProtocolBufferException, but since isInitialized always returns true the
             * check never fires.
             */
            private ConfigEnvelope buildParsed()
                    throws InvalidProtocolBufferException {
                ConfigEnvelope result = buildInternal();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                            result).asInvalidProtocolBufferException();
                }
                return result;
            }

            /**
             * Both values are always copied, while each bit is copied only when it is set, as in
             * ConnectionConfig.Builder.buildInternal.
             */
            public ConfigEnvelope buildInternal() {
                ConfigEnvelope result = new ConfigEnvelope(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.version = version;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.config = config;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(ConfigEnvelope other) {
                return mergeEnvelope(other);
            }

            /**
             * A version present in other overwrites this one, while config is merged. Example:
             * this builder holds version 1 and other holds version 2, so the result has version 2
             * and config fields from both.
             */
            public Builder mergeEnvelope(ConfigEnvelope other) {
                if (other == ConfigEnvelope.getDefaultInstance()) {
                    return this;
                }
                if (other.hasVersion()) {
                    setVersion(other.getVersion());
                }
                if (other.hasConfig()) {
                    mergeConfig(other.getConfig());
                }
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            // Reads tagged fields until tag 0; other tags go to parseUnknownField
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                while (true) {
                    // Tag 8 is field 1 as a varint (1 << 3 | 0) and tag 18 is field 2 as
                    // length-delimited (2 << 3 | 2); 0 ends the input.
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
                            bitField0_ |= 0x00000001;
                            // readUInt32 returns a Java int, so wire values above 2^31 - 1 are
                            // stored as negative numbers.
                            version = input.readUInt32();
                            break;
                        }
                        case 18: {
                            ConnectionConfig.Builder subBuilder = ConnectionConfig
                                    .newBuilder();
                            // Seeding with the existing config makes a repeated field 2 merge into
                            // it, and the nested bytes are read by ConnectionConfig.Builder's own
                            // tag loop.
                            if (hasConfig()) {
                                subBuilder.mergeConfig(getConfig());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setConfig(subBuilder.buildInternal());
                            break;
                        }
                    }
                }
            }

        }

    }

}
