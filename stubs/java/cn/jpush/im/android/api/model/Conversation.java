// Stand-in for the JMessage SDK's Conversation: a single chat kept in memory per logged-in account (messages, unread count).
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.ImCore;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;

/**
 * Conversations and their messages live only in this process's memory, unlike the SDK, which keeps
 * them in a local database so they are still there after a restart.
 */
public abstract class Conversation {
    protected Object targetInfo;
    protected String targetId, title, targetKey;
    protected ConversationType type = ConversationType.single;
    protected final List<Message> messages = new ArrayList<>();
    protected int unreadCount;
    protected long lastMsgDate = System.currentTimeMillis();

    protected Conversation() { }

    /** Gets or creates the chat with a user; null while no account is logged in. */
    public static Conversation createSingleConversation(String username) { return ImCore.conversation(username, null, true); }

    public static Conversation createSingleConversation(String username, String appKey) { return ImCore.conversation(username, appKey, true); }

    public String getTargetId() { return targetId; }

    public String getTargetAppKey() { return targetKey; }

    public ConversationType getType() { return type; }

    public Object getTargetInfo() { return targetInfo != null ? targetInfo : ImCore.cachedUser(targetId); }

    public String getTitle() {
        Object u = getTargetInfo();
        return title != null ? title : u instanceof UserInfo ? ((UserInfo) u).getDisplayName() : targetId;
    }

    public synchronized Message getLatestMessage() { return messages.isEmpty() ? null : messages.get(messages.size() - 1); }

    public String getLatestText() { return ImCore.summary(getLatestMessage()); }

    public synchronized long getLastMsgDate() { return lastMsgDate; }

    public synchronized int getUnReadMsgCnt() { return unreadCount; }

    public synchronized boolean resetUnreadCount() { unreadCount = 0; return true; }

    /** Oldest first. */
    public synchronized List<Message> getAllMessage() { return new ArrayList<>(messages); }

    public synchronized Message getMessage(int id) {
        for (Message m : messages) if (m.id == id) return m;
        return null;
    }

    public Message createSendTextMessage(String text) { return createSendMessage(new TextContent(text), null); }

    public Message createSendTextMessage(String text, String customFromName) { return createSendMessage(new TextContent(text), customFromName); }

    public Message createSendMessage(MessageContent content) { return createSendMessage(content, null); }

    /** A new outgoing message from the logged-in user, stored in this conversation (status created). */
    public Message createSendMessage(MessageContent content, String customFromName) {
        UserInfo me = ImCore.myInfo();
        Message m = new Message() { };
        m.content = content;
        m.fromUser = me;
        m.fromID = me == null ? null : me.getUserName();
        m.fromName = customFromName != null ? customFromName : me == null ? null : me.getDisplayName();
        m.fromAppKey = ImCore.appKey();
        m.targetID = targetId;
        m.targetAppKey = targetKey;
        m.targetType = type;
        m.targetInfo = getTargetInfo();
        m.direct = MessageDirect.send;
        addMessage(m, false);
        return m;
    }

    /**
     * Changes only the in-memory content; the SDK also writes the new extras to its local
     * database.
     */
    public boolean updateMessageExtras(Message message, Map<String, String> extras) {
        if (message == null || message.getContent() == null) return false;
        message.getContent().setExtras(extras);
        return true;
    }

    public boolean updateMessageExtra(Message message, String key, String value) {
        if (message == null || message.getContent() == null) return false;
        message.getContent().setStringExtra(key, value);
        return true;
    }

    /** Stores a message as the newest one; a received one counts as unread. */
    public synchronized void addMessage(Message message, boolean unread) {
        messages.add(message);
        lastMsgDate = message.getCreateTime();
        if (unread) unreadCount++;
    }
}
