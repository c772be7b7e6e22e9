/*
 * Keeps messages being sent in one process-wide concurrent map. Each entry is keyed by target,
 * appKey, conversation type and message id. put adds a message, removeConversation drops one and
 * clearAll empties the map.
 */
package cn.zensaro.biz.storage;

import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Messages being sent, by target username, appKey, conversation type and message id. */
public class ConversationStore {
    private static final Map<String, Message> SENDING = new ConcurrentHashMap<String, Message>();

    /**
     * Protected so the subclass in the store package can extend it; all state is static.
     */
    protected ConversationStore() {
    }

    /**
     * Newline separators keep the four parts apart, so the same message id under another target or
     * type gets its own key.
     */
    private static String key(String username, String appKey, ConversationType type, int messageId) {
        return username + '\n' + appKey + '\n' + type + '\n' + messageId;
    }

    public static void put(String username, String appKey, ConversationType type, Message message) {
        SENDING.put(key(username, appKey, type, message.getId()), message);
    }

    public static void removeConversation(String username, String appKey, ConversationType type, int messageId) {
        SENDING.remove(key(username, appKey, type, messageId));
    }

    public static void clearAll() {
        SENDING.clear();
    }
}
