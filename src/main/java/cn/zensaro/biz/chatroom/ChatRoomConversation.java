/*
 * Represents a chat room conversation that keeps no unread counts, app key, roaming key or local
 * message id mapping: those methods only log and return 0, false or an immediately completed task.
 * Message updates change the in-memory ChatMessage objects directly, and read and receipt updates
 * only look at the conversation's latest message. Target info is built lazily from targetId and
 * title and returned at once, while GetChatRoomInfoTask fetches the real details in the
 * background. TargetInfoCallback then copies those details into the same object, updates the title
 * and posts a ConversationRefreshEvent, or clears targetInfo on failure so the next call fetches
 * again.
 */
package cn.zensaro.biz.chatroom;

import cn.zensaro.biz.httptask.task.GetChatRoomInfoTask;
import cn.zensaro.biz.manager.ConversationManager;
import cn.zensaro.biz.protocol.model.receipt.ReceiptInfo;
import cn.zensaro.biz.util.CallbackUtils;
import cn.zensaro.core.event.EventBus2;
import cn.zensaro.core.log.Logger;
import cn.zensaro.core.task.ResultTask;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.ConversationRefreshEvent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChatRoomConversation extends LocalConversation {
    /**
     * Shared with TargetInfoCallback, which logs under the same tag.
     */
    static final String TAG = ChatRoomConversation.class.getSimpleName();
    /**
     * Each method reads its own fixed index from this table for its log or error text.
     */
    private static final String[] strings;

    // XOR-decodes the string table, one entry per index
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        String[] s = new String[30];
        for (int index = 0; index < s.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do {
                int key;
                // The key depends only on the position modulo 5, so positions 0, 5, 10 and so on
                // all use the same key.
                switch (pos % 5) {
                    case 0:
                        key = 27;
                        break;
                    case 1:
                        key = 123;
                        break;
                    case 2:
                        key = 56;
                        break;
                    case 3:
                        key = 53;
                        break;
                    default:
                        key = 65;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            } while (chars.length > pos);
            // Interning lets equal entries share one String instance.
            s[index] = new String(chars).intern();
        }
        strings = s;
    }

    @Override
    protected final boolean adjustUnreadCount(final int count) {
        // Chat rooms keep no unread count, so nothing is adjusted and false reports that no change
        // was made.
        Logger.debug(TAG, strings[2]);
        return false;
    }

    @Override
    public final void setAppKey(final String appKey) {
        // The app key is never stored for a chat room; the call only logs.
        Logger.debug(TAG, strings[3]);
    }

    @Override
    public int getUnReadMsgCnt() {
        // A chat room always reports zero unread messages.
        Logger.debug(TAG, strings[14]);
        return 0;
    }

    @Override
    public Object getTargetInfo() {
        // If the init check fails, null is returned and no info object is built or fetched.
        if (!CallbackUtils.checkInit(strings[4], null)) {
            return null;
        }
        // The info is built only once and reused on later calls, until TargetInfoCallback clears
        // it after a failed fetch.
        if (this.targetInfo == null) {
            // targetId holds the room id as decimal text, for example "12345" becomes 12345; a
            // non-numeric id makes parseLong throw NumberFormatException.
            this.targetInfo = new ChatRoomDetails(Long.parseLong(this.targetId));
            // A title equal to targetId means no real room name is known yet, so the name stays
            // unset instead of showing the bare id.
            if (!this.targetId.equals(this.title)) {
                ((ChatRoomDetails) this.targetInfo).setName(this.title);
            }

            // The fetch runs in the background, and TargetInfoCallback later fills in the same
            // object that this call returns.
            new GetChatRoomInfoTask(Collections.singleton(Long.parseLong(this.targetId)),
                    new TargetInfoCallback(this), false).execute();
        }

        // This may still be the partly filled placeholder; callers see the full details only after
        // the refresh event is posted.
        return this.targetInfo;
    }

    @Override
    public final synchronized int computeUnreadCount() {
        // Unread counts are not tracked for chat rooms, so the count is always 0.
        Logger.debug(TAG, strings[20]);
        return 0;
    }

    @Override
    public synchronized boolean resetUnreadCount() {
        // There is no count to reset, so false is returned and nothing changes.
        Logger.debug(TAG, strings[29]);
        return false;
    }

    @Override
    public synchronized boolean setUnReadMessageCnt(final int count) {
        // The requested count is ignored, and false shows that nothing was stored.
        Logger.debug(TAG, strings[8]);
        return false;
    }

    @Override
    public final boolean markMessagesRead(final Collection<Long> collection) {
        if (!CallbackUtils.checkInit(strings[0], null)) {
            return false;
        }

        // Each id is compared only with the latest message, so ids of older messages are ignored;
        // for ids {7, 9} and a latest server id of 9, only that message is marked read.
        Iterator<Long> it = collection.iterator();
        while (it.hasNext()) {
            Long msgServerID = it.next();
            ChatMessage msg = (ChatMessage) this.getLatestMessage();
            // Long.equals compares the values, and a latest message with no server id simply fails
            // the match.
            if ((msg != null) && msgServerID.equals(msg.getServerMessageId())) {
                msg.setHaveRead(1);
            }
        }

        // True is returned even when no id matched.
        return true;
    }

    @Override
    protected final String resolveTitle() {
        // The stored title is used as it is, with no lookup.
        return this.title;
    }

    @Override
    protected final Message saveMessage(final ChatMessage message) {
        // Only a message at least as new as the last message date becomes the latest; with a last
        // date of 1000, a message at 1000 replaces it and one at 999 does not.
        if (message.getCreateTime() >= this.getLastMsgDate()) {
            ConversationManager.getInstance().updateLatestMessage(this.type, this.targetId, this.targetKey, message);
        }

        // Nothing is persisted, and the same object is returned.
        return message;
    }

    @Override
    public final ResultTask<Long> addMessageId(final long messageId, final long serverMessageId) {
        Logger.debug(TAG, strings[16]);
        // No local id mapping exists, so the task completes at once with 0.
        return ResultTask.completed(0L);
    }

    @Override
    public final ResultTask<Void> updateReceiptStatus(final Collection<ReceiptInfo> setReceiptList) {
        if (!CallbackUtils.checkInit(strings[1], null)) {
            // On a failed init check this returns null instead of a task, so callers must check
            // for null.
            return null;
        }

        Iterator<ReceiptInfo> it = setReceiptList.iterator();
        while (it.hasNext()) {
            ReceiptInfo next = it.next();
            ChatMessage msg = (ChatMessage) this.getLatestMessage();
            // A receipt is applied only when it targets the latest message, and count and mtime
            // are overwritten without comparing times, unlike updateUnreceiptCount.
            if ((msg != null) && (next.getServerMsgId() == msg.getServerMessageId().longValue())) {
                msg.setUnreceiptCnt(next.getUnreceiptCount());
                msg.setUnreceiptMtime(next.getMtime());
            }
        }

        // All work is done in memory, so the task is already complete.
        return ResultTask.completed(null);
    }

    @Override
    public final void setRoamingKey(final String key) {
        // Roaming keys are not stored for chat rooms.
        Logger.debug(TAG, strings[17]);
    }

    @Override
    public final boolean updateUnreceiptCount(final Message message, final int count, final long mtime) {
        if (!CallbackUtils.checkInit(strings[13], null)) {
            return false;
        }

        ChatMessage msg = (ChatMessage) message;
        // Only a strictly newer mtime is applied, so stale or repeated updates are dropped; with a
        // stored mtime of 500, 500 returns false and 501 is applied.
        if (mtime > msg.getUnreceiptMtime()) {
            msg.setUnreceiptCnt(count);
            msg.setUnreceiptMtime(mtime);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void retractMessage(final Message message, final BasicCallback callback) {
        // Chat room messages cannot be retracted here: the callback always gets a fixed error code
        // and message.
        Logger.debug(TAG, strings[28]);
        CallbackUtils.invokeCallback(callback, 871326, strings[27]);
    }

    @Override
    public boolean updateMessageExtra(final Message message, final String key, final String value) {
        if (!CallbackUtils.checkInit(strings[12], null)) {
            return false;
        }

        // Any null input is logged with all three values and rejected; otherwise the string extra
        // is written straight onto the message content in memory.
        if ((message == null) || (message.getContent() == null) || (key == null) || (value ==
                null)) {
            Logger.warn(TAG, new StringBuilder(strings[10]).append(message)
                    .append(strings[9]).append(key).append(strings[11]).append(value)
                    .toString());
            return false;
        }

        ((ChatMessage) message).getContent().setStringExtra(key, value);
        return true;
    }

    @Override
    public boolean updateMessageExtra(final Message message, final String key, final Number value) {
        // Follows the same checks as the string overload, but stores a number extra.
        if (!CallbackUtils.checkInit(strings[12], null)) {
            return false;
        }

        if ((message == null) || (message.getContent() == null) || (key == null) || (value ==
                null)) {
            Logger.warn(TAG, new StringBuilder(strings[10]).append(message)
                    .append(strings[9]).append(key).append(strings[11]).append(value)
                    .toString());
            return false;
        }

        ((ChatMessage) message).getContent().setNumberExtra(key, value);
        return true;
    }

    @Override
    public boolean updateMessageExtra(final Message message, final String key, final Boolean value) {
        // Follows the same checks as the string overload, but stores a boolean extra.
        if (!CallbackUtils.checkInit(strings[12], null)) {
            return false;
        }

        if ((message == null) || (message.getContent() == null) || (key == null) || (value ==
                null)) {
            Logger.warn(TAG, new StringBuilder(strings[10]).append(message)
                    .append(strings[9]).append(key).append(strings[11]).append(value)
                    .toString());
            return false;
        }

        ((ChatMessage) message).getContent().setBooleanExtra(key, value);
        return true;
    }

    @Override
    public boolean updateMessageExtras(final Message message, final Map<String, String> extras) {
        if (!CallbackUtils.checkInit(strings[23], null)) {
            return false;
        }

        // Rejects a null message, a null content or a null map, logging the inputs, before the map
        // is handed to the content.
        if ((message == null) || (message.getContent() == null) || (extras == null)) {
            Logger.warn(TAG, new StringBuilder(strings[21]).append(message)
                    .append(strings[22]).append(extras).toString());
            return false;
        }

        ((ChatMessage) message).getContent().setExtras(extras);
        return true;
    }

    @Override
    public final boolean updateMessageTime(final Message message, final long time) {
        // Only the in-memory create time changes, and saveMessage later compares against this
        // value.
        if (!CallbackUtils.checkInit(strings[15], null)) {
            return false;
        }

        ((ChatMessage) message).setCreateTime(time);
        return true;
    }

    @Override
    public final boolean updateServerMessageId(final Message message, final Long serverMessageId) {
        if (!CallbackUtils.checkInit(strings[7], null)) {
            return false;
        }

        // Server ids must be positive, so 0 or a negative value is logged and rejected.
        if ((message == null) || (0 >= serverMessageId)) {
            Logger.warn(TAG, new StringBuilder(strings[5]).append(message)
                    .append(strings[6]).append(serverMessageId).toString());
            return false;
        }

        ((ChatMessage) message).setServerMessageId(serverMessageId);
        return true;
    }

    @Override
    public final boolean updateMessageStatus(final Message message, final MessageStatus status) {
        if (!CallbackUtils.checkInit(strings[18], null)) {
            return false;
        }

        // Both the message and the new status are required.
        if ((message == null) || (status == null)) {
            Logger.warn(TAG, new StringBuilder(strings[5]).append(message)
                    .append(strings[19]).append(status).toString());
            return false;
        }

        ((ChatMessage) message).setStatus(status);
        return true;
    }

    @Override
    public final boolean updateMessageContent(final Message message, final MessageContent content) {
        if (!CallbackUtils.checkInit(strings[26], null)) {
            return false;
        }

        if ((message == null) || (content == null)) {
            Logger.warn(TAG, new StringBuilder(strings[25]).append(message)
                    .append(strings[24]).append(content).toString());
            return false;
        }

        ChatMessage msg = (ChatMessage) message;
        // The content type and its string form are updated together with the content so the three
        // always match.
        msg.setContentType(content.getContentType());
        msg.setContentTypeString(content.getContentType().toString());
        msg.setContent(content);

        return true;
    }

    /**
     * Receives the GetChatRoomInfoTask result started by getTargetInfo and writes it back into the
     * owning conversation.
     */
    static final class TargetInfoCallback extends RequestCallback {
        private static final String strings;

        // XOR-decodes the log string
        static {
            char[] chars = "".toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 29;
                        break;
                    case 1:
                        key = 47;
                        break;
                    case 2:
                        key = 124;
                        break;
                    case 3:
                        key = 1;
                        break;
                    default:
                        key = 121;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            } while (chars.length > pos);
            strings = new String(chars).intern();
        }

        /**
         * Kept so the callback can update the conversation's targetInfo and title fields.
         */
        private final ChatRoomConversation outer;

        TargetInfoCallback(ChatRoomConversation outer) {
            super();
            this.outer = outer;
        }

        @Override
        @SuppressWarnings("unchecked")
        public final void gotResult(final int responseCode, final String responseMessage, final Object result) {
            // The result is expected to be a list of ChatRoomDetails, one per requested room id.
            List<ChatRoomDetails> details = (List<ChatRoomDetails>) result;
            // Success needs response code 0 and at least one entry, and only the first entry is
            // used, since one room was requested.
            if ((responseCode == 0) && (details.size() > 0)) {
                // This is the placeholder that getTargetInfo created and already returned, so
                // callers holding it see the update.
                ChatRoomDetails info = (ChatRoomDetails) this.outer.targetInfo;
                info.copyFrom(details.get(0));
                // When the server gives no name, the title falls back to targetId, which also
                // makes a later rebuild skip setName.
                this.outer.title = ((info.getName() == null) ? this.outer.targetId : info.getName());
                ConversationRefreshEvent ev = new ConversationRefreshEvent(this.outer, ConversationRefreshEvent
                        .Reason.CONVERSATION_INFO_UPDATED);
                // The refresh event tells listeners that the conversation's info has changed.
                EventBus2.getInstance().post(ev);
                return;
            }

            // Clearing the info makes the next getTargetInfo call build a new placeholder and
            // fetch again.
            this.outer.targetInfo = null;
            Logger.info(TAG, strings);
        }
    }
}
