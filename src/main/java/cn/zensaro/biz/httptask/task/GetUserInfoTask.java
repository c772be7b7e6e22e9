/*
 * Answers with one user, found by uid when uid is non-zero and otherwise by username and appKey.
 * The contact store is tried first unless forceRemote is set; on a miss the service is asked, the
 * name-to-uid mapping is cached and the user saved to the store.
 */
package cn.zensaro.biz.httptask.task;

import cn.zensaro.biz.cache.ContactStore;
import cn.zensaro.biz.chatroom.CachedUserInfo;
import cn.zensaro.biz.util.IdUtils;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;

/** One user by uid or by username + appKey: from the cache unless forceRemote, else from the service (then saved). */
public class GetUserInfoTask extends AbstractTask {
    private final long uid;
    private final String username, appKey;
    private final boolean forceRemote;

    public GetUserInfoTask(long uid, GetUserInfoCallback callback, boolean forceRemote, boolean sync, boolean background) {
        this(uid, null, null, callback, forceRemote, sync);
    }

    public GetUserInfoTask(String username, String appKey, GetUserInfoCallback callback, boolean forceRemote, boolean sync, boolean background) {
        // uid 0 marks this instance as a name lookup in doTask.
        this(0, username, appKey, callback, forceRemote, sync);
    }

    private GetUserInfoTask(long uid, String username, String appKey, GetUserInfoCallback callback, boolean forceRemote, boolean sync) {
        super(callback, sync);
        this.uid = uid;
        this.username = username;
        this.appKey = appKey;
        this.forceRemote = forceRemote;
    }

    @Override
    protected void doTask() throws Exception {
        ContactStore store = ContactStore.getInstance();
        CachedUserInfo user = forceRemote ? null : uid != 0 ? store.getUser(uid) : store.getUserByName(username, appKey);
        if (user == null) {
            // Both name parts are URL-encoded, e.g. user "a b" in app "k" gives
            // users?username=a+b&appkey=k.
            String path = uid != 0 ? "users/" + uid : "users?username=" + enc(username) + "&appkey=" + enc(appKey);
            user = GetUserInfoTask.<JsonModels.UserEntity>get(path, JsonModels.UserEntity.class).toUser();
            // The username and appKey to uid mapping is cached before the user is saved.
            IdUtils.cacheUserId(user.getUserName(), user.getAppKey(), user.getUserID());
            store.saveUser(user);
        }
        answer(user);
    }
}
