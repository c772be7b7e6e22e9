/*
 * Immutable holders for one synced message: MessageInfo wraps a MessageHead, a MessageOption and a
 * ProtoContent, and the ProtoContent in turn holds a Notification. Strings are stored as UTF-8
 * ByteStrings through bytes(). Missing parts get defaults: a null notification becomes a disabled,
 * empty one, and a null option becomes one with noNotification false. The outer class cannot be
 * created and only groups the nested types.
 */
package cn.zensaro.biz.request.proto;

import com.google.protobuf.ByteString;

/** Messages of a synced batch: head, sender, time, notification options and the message JSON (content data). */
public final class GroupMessage {
    private GroupMessage() {
    }

    /**
     * Maps null to ByteString.EMPTY, so the Notification byte getters and ProtoContent's data
     * never return null; for example, a null title reads back as an empty ByteString.
     */
    private static ByteString bytes(String s) {
        return s == null ? ByteString.EMPTY : ByteString.copyFromUtf8(s);
    }

    /**
     * Target id, message type and message id of one synced message, set once in the constructor.
     */
    public static final class MessageHead {
        private final long targetId, msgId;
        private final int msgType;

        /**
         * The argument order (targetId, msgType, msgId) differs from the field order, so callers
         * follow this signature.
         */
        public MessageHead(long targetId, int msgType, long msgId) {
            this.targetId = targetId;
            this.msgType = msgType;
            this.msgId = msgId;
        }

        public long getTargetId() { return targetId; }
        public int getMsgType() { return msgType; }
        public long getMsgId() { return msgId; }
    }

    /**
     * A single flag; false means notification is not suppressed, which is also the default
     * MessageInfo uses for a null option.
     */
    public static final class MessageOption {
        private final boolean noNotification;

        public MessageOption(boolean noNotification) {
            this.noNotification = noNotification;
        }

        public boolean getNoNotification() { return noNotification; }
    }

    /** A custom notification for the message (enabled, title, text, prefix when the reader is mentioned). */
    public static final class Notification {
        private final boolean enabled;
        private final ByteString title, text, atPrefix;

        /**
         * Each string goes through bytes(), so a null title, text or atPrefix is stored as an
         * empty ByteString.
         */
        public Notification(boolean enabled, String title, String text, String atPrefix) {
            this.enabled = enabled;
            this.title = bytes(title);
            this.text = bytes(text);
            this.atPrefix = bytes(atPrefix);
        }

        public boolean getEnabled() { return enabled; }
        public ByteString getTitle() { return title; }
        public ByteString getText() { return text; }
        public ByteString getAtPrefix() { return atPrefix; }
    }

    /**
     * The message JSON as UTF-8 bytes, plus its notification settings.
     */
    public static final class ProtoContent {
        private final ByteString data;
        private final Notification notification;

        public ProtoContent(String json, Notification notification) {
            this.data = bytes(json);
            // A null notification is replaced by a disabled one with empty texts, so
            // getNotification never returns null.
            this.notification = notification != null ? notification : new Notification(false, null, null, null);
        }

        public ByteString getData() { return data; }
        public Notification getNotification() { return notification; }
    }

    public static final class MessageInfo {
        private final MessageHead head;
        /**
         * msgId is stored here as well as in the head; the constructor does not check that the two
         * agree.
         */
        private final long msgId, fromUid, ctime;
        private final MessageOption option;
        private final ProtoContent content;

        public MessageInfo(MessageHead head, long msgId, long fromUid, long ctime, MessageOption option, ProtoContent content) {
            this.head = head;
            this.msgId = msgId;
            this.fromUid = fromUid;
            this.ctime = ctime;
            // A null option becomes noNotification false, so getOption never returns null.
            this.option = option != null ? option : new MessageOption(false);
            // Unlike option, head and content get no default and keep whatever was passed,
            // including null.
            this.content = content;
        }

        public MessageHead getHead() { return head; }
        public long getMsgId() { return msgId; }
        public long getFromUid() { return fromUid; }
        public long getCtime() { return ctime; }
        public MessageOption getOption() { return option; }
        public ProtoContent getContent() { return content; }
    }
}
