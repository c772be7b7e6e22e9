/*
 * Converts between username/appKey pairs and uids through two in-memory maps that cacheUserId
 * fills together. On a miss it reads ContactStore; if the user is still unknown, it runs a
 * GetUserInfoTask and reads again. The list methods do their work through Result.execute and
 * answer through Result.deliver, and reset empties both maps.
 */
package cn.zensaro.biz.util;

import android.database.sqlite.SQLiteDatabase;

import cn.zensaro.biz.cache.ContactStore;
import cn.zensaro.biz.chatroom.CachedUserInfo;
import cn.zensaro.biz.httptask.task.GetUserInfoTask;
import cn.zensaro.common.concurrent.Result;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** username + appKey <-> uid, from a memory cache, the users table, else the server. */
public class IdUtils {
    private static final Map<String, Long> IDS = new ConcurrentHashMap<String, Long>();
    /**
     * Reverse map from uid to the pair {username, appKey}.
     */
    private static final Map<Long, String[]> NAMES = new ConcurrentHashMap<Long, String[]>();

    /** Answer: the usernames of the users asked for. */
    public static abstract class ListResultCallback extends BasicCallback {
        public ListResultCallback() {
            super(false);
        }

        public abstract void gotResult(int code, String msg, List<String> result);

        @Override
        public void gotResult(int code, String msg) {
            gotResult(code, msg, (List<String>) null);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void gotResult(int code, String msg, Object... result) {
            // The first extra result is taken as the username list; a null or empty array gives
            // null.
            gotResult(code, msg, result != null && result.length > 0 ? (List<String>) result[0] : null);
        }
    }

    private static String key(String username, String appKey) {
        // For example ("bob", "app") gives "bob\napp".
        return username + '\n' + appKey;
    }

    public static void cacheUserId(String username, String appKey, long uid) {
        // Uid 0 stands for "not found" and is not cached, so a later lookup asks the store again.
        if (username == null || uid == 0) return;
        IDS.put(key(username, appKey), uid);
        NAMES.put(uid, new String[]{username, appKey});
    }

    public static long getUserId(String username, String appKey) {
        Long id = IDS.get(key(username, appKey));
        if (id != null) return id;
        // A 0 from the store passes through cacheUserId, which ignores it.
        long uid = ContactStore.lookupUserId(username, appKey);
        cacheUserId(username, appKey, uid);
        return uid;
    }

    /** The uid, asking the server when it is not known here; null for an unknown user. */
    public static Long getUid(String username, String appKey) {
        long uid = getUserId(username, appKey);
        if (uid == 0) {
            // Runs the server fetch and then reads again. The second read finds a uid only if the
            // task has stored the user by that time.
            new GetUserInfoTask(username, appKey, null, true, true, false).execute();
            uid = getUserId(username, appKey);
        }
        // Turns the 0 sentinel into null for callers.
        return uid == 0 ? null : uid;
    }

    private static String[] names(long uid) {
        String[] names = NAMES.get(uid);
        if (names == null) {
            names = ContactStore.getUserGroups(uid);
            // Caches only when the store gave a username; names[1] is used as the appKey.
            if (names != null && names[0] != null) cacheUserId(names[0], names[1], uid);
        }
        return names;
    }

    public static String getUsername(long uid) {
        String[] names = names(uid);
        // Null when neither the map nor the store knows the uid.
        return names == null ? null : names[0];
    }

    public static String getAppKey(long uid) {
        String[] names = names(uid);
        return names == null ? null : names[1];
    }

    /** uids of stored users (by username) during a database upgrade. */
    public static List<Long> resolveIds(SQLiteDatabase db, List<String> usernames, String appKey) {
        List<Long> ids = new ArrayList<Long>();
        if (usernames != null) {
            for (String name : usernames) {
                long uid = ContactStore.queryUserId(db, name);
                // Usernames without a stored uid are skipped, so the result can be shorter than
                // the input and positions need not line up.
                if (uid != 0) ids.add(uid);
            }
        }
        return ids;
    }

    public static void reset() {
        IDS.clear();
        NAMES.clear();
    }

    private static List<CachedUserInfo> loadUsers(Collection<Long> uids) {
        List<CachedUserInfo> users = new ArrayList<CachedUserInfo>();
        for (Long uid : uids) {
            CachedUserInfo user = ContactStore.getInstance().getUser(uid);
            if (user == null) {
                // A user missing from the store triggers a fetch and a second read. Users still
                // missing after that are left out of the result.
                new GetUserInfoTask(uid, null, true, true, false).execute();
                user = ContactStore.getInstance().getUser(uid);
            }
            if (user != null) users.add(user);
        }
        return users;
    }

    /** Makes sure the users are known locally (fetching the missing ones), then answers their usernames. */
    public static void requestUserInfos(final List<Long> uids, final ListResultCallback callback) {
        Result.execute(() -> {
            List<String> names = new ArrayList<String>();
            List<CachedUserInfo> users = loadUsers(uids);
            for (CachedUserInfo u : users) names.add(u.getUserName());
            // Code 871303 when the counts differ. For example, with 3 uids and 2 users found, the
            // callback gets 871303 and the 2 usernames.
            Result.deliver(callback, users.size() == uids.size() ? 0 : 871303, "", names);
        });
    }

    public static void getUserInfoList(final Set<Long> uids, final GetUserInfoListCallback callback) {
        Result.execute(() -> {
            List<UserInfo> users = new ArrayList<UserInfo>(loadUsers(uids));
            // Code 0 however many users were found; the list holds only the users that were
            // loaded.
            Result.deliver(callback, 0, "", users);
        });
    }

    public static void getUserInfo(long uid, GetUserInfoListCallback callback) {
        // Wraps the uid in a one-element set, so the callback gets a list of at most one user.
        getUserInfoList(Collections.singleton(uid), callback);
    }
}
