/*
 * Fetches a group's blacklist and answers with the users; unlike GetBlackListTask it saves
 * nothing.
 */
package cn.zensaro.biz.httptask.task;

import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.UserInfo;

import java.util.ArrayList;

/** The users on a group's blacklist, answered as List<UserInfo>. */
public class GetGroupBlacklistTask extends UserListTask {
    private final long gid;

    public GetGroupBlacklistTask(long gid, RequestCallback callback, boolean sync) {
        super(callback, sync);
        this.gid = gid;
    }

    @Override
    protected void doTask() throws Exception {
        // The users are copied into a List<UserInfo> so the callback receives the API's user type.
        answer(new ArrayList<UserInfo>(users("groups/" + gid + "/blacklist")));
    }
}
