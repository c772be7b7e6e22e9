/*
 * Chat-room send that takes uid before rid, swaps them for SendMessageRequest's order and passes
 * null options.
 */
package cn.zensaro.biz.request.impl;

import cn.jpush.im.android.api.model.Message;

public class SendChatRoomMessageRequest extends SendMessageRequest {
    public SendChatRoomMessageRequest(long roomId, String content, long uid, long rid, Message msg) {
        super(roomId, content, rid, uid, null, msg);
    }
}
