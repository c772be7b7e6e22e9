// Stand-in for the JMessage SDK's Message: one chat message (content, sender, target, direction, status, times).
package cn.jpush.im.android.api.model;

import java.util.concurrent.atomic.AtomicInteger;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.api.BasicCallback;

public abstract class Message {
    private static final AtomicInteger IDS = new AtomicInteger();

    /**
     * Ids come from a static in-memory counter, so they start again at 1 each time the process
     * starts, unlike the SDK, whose local message ids are kept in its database.
     */
    protected int id = IDS.incrementAndGet();
    protected Long serverMessageId;
    protected MessageContent content;
    protected String fromID, fromName, fromAppKey, targetID, targetAppKey;
    protected ConversationType targetType = ConversationType.single;
    protected MessageDirect direct = MessageDirect.send;
    protected volatile MessageStatus status = MessageStatus.created;
    protected volatile long createTime = System.currentTimeMillis();
    protected Object targetInfo;
    protected UserInfo fromUser;
    protected volatile BasicCallback sendCompleteCallback;

    protected Message() { }

    public int getId() { return id; }

    public Long getServerMessageId() { return serverMessageId; }

    public void setServerMessageId(Long id) { serverMessageId = id; }

    public MessageContent getContent() { return content; }

    public ContentType getContentType() { return content == null ? ContentType.unknown : content.getContentType(); }

    public String getFromID() { return fromID; }

    public String getFromName() { return fromName; }

    public String getFromAppKey() { return fromAppKey; }

    public UserInfo getFromUser() { return fromUser; }

    /** For a single chat: the peer (the receiver of a sent message, the sender of a received one). */
    public String getTargetID() { return targetID; }

    public String getTargetAppKey() { return targetAppKey; }

    public ConversationType getTargetType() { return targetType; }

    public Object getTargetInfo() { return targetInfo; }

    public MessageDirect getDirect() { return direct; }

    public MessageStatus getStatus() { return status; }

    public void setStatus(MessageStatus status) { this.status = status; }

    public long getCreateTime() { return createTime; }

    public void setCreateTime(long time) { createTime = time; }

    public void setOnSendCompleteCallback(BasicCallback callback) { sendCompleteCallback = callback; }

    public BasicCallback getOnSendCompleteCallback() { return sendCompleteCallback; }

    @Override
    public String toString() { return "Message{" + id + ", " + direct + ", " + fromID + " -> " + targetID + ", " + status + ", " + getContentType() + '}'; }
}
