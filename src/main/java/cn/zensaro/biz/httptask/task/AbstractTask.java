/*
 * Base of the HTTP lookups: a subclass implements doTask, which fetches JSON with get, stores what
 * it needs and calls answer. execute runs doTask on the caller's thread or on the shared pool, and
 * run turns any exception from doTask into a failure result so the callback still hears back.
 */
package cn.zensaro.biz.httptask.task;

import cn.zensaro.biz.BizContext;
import cn.zensaro.common.concurrent.Result;
import cn.zensaro.common.log.Logger;
import cn.zensaro.network.nativehttp.download.NativeHttpClient;
import com.google.gson.Gson;
import cn.jpush.im.api.BasicCallback;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A lookup on the IM HTTP service (JSON over GET), run on httpTaskExecutor or, when sync, on the caller's thread.
 * A failed lookup answers the callback 871504.
 */
public abstract class AbstractTask {
    /**
     * Three daemon threads with an unbounded queue; lookups beyond three wait their turn.
     */
    public static Executor httpTaskExecutor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), r -> {
        Thread t = new Thread(r, "im-http");
        t.setDaemon(true);
        return t;
    });
    protected static final Gson GSON = new Gson();
    protected final BasicCallback callback;
    private final boolean sync;

    protected AbstractTask(BasicCallback callback, boolean sync) {
        this.callback = callback;
        this.sync = sync;
    }

    public void execute() {
        if (sync) run();
        else httpTaskExecutor.execute(this::run);
    }

    private void run() {
        try {
            doTask();
        } catch (Exception e) {
            Logger.warn(getClass().getSimpleName(), "lookup failed", e);
            // The exception message becomes the result text; a null message is sent as "null".
            Result.deliver(callback, 871504, String.valueOf(e.getMessage()));
        }
    }

    protected abstract void doTask() throws Exception;

    protected static <T> T get(String path, Type type) throws IOException {
        return GSON.fromJson(new NativeHttpClient(BizContext.appContext).getString(path), type);
    }

    protected static String enc(String s) throws IOException {
        // A null argument is encoded as the text "null" because of String.valueOf.
        return URLEncoder.encode(String.valueOf(s), "UTF-8");
    }

    protected void answer(Object result) {
        Result.deliver(callback, 0, "", result);
    }
}
