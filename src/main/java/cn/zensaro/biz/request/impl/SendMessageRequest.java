/*
 * Base for message sends: subclasses only pass constructor arguments, and onResponse here finishes
 * the message. It first runs AbstractRequest's handling (removal from pending, onSuccess, request
 * callback). It then sets the message's status, server id and time, notifies and drops the
 * callbacks registered for the message in CallbackRegistry, then the message's own send-complete
 * callback, and last updates the cached conversation's copy.
 */
package cn.zensaro.biz.request.impl;

import cn.zensaro.biz.cache.LocalMessageStore;
import cn.zensaro.biz.chatroom.ChatMessage;
import cn.zensaro.biz.chatroom.LocalConversation;
import cn.zensaro.biz.util.CallbackRegistry;
import cn.zensaro.common.concurrent.Result;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

import java.util.Collection;

/**
 * Sends a message (content = its JSON). The answer (data: server message id, server time) sets the message's
 * status and server id and goes to the send-complete callbacks registered for the message.
 */
public abstract class SendMessageRequest extends AbstractRequest {
    public final long targetId;
    public final String content;
    public final long rid;
    public final long uid;
    public final MessageSendingOptions options;
    /**
     * Transient, so Java serialization skips it; onResponse needs it to be a ChatMessage.
     */
    public final transient Message msg;

    /**
     * Package-private, so only subclasses in this package can build a send request.
     */
    SendMessageRequest(long targetId, String content, long rid, long uid, MessageSendingOptions options, Message msg) {
        this.targetId = targetId;
        this.content = content;
        this.rid = rid;
        this.uid = uid;
        this.options = options;
        this.msg = msg;
    }

    @Override
    public void onResponse(int code, String desc, Object... data) {
        // Called first, so the request callback hears the result before the message's status is
        // changed.
        super.onResponse(code, desc, data);
        // The cast throws ClassCastException for a Message that is not a ChatMessage, after the
        // request callback has already run.
        ChatMessage m = (ChatMessage) msg;
        MessageStatus status = code == 0 ? MessageStatus.send_success : MessageStatus.send_fail;
        m.setStatus(status);
        // Only positive values are applied; for example, data {42} sets server id 42 and leaves
        // the create time alone, because longAt returns 0 for the missing second item.
        if (code == 0 && longAt(data, 0) > 0) m.setServerMessageId(longAt(data, 0));
        if (code == 0 && longAt(data, 1) > 0) m.setCreateTime(longAt(data, 1));
        // Callbacks are looked up by target id, app key and message id; each gets code and desc,
        // and then the group is removed so a later answer cannot reach them again.
        Collection<BasicCallback> callbacks = CallbackRegistry.getCallbacks(m.getTargetID(), m.getTargetAppKey(), m.getId());
        for (BasicCallback cb : callbacks) Result.deliver(cb, code, desc);
        CallbackRegistry.removeCallbacks(m.getTargetID(), m.getTargetAppKey(), m.getId());
        Result.deliver(m.getOnSendCompleteCallback(), code, desc);
        // When no conversation is cached for this type, target and app key, only the message
        // object itself was updated.
        LocalConversation conversation = LocalMessageStore.getInstance().getConversation(m.getTargetType(), m.getTargetID(), m.getTargetAppKey());
        if (conversation != null) {
            // Skipped while the message has no server id, for example after a failed send that
            // never got one.
            if (m.getServerMessageId() != null) conversation.updateServerMessageId(m, m.getServerMessageId());
            conversation.updateMessageStatus(m, status);
        }
    }
}
