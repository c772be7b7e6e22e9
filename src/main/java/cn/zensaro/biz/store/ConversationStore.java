package cn.zensaro.biz.store;

/** The messages-being-sent store under the name GroupRequests imports. */
public class ConversationStore extends cn.zensaro.biz.storage.ConversationStore {
    private ConversationStore() {
    }
}
