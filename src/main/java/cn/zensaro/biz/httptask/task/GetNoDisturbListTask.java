/*
 * Fetches the no-disturb users and groups, sets their flags, refreshes the app's no-disturb state
 * and answers with the model; it is built with no callback.
 */
package cn.zensaro.biz.httptask.task;

import android.content.ContentValues;

import cn.zensaro.biz.BizContext;
import cn.zensaro.biz.cache.ContactStore;
import cn.zensaro.biz.conversation.ContactDb;

/** The users and groups set to no-disturb: their flags set. */
public class GetNoDisturbListTask extends AbstractTask {
    public GetNoDisturbListTask(boolean sync) {
        super(null, sync);
    }

    @Override
    protected void doTask() throws Exception {
        JsonModels.NoDisturbModel m = get("nodisturb", JsonModels.NoDisturbModel.class);
        // A missing users list is skipped; the groups list is passed on as received.
        if (m.users != null) ContactStore.getInstance().updateFlags(m.users, true);
        ContentValues v = new ContentValues();
        v.put("no_disturb", 1);
        ContactDb.updateGroups(m.groups, v);
        BizContext.refreshNoDisturb();
        answer(m);
    }
}
