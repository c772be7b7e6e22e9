/*
 * Fetches the ids of blocked groups, sets the blocked column to 1 for those groups, and answers
 * with the id list.
 */
package cn.zensaro.biz.httptask.task;

import android.content.ContentValues;

import cn.zensaro.biz.conversation.ContactDb;
import com.google.gson.reflect.TypeToken;
import cn.jpush.im.api.BasicCallback;

import java.util.List;

/** The groups whose messages the user blocked: their flag set. */
public class GetBlockedGroupsTask extends AbstractTask {
    public GetBlockedGroupsTask(BasicCallback callback, boolean sync) {
        super(callback, sync);
    }

    @Override
    protected void doTask() throws Exception {
        List<Long> gids = get("blockedgroups", new TypeToken<List<Long>>() {
        }.getType());
        // Only the value 1 is written here; nothing in this task clears the column for groups no
        // longer listed.
        ContentValues v = new ContentValues();
        v.put("blocked", 1);
        ContactDb.updateGroups(gids, v);
        answer(gids);
    }
}
