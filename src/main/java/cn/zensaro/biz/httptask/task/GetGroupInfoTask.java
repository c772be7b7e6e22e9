/*
 * Answers with one group, taken from AnnouncementCache unless forceRemote is set or the cache has
 * none; a fetched group is saved back through the cache.
 */
package cn.zensaro.biz.httptask.task;

import cn.zensaro.biz.cache.AnnouncementCache;
import cn.zensaro.biz.chatroom.GroupInfoImpl;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;

/** One group: from the cache unless forceRemote, else from the service (then saved). */
public class GetGroupInfoTask extends AbstractTask {
    private final long gid;
    private final boolean forceRemote;

    public GetGroupInfoTask(long gid, GetGroupInfoCallback callback, boolean forceRemote, boolean sync) {
        super(callback, sync);
        this.gid = gid;
        this.forceRemote = forceRemote;
    }

    @Override
    protected void doTask() throws Exception {
        // forceRemote skips the cache lookup, so the service is always asked and its result saved
        // again.
        GroupInfoImpl group = forceRemote ? null : AnnouncementCache.getInstance().getGroup(gid);
        if (group == null) {
            group = GetGroupInfoTask.<JsonModels.GroupModel>get("groups/" + gid, JsonModels.GroupModel.class).toGroup();
            AnnouncementCache.getInstance().updateGroup(group, true, true);
        }
        answer(group);
    }
}
