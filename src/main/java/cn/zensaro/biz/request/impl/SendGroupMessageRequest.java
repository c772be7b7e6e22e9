/*
 * Group send that passes every argument to SendMessageRequest in the same order; that class
 * handles the answer and the message's status.
 */
package cn.zensaro.biz.request.impl;

import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;

public class SendGroupMessageRequest extends SendMessageRequest {
    public SendGroupMessageRequest(long targetId, String content, long rid, long uid, MessageSendingOptions options, Message msg) {
        super(targetId, content, rid, uid, options, msg);
    }
}
