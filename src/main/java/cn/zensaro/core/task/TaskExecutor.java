/*
 * Runs IM session work on a fixed pool of two daemon threads named im-task. Extra tasks wait in an
 * unbounded queue. submit returns the Future that holds the Callable's result or exception.
 */
package cn.zensaro.core.task;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Background executor of the IM session work (login, heartbeats). */
public class TaskExecutor {
    public static ExecutorService executor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), r -> {
                Thread t = new Thread(r, "im-task");
                t.setDaemon(true);
                return t;
            });

    public static <T> Future<T> submit(Callable<T> c) {
        return executor.submit(c);
    }
}
