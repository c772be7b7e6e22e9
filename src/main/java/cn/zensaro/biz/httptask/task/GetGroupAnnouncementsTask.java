/*
 * Fetches a group's announcements, tags each with the group id, saves them through
 * AnnouncementCache and answers with a list of them.
 */
package cn.zensaro.biz.httptask.task;

import cn.zensaro.biz.cache.AnnouncementCache;
import cn.zensaro.biz.conversation.GroupDb;
import com.google.gson.reflect.TypeToken;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.GroupAnnouncement;

import java.util.ArrayList;
import java.util.List;

/** A group's announcements (stored, and answered as List<GroupAnnouncement>). */
public class GetGroupAnnouncementsTask extends AbstractTask {
    private final long gid;

    public GetGroupAnnouncementsTask(long gid, RequestCallback callback, boolean sync) {
        super(callback, sync);
        this.gid = gid;
    }

    @Override
    protected void doTask() throws Exception {
        List<GroupDb.Announcement> list = get("groups/" + gid + "/announcements", new TypeToken<List<GroupDb.Announcement>>() {
        }.getType());
        // Entries are tagged with this task's gid before saving, so the stored announcements
        // belong to the asked group.
        for (GroupDb.Announcement a : list) a.gid = gid;
        AnnouncementCache.saveAnnouncements(gid, list);
        // A new list typed as GroupAnnouncement is answered, so the callback gets the API type and
        // not the saved list object.
        answer(new ArrayList<GroupAnnouncement>(list));
    }
}
