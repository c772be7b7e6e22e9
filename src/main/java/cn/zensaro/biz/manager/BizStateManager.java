/*
 * Forwards handled-event checks and marks to the cache-layer BizStateManager through one shared
 * instance. Marking a batch saves all its events first and then adds each event id to the cached
 * set.
 */
package cn.zensaro.biz.manager;

import cn.zensaro.biz.request.proto.MessageDatabase;
import cn.zensaro.biz.sync.proto.message.SyncMessage;

import java.util.ArrayList;
import java.util.List;

/** Handled sync events, by group id (0: account-wide): the handled-id store of cache.BizStateManager. */
public class BizStateManager {
    private static final BizStateManager INSTANCE = new BizStateManager();

    public static BizStateManager getInstance() {
        return INSTANCE;
    }

    private static cn.zensaro.biz.cache.BizStateManager store() {
        return cn.zensaro.biz.cache.BizStateManager.getInstance();
    }

    public boolean isEventHandled(long gid, long eventId) {
        return store().contains(gid, eventId);
    }

    public void markEventHandled(long gid, long eventId, long ctime) {
        store().addUser(gid, eventId, ctime);
    }

    public void markEventsHandled(long gid, List<SyncMessage> messages) {
        // The list is copied into the element type saveAll takes before the ids are added one by
        // one.
        store().saveAll(gid, new ArrayList<MessageDatabase.SyncMessage>(messages));
        for (SyncMessage m : messages) store().addCached(gid, m.getEventId());
    }
}
