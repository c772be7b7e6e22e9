/*
 * Collects callbacks for each message in a concurrent map of copy-on-write lists. register appends
 * to a message's list. The two getters return new lists, one with the progress callbacks and one
 * with the rest, and removeCallbacks drops the message's whole entry.
 */
package cn.zensaro.biz.util;

import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Callbacks of a message (send completion, progress), keyed by target username, appKey and message id. */
public class CallbackRegistry {
    private static final Map<String, List<BasicCallback>> CALLBACKS = new ConcurrentHashMap<String, List<BasicCallback>>();

    /**
     * For example ("bob", "app", 7) gives "bob\napp\n7".
     */
    private static String key(String username, String appKey, int messageId) {
        return username + '\n' + appKey + '\n' + messageId;
    }

    public static void register(String username, String appKey, int messageId, BasicCallback callback) {
        if (callback == null) return;
        List<BasicCallback> list;
        // Lookup and insert share one lock, so two registrations for the same new key end up in
        // one list. Without the lock, one list could replace the other and its callback would be
        // lost.
        synchronized (CALLBACKS) {
            list = CALLBACKS.get(key(username, appKey, messageId));
            if (list == null) {
                list = new CopyOnWriteArrayList<BasicCallback>();
                CALLBACKS.put(key(username, appKey, messageId), list);
            }
        }
        // The add needs no lock because the list is copy-on-write. A callback registered twice is
        // stored and returned twice.
        list.add(callback);
    }

    public static Collection<BasicCallback> getCallbacks(String username, String appKey, int messageId) {
        List<BasicCallback> result = new ArrayList<BasicCallback>();
        List<BasicCallback> list = CALLBACKS.get(key(username, appKey, messageId));
        if (list != null) {
            // ProgressUpdateCallback instances are left out here and returned only by
            // getProgressCallbacks. An unknown key gives an empty list.
            for (BasicCallback cb : list) if (!(cb instanceof ProgressUpdateCallback)) result.add(cb);
        }
        return result;
    }

    public static Collection<ProgressUpdateCallback> getProgressCallbacks(String username, String appKey, int messageId) {
        List<ProgressUpdateCallback> result = new ArrayList<ProgressUpdateCallback>();
        List<BasicCallback> list = CALLBACKS.get(key(username, appKey, messageId));
        if (list != null) {
            for (BasicCallback cb : list) if (cb instanceof ProgressUpdateCallback) result.add((ProgressUpdateCallback) cb);
        }
        return result;
    }

    public static void removeCallbacks(String username, String appKey, int messageId) {
        // Removes both kinds of callback for the message in one step.
        CALLBACKS.remove(key(username, appKey, messageId));
    }
}
