/*
 * Singleton that passes a conversation's latest message to LocalMessageStore, which holds the
 * conversation cache; this class keeps no state of its own.
 */
package cn.zensaro.biz.manager;

import cn.zensaro.biz.cache.LocalMessageStore;
import cn.zensaro.biz.chatroom.ChatMessage;
import cn.jpush.im.android.api.enums.ConversationType;

/** Conversation updates through the conversation cache (LocalMessageStore). */
public class ConversationManager {
    private static final ConversationManager INSTANCE = new ConversationManager();

    public static ConversationManager getInstance() {
        return INSTANCE;
    }

    /**
     * All four arguments go to the store unchanged and in the same order.
     */
    public void updateLatestMessage(ConversationType type, String targetId, String targetKey, ChatMessage message) {
        LocalMessageStore.getInstance().updateLastMessage(type, targetId, targetKey, message);
    }
}
