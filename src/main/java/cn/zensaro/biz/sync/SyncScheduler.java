/*
 * Runs delayed sync work on one daemon timer thread. schedule returns a future the caller can
 * cancel, and stop cancels every pending task while leaving the executor open for new work.
 */
package cn.zensaro.biz.sync;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Delayed sync work (retries, periodic pulls); stop() cancels what is scheduled. */
public class SyncScheduler {
    private static final SyncScheduler INSTANCE = new SyncScheduler();
    private final ScheduledThreadPoolExecutor timer = new ScheduledThreadPoolExecutor(1, r -> {
        Thread t = new Thread(r, "im-sync-timer");
        t.setDaemon(true);
        return t;
    });

    public static SyncScheduler getInstance() {
        return INSTANCE;
    }

    public ScheduledFuture<?> schedule(Runnable work, long delayMs) {
        return timer.schedule(work, delayMs, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        // Queue entries are the executor's ScheduledFuture wrappers, hence the cast. cancel(false)
        // does not interrupt a running task, and purge then removes the cancelled entries.
        for (Runnable r : timer.getQueue().toArray(new Runnable[0])) ((ScheduledFuture<?>) r).cancel(false);
        timer.purge();
    }
}
