package cn.zensaro.base.api;

/** Marker of the SDK's model implementations that belong to a conversation target. */
public interface ConversationApi {
}
