/*
 * A conversation whose messages are loaded lazily from its message table on first access, then
 * kept in the inherited messages list. saveMessage skips server ids it already holds, writes new
 * messages to the table, and updates the conversation row when the message is the newest. The
 * update methods change a message in memory and then persist it through MessageDb.update. Unread
 * counts are kept per conversation and mirrored to the conversation row. They also go to the
 * global BizContext count unless the target is no-disturb. The target user or group is resolved
 * lazily from the caches by targetId.
 */
package cn.zensaro.biz.chatroom;

import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.biz.BizContext;
import cn.zensaro.biz.BizRuntime;
import cn.zensaro.biz.cache.AnnouncementCache;
import cn.zensaro.biz.cache.ContactStore;
import cn.zensaro.biz.cache.LocalMessageStore;
import cn.zensaro.biz.conversation.MessageDb;
import cn.zensaro.biz.protocol.model.receipt.ReceiptInfo;
import cn.zensaro.biz.request.GroupRequests;
import cn.zensaro.common.task.Result;
import cn.zensaro.core.task.ResultTask;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The concrete conversation: a row of the conversations table (kept current by LocalMessageStore) whose
 * messages live in its own message table (tableName, see MessageDb), loaded on first use.
 */
public class LocalConversation extends Conversation {
    private String id, tableName, indexName, extra, avatarPath, displayName, latestText, roamingKey;
    private long minMsgId, lastReadId, lastReceivedTime;
    private Message latestMessage;
    private ContentType latestType = ContentType.text;
    private boolean loaded;
    /** Server message ids already stored or seen, with their time. */
    private final Map<Long, Long> serverIds = new ConcurrentHashMap<Long, Long>();

    public LocalConversation() {
    }

    /**
     * Loads at most once. With no tableName nothing loads and loaded stays false, so setting a
     * table later still triggers a load. Stored messages are inserted at the front, so messages
     * added in memory before loading stay after them.
     */
    private synchronized void ensureLoaded() {
        if (loaded || tableName == null) return;
        loaded = true;
        List<ChatMessage> stored = MessageDb.load(tableName);
        for (ChatMessage m : stored) {
            // Seeds serverIds so saveMessage can recognize messages already in the table.
            if (m.getServerMessageId() != null) serverIds.put(m.getServerMessageId(), m.getCreateTime());
            if (m.getDirect() == MessageDirect.receive) lastReceivedTime = Math.max(lastReceivedTime, m.getCreateTime());
        }
        messages.addAll(0, stored);
    }

    /**
     * Linear scan of the loaded messages under the lock; null when no message has that server id.
     */
    private ChatMessage find(long serverId) {
        ensureLoaded();
        synchronized (this) {
            for (Message m : messages) {
                if (m.getServerMessageId() != null && m.getServerMessageId() == serverId) return (ChatMessage) m;
            }
        }
        return null;
    }

    /**
     * Writes only when there is a table and the message is a ChatMessage. It returns true in every
     * case, so callers' false results come only from their own argument checks.
     */
    private boolean persist(Message m) {
        if (tableName != null && m instanceof ChatMessage) MessageDb.update(tableName, (ChatMessage) m);
        return true;
    }

    @Override
    public synchronized List<Message> getAllMessage() {
        ensureLoaded();
        return super.getAllMessage();
    }

    @Override
    public synchronized Message getMessage(int id) {
        ensureLoaded();
        return super.getMessage(id);
    }

    /** A new outgoing message from the logged-in user, stored in this conversation. */
    @Override
    public Message createSendMessage(MessageContent content, String customFromName) {
        ChatMessage m = new ChatMessage();
        m.setContent(content);
        m.setContentType(content.getContentType());
        m.setTargetType(type);
        m.setTargetID(targetId);
        m.setTargetAppKey(targetKey);
        // The title falls back to the target user's display name, then the group name, then
        // targetId.
        m.setTargetName(resolveTitle());
        m.from_id = BizRuntime.getUsername();
        m.from_appkey = JCoreInterface.getAppKey();
        m.from_name = customFromName;
        // from_name_type 1 marks a custom sender name; null means no custom name.
        m.from_name_type = customFromName == null ? 0 : 1;
        m.setDirect(MessageDirect.send);
        m.setStatus(MessageStatus.created);
        // Timestamps with BizRuntime's server-adjusted clock rather than raw local time.
        m.setCreateTime(BizRuntime.getServerTimeRaw());
        m.setTargetInfo(getTargetInfo());
        return saveMessage(m);
    }

    /** Stores a message (once per server id) and makes it the latest one when it is the newest. */
    protected Message saveMessage(ChatMessage message) {
        Long serverId = message.getServerMessageId();
        // A server id that is already known returns the stored copy instead of saving twice. If
        // the id is known but no loaded message has it, the message is saved anyway.
        if (serverId != null && serverIds.containsKey(serverId)) {
            ChatMessage stored = find(serverId);
            if (stored != null) return stored;
        }
        ensureLoaded();
        // rowId is taken from MessageDb.save only when a table is set.
        if (tableName != null) message.rowId = MessageDb.save(tableName, message);
        synchronized (this) {
            messages.add(message);
        }
        if (serverId != null) serverIds.put(serverId, message.getCreateTime());
        // Equal times count as newest, so of two messages with the same time the one saved later
        // becomes the latest.
        if (message.getCreateTime() >= getLastMsgDate()) {
            LocalMessageStore.getInstance().updateLastMessage(type, targetId, targetKey, message);
        }
        return message;
    }

    public ChatMessage saveMessage(ChatMessage message, boolean increaseUnread) {
        ChatMessage saved = (ChatMessage) saveMessage(message);
        // Identity check: getting the same object back means it was newly stored. A duplicate
        // returns the earlier copy and changes no counts.
        if (saved == message) {
            if (message.getDirect() == MessageDirect.receive) lastReceivedTime = Math.max(lastReceivedTime, message.getCreateTime());
            if (increaseUnread) adjustUnreadCount(1);
        }
        return saved;
    }

    /** Stores a batch of synced messages (those not stored yet); answers whether anything was new. */
    public Result<Boolean> saveMessages(final long startMsgId, final List<ChatMessage> list, Collection<Long> syncIds,
                                       Collection<Long> pendingIds, final ChatMessage latest, final int unreadCnt) {
        return Result.call(() -> {
            boolean updated = false;
            // updated becomes true if any message was new. Unread is not raised per message here
            // but once, by unreadCnt, after the loop.
            for (ChatMessage m : list) updated |= saveMessage(m, false) == m;
            if (updated && unreadCnt > 0) adjustUnreadCount(unreadCnt);
            if (latest != null && latest.getDirect() == MessageDirect.receive) lastReceivedTime = Math.max(lastReceivedTime, latest.getCreateTime());
            // minMsgId keeps the smallest positive start id seen, with 0 meaning none yet. For
            // example, with minMsgId 500, a start of 300 sets it to 300 and a start of 700 leaves
            // 500.
            if (startMsgId > 0 && (minMsgId == 0 || startMsgId < minMsgId)) minMsgId = startMsgId;
            return updated;
        });
    }

    /** Records a server message id as received (with its time). */
    public ResultTask<Long> addMessageId(long messageId, long serverMessageId) {
        // Completes at once with messageId; nothing is written to the table.
        serverIds.put(messageId, serverMessageId);
        return ResultTask.completed(messageId);
    }

    public ResultTask<Void> updateReceiptStatus(Collection<ReceiptInfo> list) {
        for (ReceiptInfo info : list) {
            ChatMessage m = find(info.getServerMsgId());
            if (m != null) updateUnreceiptCount(m, info.getUnreceiptCount(), info.getMtime());
        }
        return ResultTask.completed(null);
    }

    public void setRoamingKey(String key) {
        roamingKey = key;
    }

    public boolean updateUnreceiptCount(Message message, int count, long mtime) {
        ChatMessage m = (ChatMessage) message;
        // Only a strictly newer mtime applies. For example, a stored mtime of 100 rejects updates
        // at 100 or 90 and accepts 101; a rejected update returns false.
        if (mtime <= m.getUnreceiptMtime()) return false;
        m.setUnreceiptCnt(count);
        m.setUnreceiptMtime(mtime);
        return persist(m);
    }

    public void retractMessage(Message message, BasicCallback callback) {
        Object info = getTargetInfo();
        // Single chats use the target user's numeric id, or 0 when no UserInfo is resolved. Group
        // chats parse targetId, which throws NumberFormatException if it is not numeric.
        long target = type == ConversationType.single
                ? (info instanceof UserInfo ? ((UserInfo) info).getUserID() : 0) : Long.parseLong(targetId);
        GroupRequests.requestMessageAction(target, BizRuntime.nextSequence(), this, message, callback);
    }

    @Override
    public boolean updateMessageExtra(Message message, String key, String value) {
        // A null argument or a message without content leaves the message unchanged and returns
        // false; the same holds for the overloads below.
        if (message == null || message.getContent() == null || key == null || value == null) return false;
        message.getContent().setStringExtra(key, value);
        return persist(message);
    }

    public boolean updateMessageExtra(Message message, String key, Number value) {
        if (message == null || message.getContent() == null || key == null || value == null) return false;
        message.getContent().setNumberExtra(key, value);
        return persist(message);
    }

    public boolean updateMessageExtra(Message message, String key, Boolean value) {
        if (message == null || message.getContent() == null || key == null || value == null) return false;
        message.getContent().setBooleanExtra(key, value);
        return persist(message);
    }

    @Override
    public boolean updateMessageExtras(Message message, Map<String, String> extras) {
        if (message == null || message.getContent() == null || extras == null) return false;
        message.getContent().setExtras(extras);
        return persist(message);
    }

    public boolean updateMessageTime(Message message, long time) {
        // Only the stored time changes; the in-memory order and the latest-message row are left as
        // they are.
        message.setCreateTime(time);
        return persist(message);
    }

    public boolean updateServerMessageId(Message message, Long serverMessageId) {
        // Null or non-positive ids are ignored. Otherwise the id is registered in serverIds, so
        // later copies with the same id are not stored again.
        if (message == null || serverMessageId == null || serverMessageId <= 0) return false;
        message.setServerMessageId(serverMessageId);
        serverIds.put(serverMessageId, message.getCreateTime());
        return persist(message);
    }

    public boolean updateMessageStatus(Message message, MessageStatus status) {
        if (message == null || status == null) return false;
        message.setStatus(status);
        return persist(message);
    }

    public boolean updateMessageContent(Message message, MessageContent content) {
        if (message == null || content == null) return false;
        ChatMessage m = (ChatMessage) message;
        m.setContentType(content.getContentType());
        // Both the enum and the msg_type string are updated, so getContentType and toContentString
        // agree.
        m.setContentTypeString(content.getContentType().toString());
        m.setContent(content);
        return persist(m);
    }

    public boolean markMessagesRead(Collection<Long> ids) {
        // The ids are server message ids. Ids with no loaded message are skipped, and the result
        // is true regardless.
        for (Long id : ids) {
            ChatMessage m = find(id);
            if (m != null) {
                m.setHaveRead(1);
                persist(m);
            }
        }
        return true;
    }

    /** Changes the unread count by count, in the table and (unless no-disturb) in the global count. */
    protected boolean adjustUnreadCount(int count) {
        int v;
        synchronized (this) {
            // Clamps at zero and recomputes count as the change actually applied. For example,
            // unread 3 with count -5 gives 0 and count -3, so the global total drops by 3, not 5.
            v = Math.max(0, unreadCount + count);
            count = v - unreadCount;
            unreadCount = v;
        }
        // The row gets the new absolute value, while the global count below gets only the delta.
        LocalMessageStore.getInstance().updateUnreadCount(type, targetId, targetKey, v, true);
        // No-disturb targets stay out of the global count.
        if (!isNoDisturb()) BizContext.adjustUnreadCount(count);
        return true;
    }

    /** Received messages newer than the last read time. */
    public synchronized int computeUnreadCount() {
        ensureLoaded();
        int n = 0;
        for (Message m : messages) {
            // lastReadId is compared with creation times. For example, lastReadId 1000 counts
            // received messages created after 1000.
            if (m.getDirect() == MessageDirect.receive && m.getCreateTime() > lastReadId) n++;
        }
        // Sets the field only; neither the table row nor the global count is updated.
        unreadCount = n;
        return n;
    }

    /** Marks everything read, here and on the server. */
    @Override
    public synchronized boolean resetUnreadCount() {
        int n = unreadCount;
        // When the count is already zero, no server request is sent.
        if (n == 0) return true;
        adjustUnreadCount(-n);
        // Tells the server how many were cleared and the current server time.
        GroupRequests.resetUnreadCount(this, n, BizRuntime.getServerTimeRaw());
        return true;
    }

    public synchronized boolean setUnReadMessageCnt(int count) {
        // A negative count returns false. Otherwise the difference goes through adjustUnreadCount;
        // for example, unread 2 with count 5 applies +3.
        return count >= 0 && adjustUnreadCount(count - unreadCount);
    }

    protected String resolveTitle() {
        if (!TextUtils.isEmpty(title)) return title;
        Object info = getTargetInfo();
        if (info instanceof CachedUserInfo) return ((CachedUserInfo) info).getDisplayName(true);
        if (info instanceof GroupInfo && !TextUtils.isEmpty(((GroupInfo) info).getGroupName())) return ((GroupInfo) info).getGroupName();
        return targetId;
    }

    /** The user (single) or group of the conversation, from their caches. */
    @Override
    public Object getTargetInfo() {
        // Resolved once and kept. A lookup that returns null is retried on the next call.
        if (targetInfo == null && targetId != null) {
            if (type == ConversationType.single) {
                targetInfo = ContactStore.getInstance().getUserByName(targetId, targetKey);
            } else if (type == ConversationType.group) {
                try {
                    targetInfo = AnnouncementCache.getInstance().getGroup(Long.parseLong(targetId));
                } catch (NumberFormatException e) {
                    // A non-numeric group targetId returns null without caching anything.
                    return null;
                }
            }
        }
        return targetInfo;
    }

    public boolean isNoDisturb() {
        Object info = getTargetInfo();
        // No-disturb only when the resolved user or group reports the value 1. An unresolved
        // target counts as not no-disturb.
        return info instanceof UserInfo ? ((UserInfo) info).getNoDisturb() == 1
                : info instanceof GroupInfo && ((GroupInfo) info).getNoDisturb() == 1;
    }

    public File getAvatarFile() {
        // An explicit avatarPath wins over the target's avatar, even when that file does not
        // exist.
        if (avatarPath != null) return new File(avatarPath);
        Object info = getTargetInfo();
        return info instanceof UserInfo ? ((UserInfo) info).getAvatarFile() : info instanceof GroupInfo ? ((GroupInfo) info).getAvatarFile() : null;
    }

    @Override
    public synchronized Message getLatestMessage() {
        // Uses the value from setLatestMessage when set, else the superclass value.
        return latestMessage != null ? latestMessage : super.getLatestMessage();
    }

    @Override
    public String getLatestText() {
        return latestText != null ? latestText : super.getLatestText();
    }

    /** The storage key of the conversation: its message table. */
    public String getAppKey() { return tableName; }
    /**
     * Same field as setTableName: the app-key accessors read and write the table name, not
     * targetKey.
     */
    public void setAppKey(String appKey) { tableName = appKey; }
    public synchronized void setLastMsgDate(long v) { lastMsgDate = v; }
    public String getTargetAppKey() { return targetKey; }
    public void setTargetAppKey(String v) { targetKey = v; }
    /**
     * Sets only the field, unlike setUnReadMessageCnt, which also updates the row and the global
     * count.
     */
    public synchronized void setUnReadMsgCnt(int v) { unreadCount = v; }
    public void setLastReadId(long v) { lastReadId = v; }
    public synchronized void setLatestMessage(Message m) { latestMessage = m; }
    public void setLatestType(ContentType t) { latestType = t; }
    public void setLatestContentType(ContentType t) { latestType = t; }
    public void setLatestText(String v) { latestText = v; }
    public void setExtra(String v) { extra = v; }
    public String getExtra() { return extra; }
    public void setTitle(String v) { title = v; }
    public void setDisplayName(String v) { displayName = v; }
    public void setAvatarPath(String v) { avatarPath = v; }
    public void setId(String v) { id = v; }
    public String getId() { return id; }
    public void setTargetId(String v) { targetId = v; }
    public void setType(ConversationType t) { type = t; }
    public void setTableName(String v) { tableName = v; }
    public String getTableName() { return tableName; }
    public void setIndexName(String v) { indexName = v; }
    public String getIndexName() { return indexName; }
    public void setMinMsgId(long v) { minMsgId = v; }
    public long getMinMsgId() { return minMsgId; }
    public long getLastReceivedTime() { return lastReceivedTime; }
}
