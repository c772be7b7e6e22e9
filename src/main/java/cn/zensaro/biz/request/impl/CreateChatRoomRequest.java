/*
 * Sends a ChatRoomInfo with uid and rid, taking uid before rid in the constructor; the answer goes
 * only to the callback.
 */
package cn.zensaro.biz.request.impl;

import cn.jpush.im.android.api.model.ChatRoomInfo;

public class CreateChatRoomRequest extends AbstractRequest {
    public final ChatRoomInfo info;
    public final long uid;
    public final long rid;

    public CreateChatRoomRequest(ChatRoomInfo info, long uid, long rid) {
        this.info = info; this.uid = uid; this.rid = rid;
    }
}
