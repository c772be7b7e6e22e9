package cn.zensaro.data.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** A database transaction in progress, and the queue that runs the IM database work in order. */
public class DbTransaction {
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), r -> {
                Thread t = new Thread(r, "im-db");
                t.setDaemon(true);
                return t;
            });
    public final SQLiteDatabase db;

    public DbTransaction(SQLiteDatabase db) {
        this.db = db;
    }

    /** Drops the database work that has not started yet. */
    public static void clearPending() {
        executor.getQueue().clear();
    }
}
