/*
 * Extends the core Result with extra factory and continuation names, plus a shared cached pool of
 * daemon threads for background work. forValue and forResult return a Result that is already
 * complete. call and execute run work on that pool and complete the returned Result from it.
 * continueWith runs the continuation on the thread that completes this result, or at once on the
 * caller's thread if it is already complete. onComplete hands the continuation to the pool
 * instead. Both go through then, which completes a fresh Result from the continuation's return
 * value or its exception.
 */
package cn.zensaro.common.task;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The same task result with the factory and continuation names used by the conversation code. */
public class Result<T> extends cn.zensaro.core.task.Result<T> {
    /**
     * Daemon threads do not keep the process alive. A cached pool reuses idle threads and creates
     * new ones as tasks arrive, so the thread count has no fixed upper limit.
     */
    protected static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "im-bg");
        t.setDaemon(true);
        return t;
    });

    public static <T> Result<T> forValue(T v) {
        Result<T> r = new Result<T>();
        r.complete(v, null);
        return r;
    }

    public static <T> Result<T> forResult(T v) {
        return forValue(v);
    }

    public static <T> Result<T> call(Callable<T> c) {
        final Result<T> r = new Result<T>();
        BACKGROUND.execute(() -> r.run(c));
        return r;
    }

    public static Result<Void> execute(final Runnable work) {
        return Result.<Void>call(() -> {
            work.run();
            return null;
        });
    }

    public <R> Result<R> continueWith(TaskContinuation<? super T, R> c) {
        return then(c, null);
    }

    /** Like continueWith, but runs the continuation on a background thread. */
    public <R> Result<R> onComplete(TaskContinuation<? super T, R> c) {
        return then(c, BACKGROUND);
    }

    @SuppressWarnings("unchecked")
    private <R> Result<R> then(TaskContinuation<? super T, R> c, final Executor executor) {
        // The cast is needed because, with a continuation typed on ? super T, the compiler will
        // not pass this Result<T> to then directly. The object passed is unchanged.
        final TaskContinuation<T, R> t = (TaskContinuation<T, R>) c;
        final Result<R> out = new Result<R>();
        whenDone(() -> {
            if (executor == null) out.run(() -> t.then(this));
            else executor.execute(() -> out.run(() -> t.then(this)));
        });
        return out;
    }

    @Override
    public T getResult() {
        return super.getResult();
    }
}
