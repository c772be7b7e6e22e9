/*
 * Sends targetId, uid and rid, taking uid before rid. It also holds a LocalConversation and a
 * ChatMessage that are marked transient, so Java serialization skips them; they stay as local
 * references beside the sent fields.
 */
package cn.zensaro.biz.request.impl;

import cn.zensaro.biz.chatroom.ChatMessage;
import cn.zensaro.biz.chatroom.LocalConversation;

public class MessageActionRequest extends AbstractRequest {
    public final long targetId;
    public final long uid;
    public final long rid;
    public final transient LocalConversation conversation;
    public final transient ChatMessage message;

    public MessageActionRequest(long targetId, long uid, long rid, LocalConversation conversation, ChatMessage message) {
        this.targetId = targetId; this.uid = uid; this.rid = rid; this.conversation = conversation; this.message = message;
    }
}
