/*
 * Fetches the friend list, marks each user as a friend and saves them to the contact store before
 * answering with the same list.
 */
package cn.zensaro.biz.httptask.task;

import cn.zensaro.biz.cache.ContactStore;
import cn.zensaro.biz.chatroom.CachedUserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.List;

/** The friend list (with note names): saved as friends. */
public class GetFriendListTask extends UserListTask {
    public GetFriendListTask(BasicCallback callback, boolean sync) {
        super(callback, sync);
    }

    @Override
    protected void doTask() throws Exception {
        List<CachedUserInfo> users = users("friends");
        // The note name and note come with each entry and were copied in by toUser.
        for (CachedUserInfo u : users) u.setFriend(true);
        ContactStore.getInstance().saveUsers(users, true, false, false, true);
        answer(users);
    }
}
