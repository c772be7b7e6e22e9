/*
 * Holds the outcome of asynchronous work: a value or an exception, set once, plus runnables queued
 * until then. complete records the outcome under the lock, takes the queue and runs it outside the
 * lock, in the order added, on the completing thread. whenDone either queues a runnable or, if the
 * work is already done, runs it at once. run completes from a Callable and turns a thrown
 * exception into the error. continueWith chains on a plain value. continueWithTask waits for the
 * Result the continuation returns and copies that Result's value and error.
 */
package cn.zensaro.core.task;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The outcome of asynchronous work: a value (or error) once complete, with continuations run then. */
public class Result<T> {
    private boolean done;
    private T value;
    private Exception error;
    private List<Runnable> waiting = new ArrayList<Runnable>();

    public static <T> Result<T> of(T v) {
        Result<T> r = new Result<T>();
        r.complete(v, null);
        return r;
    }

    public static <T> Result<T> success(T v) {
        return of(v);
    }

    protected final void complete(T v, Exception e) {
        List<Runnable> run;
        synchronized (this) {
            // Only the first completion counts. Later calls return without changing the value or
            // error and without running anything.
            if (done) return;
            done = true;
            value = v;
            error = e;
            run = waiting;
            waiting = null;
        }
        // The queue runs outside the lock, so a runnable can call whenDone or getResult on this
        // object without blocking. After done is set, whenDone runs new runnables itself instead
        // of queueing them.
        for (Runnable r : run) r.run();
    }

    protected final void run(Callable<T> work) {
        try {
            complete(work.call(), null);
        } catch (Exception e) {
            Log.w("Result", e);
            complete(null, e);
        }
    }

    protected final void whenDone(Runnable r) {
        synchronized (this) {
            if (!done) {
                waiting.add(r);
                return;
            }
        }
        r.run();
    }

    public <R> Result<R> continueWith(final TaskContinuation<T, R> c) {
        final Result<R> out = new Result<R>();
        whenDone(() -> out.run(() -> c.then(this)));
        return out;
    }

    public <R> Result<R> continueWithTask(final TaskContinuation<T, Result<R>> c) {
        final Result<R> out = new Result<R>();
        whenDone(() -> {
            try {
                final Result<R> next = c.then(this);
                // When the continuation returns null, out completes with a null value and no error
                // instead of waiting forever.
                if (next == null) out.complete(null, null);
                else next.whenDone(() -> out.complete(next.value, next.error));
            } catch (Exception e) {
                out.complete(null, e);
            }
        });
        return out;
    }

    /** The value, or null while the work is not complete or when it failed. */
    public T getResult() {
        synchronized (this) {
            return value;
        }
    }
}
