package cn.zensaro.common.concurrent;

import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.api.BasicCallback;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/** Task result with the two executors callbacks are delivered on: the UI thread and a background pool. */
public class Result<T> extends cn.zensaro.common.task.Result<T> {
    public static Executor uiExecutor = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable r) {
            handler.post(r);
        }
    };
    public static Executor executor = BACKGROUND;

    /** Delivers a result to the callback on its thread (UI or background). */
    public static void deliver(final BasicCallback cb, final int code, final String desc, final Object... data) {
        if (cb != null) (cb.isRunInUIThread() ? uiExecutor : executor).execute(() -> cb.gotResult(code, desc, data));
    }

    public static <T> Result<T> execute(final Callable<T> c, Executor e) {
        final Result<T> r = new Result<T>();
        e.execute(() -> r.run(c));
        return r;
    }
}
