/*
 * Applies sync-event batches one at a time on a single daemon thread and picks a handler from the
 * event type. When the acknowledgement callback reports code 0, the batch's last event id is sent
 * to GroupRequests.reportSyncResult. Queued batches wait without bound; stop discards the waiting
 * ones but not one already running.
 */
package cn.zensaro.biz.sync;

import cn.zensaro.biz.BizRuntime;
import cn.zensaro.biz.request.GroupRequests;
import cn.zensaro.biz.sync.handler.BaseSyncTask;
import cn.zensaro.biz.sync.handler.ContactSyncHandler;
import cn.zensaro.biz.sync.handler.GroupApprovalHandler;
import cn.zensaro.biz.sync.proto.message.SyncMessage;
import cn.jpush.im.api.BasicCallback;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Applies batches of sync events in order: contact events (types 100-103) and group approvals (56-58) go to their
 * handlers; a handled batch is acknowledged to the server with its last event id.
 */
public class SyncManager {
    private static final SyncManager INSTANCE = new SyncManager();
    /**
     * One thread and an unbounded queue mean batches are applied strictly in the order dispatch
     * was called.
     */
    private final ThreadPoolExecutor queue = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), r -> {
                Thread t = new Thread(r, "im-sync");
                t.setDaemon(true);
                return t;
            });

    public static SyncManager getInstance() {
        return INSTANCE;
    }

    public void dispatch(final String rid, final int eventType, final List<SyncMessage> events, final int code, final boolean fetchAll) {
        queue.execute(() -> {
            // Checked when the batch runs, not when it is queued, so a batch queued before the uid
            // became 0 is dropped. An empty batch has no last id to report.
            if (BizRuntime.getUid() == 0 || events.isEmpty()) return;
            // For example, type 101 picks ContactSyncHandler, 57 picks GroupApprovalHandler, and
            // 200 picks no handler.
            BaseSyncTask handler = eventType >= 100 && eventType <= 103 ? new ContactSyncHandler()
                    : eventType >= 56 && eventType <= 58 ? new GroupApprovalHandler() : null;
            final long last = events.get(events.size() - 1).getEventId();
            BasicCallback ack = new BasicCallback(false) {
                @Override
                public void gotResult(int responseCode, String responseMessage) {
                    // Reports only on response code 0, with the batch's last event id and a new
                    // sequence number from BizRuntime.
                    if (responseCode == 0) GroupRequests.reportSyncResult(last, BizRuntime.nextSequence());
                }
            };
            // Batches of other types are acknowledged directly with code 0, so their last event id
            // is still reported.
            if (handler != null) handler.handle(rid, events, code, fetchAll, ack);
            else ack.gotResult(0, "");
        });
    }

    /** Drops the batches not applied yet. */
    public void stop() {
        // Clears waiting tasks only; a batch already running carries on.
        queue.getQueue().clear();
    }
}
