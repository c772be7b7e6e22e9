/*
 * Answers with a group's members as users. The first lookup of a gid in a session, or any
 * forceRemote one, fetches the member list, stores it through AnnouncementCache and records the
 * gid in FETCHED; later lookups read the stored members from GroupCache. clearGidCache empties
 * FETCHED so every group is fetched again.
 */
package cn.zensaro.biz.httptask.task;

import cn.zensaro.biz.cache.AnnouncementCache;
import cn.zensaro.biz.chatroom.GroupMemberEntry;
import cn.zensaro.biz.conversation.GroupCache;
import com.google.gson.reflect.TypeToken;
import cn.jpush.im.android.api.callback.GetGroupMembersCallback;
import cn.jpush.im.android.api.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** A group's members (stored in its member table); fetched once per session unless forceRemote. */
public class GetGroupMembersTask extends AbstractTask {
    /**
     * Shared by all instances and pool threads, hence the concurrent set.
     */
    private static final Set<Long> FETCHED = Collections.newSetFromMap(new ConcurrentHashMap<Long, Boolean>());
    private final long gid;
    private final boolean forceRemote;

    public GetGroupMembersTask(long gid, GetGroupMembersCallback callback, boolean forceRemote, boolean sync) {
        super(callback, sync);
        this.gid = gid;
        this.forceRemote = forceRemote;
    }

    public GetGroupMembersTask(long gid, boolean forceRemote, boolean sync) {
        this(gid, null, forceRemote, sync);
    }

    public static void clearGidCache() {
        FETCHED.clear();
    }

    @Override
    protected void doTask() throws Exception {
        Map<Long, GroupMemberEntry> members;
        if (!forceRemote && FETCHED.contains(gid)) {
            members = GroupCache.getMembers(gid);
        } else {
            List<JsonModels.MemberModel> list = get("groups/" + gid + "/members", new TypeToken<List<JsonModels.MemberModel>>() {
            }.getType());
            members = new LinkedHashMap<Long, GroupMemberEntry>();
            // Keyed by uid in service order; a uid sent twice keeps its first position with the
            // later entry.
            for (JsonModels.MemberModel m : list) members.put(m.uid, m.toMember());
            AnnouncementCache.getInstance().replaceMembers(gid, members);
            // Recorded only after the fetch and store succeed, so a failed lookup is retried on
            // the next call.
            FETCHED.add(gid);
        }
        List<UserInfo> users = new ArrayList<UserInfo>();
        for (GroupMemberEntry m : members.values()) {
            // Members without user info are left out of the answer.
            if (m.getUserInfo() != null) users.add(m.getUserInfo());
        }
        answer(users);
    }
}
