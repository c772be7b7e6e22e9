/*
 * Looks up chat rooms by id in one request and answers with the parsed list, storing nothing.
 */
package cn.zensaro.biz.httptask.task;

import android.text.TextUtils;

import cn.zensaro.biz.chatroom.ChatRoomDetails;
import com.google.gson.reflect.TypeToken;
import cn.jpush.im.android.api.callback.RequestCallback;

import java.util.List;
import java.util.Set;

/** Chat rooms by id, answered as List<ChatRoomDetails>. */
public class GetChatRoomInfoTask extends AbstractTask {
    private final Set<Long> roomIds;

    public GetChatRoomInfoTask(Set<Long> roomIds, RequestCallback callback, boolean sync) {
        super(callback, sync);
        this.roomIds = roomIds;
    }

    @Override
    protected void doTask() throws Exception {
        // Ids go comma-separated into one query, e.g. {5, 9} gives chatrooms?ids=5,9, in the set's
        // iteration order.
        List<ChatRoomDetails> rooms = get("chatrooms?ids=" + TextUtils.join(",", roomIds), new TypeToken<List<ChatRoomDetails>>() {
        }.getType());
        answer(rooms);
    }
}
