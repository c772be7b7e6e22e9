/*
 * Fetches every group keyed in the caller's map in one request, saves each returned group through
 * AnnouncementCache and replaces its map entry with one holding the fetched info, then answers
 * with that same map. The nested callback unpacks the map from the generic result.
 */
package cn.zensaro.biz.httptask.task;

import android.content.Context;
import android.text.TextUtils;

import cn.zensaro.biz.cache.AnnouncementCache;
import cn.zensaro.biz.chatroom.GroupInfoImpl;
import com.google.gson.reflect.TypeToken;
import cn.jpush.im.api.BasicCallback;

import java.util.List;
import java.util.Map;

/** Several groups at once: each fetched group is saved and set as the info of its entry. */
public class GetGroupInfoListTask extends AbstractTask {
    private final Map<Long, GetGroupInfoListTaskMng.GroupEntity> groups;

    /**
     * Adapts BasicCallback's forms to one taking the group map: the two-argument form passes null,
     * the varargs form passes the first result or null when there is none.
     */
    public static abstract class GetGroupInfoInBatchCallback extends BasicCallback {
        public abstract void gotResult(int code, String msg, Map<Long, GetGroupInfoListTaskMng.GroupEntity> groups);

        @Override
        public void gotResult(int code, String msg) {
            gotResult(code, msg, (Map<Long, GetGroupInfoListTaskMng.GroupEntity>) null);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void gotResult(int code, String msg, Object... result) {
            gotResult(code, msg, result != null && result.length > 0 ? (Map<Long, GetGroupInfoListTaskMng.GroupEntity>) result[0] : null);
        }
    }

    public GetGroupInfoListTask(Context context, Map<Long, GetGroupInfoListTaskMng.GroupEntity> groups, GetGroupInfoInBatchCallback callback, boolean sync) {
        super(callback, sync);
        this.groups = groups;
    }

    @Override
    protected void doTask() throws Exception {
        // Ids missing from the response keep their original entries, since only returned groups
        // are put back into the map.
        List<JsonModels.GroupModel> list = get("groups?ids=" + TextUtils.join(",", groups.keySet()), new TypeToken<List<JsonModels.GroupModel>>() {
        }.getType());
        for (JsonModels.GroupModel m : list) {
            GroupInfoImpl group = m.toGroup();
            AnnouncementCache.getInstance().updateGroup(group, true, true);
            groups.put(m.gid, new GetGroupInfoListTaskMng.GroupEntity(m.gid, group));
        }
        answer(groups);
    }
}
