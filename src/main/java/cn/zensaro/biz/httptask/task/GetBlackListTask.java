/*
 * Fetches the blacklist, marks each user as blacklisted and saves them to the contact store before
 * answering with the same list.
 */
package cn.zensaro.biz.httptask.task;

import cn.zensaro.biz.cache.ContactStore;
import cn.zensaro.biz.chatroom.CachedUserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.List;

/** The logged-in user's blacklist: saved as blacklisted users. */
public class GetBlackListTask extends UserListTask {
    public GetBlackListTask(BasicCallback callback, boolean sync) {
        super(callback, sync);
    }

    @Override
    protected void doTask() throws Exception {
        List<CachedUserInfo> users = users("blacklist");
        // The flag is set before saving so the stored users carry it.
        for (CachedUserInfo u : users) u.setBlacklist(1);
        ContactStore.getInstance().saveUsers(users, true, true, false, false);
        answer(users);
    }
}
