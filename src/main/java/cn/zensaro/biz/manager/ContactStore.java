/*
 * Singleton that applies contact sync results by handing each call to the cache-package
 * ContactStore, so every update lands in that cache and this class keeps no state.
 */
package cn.zensaro.biz.manager;

import cn.zensaro.biz.httptask.task.JsonModels;

import java.util.Map;
import java.util.Set;

/** Contact sync results applied to the users cache and table (cache.ContactStore). */
public class ContactStore {
    private static final ContactStore INSTANCE = new ContactStore();

    public static ContactStore getInstance() {
        return INSTANCE;
    }

    /**
     * Fully qualified because the cache class has this class's simple name; the cache singleton is
     * looked up again on each call.
     */
    private static cn.zensaro.biz.cache.ContactStore store() {
        return cn.zensaro.biz.cache.ContactStore.getInstance();
    }

    /** Friends' note names and notes. */
    public void saveContactInfos(Map<Long, JsonModels.ContactInfoEntity> infos) {
        store().updateContacts(infos);
    }

    public void updateFriends(Set<Long> uids) {
        // Sets the star flag to true one uid at a time; an empty set changes nothing.
        for (Long uid : uids) store().updateStarFlag(uid, true);
    }

    public void setBlacklisted(Set<Long> uids, boolean flag) {
        store().updateBlockFlags(uids, flag);
    }

    public void setNoDisturb(Set<Long> uids, boolean flag) {
        store().updateFlags(uids, flag);
    }
}
