/*
 * Holds the single, lazily created helper for the "im.db" database and funnels every SQL call
 * through db(). Each synchronous method wraps its work in run(), which logs any exception and
 * returns a fixed fallback. Each async method submits the matching synchronous call to
 * DbTransaction.executor through Result.execute. transaction() runs a body between
 * beginTransaction and endTransaction on that executor. The two runInTransaction overloads hand
 * their task a wrapper around the same writable database.
 */
package cn.zensaro.biz.conversation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.zensaro.biz.BizContext;
import cn.zensaro.biz.database.GroupMemberMigration;
import cn.zensaro.biz.database.TableIndexMigration;
import cn.zensaro.common.concurrent.Result;
import cn.zensaro.common.log.Logger;
import cn.zensaro.data.db.DbTransaction;
import cn.jpush.im.android.api.exceptions.JMessageException;

import java.util.concurrent.Callable;

/**
 * The IM database ("im.db" of the application context). Sync calls run on the caller's thread and answer
 * null/false/-1 on SQL errors; async ones run in order on DbTransaction.executor.
 */
public class DbHelper extends SQLiteOpenHelper {
    private static final String TAG = "DbHelper";
    private static DbHelper helper;

    public interface TransactionCallback {
        Object execInTransaction(cn.zensaro.base.db.DbTransaction t) throws JMessageException;
    }

    public interface TransactionTask {
        Object execInTransaction(cn.zensaro.storage.db.DbTransaction t) throws JMessageException;
    }

    private DbHelper(Context context) {
        // Schema version 15: opening a database built with an older version runs onUpgrade.
        super(context, "im.db", null, 15);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every CREATE statement uses IF NOT EXISTS, which lets onUpgrade rerun this method on a
        // database that already has the tables.
        for (String sql : new String[]{ContactDb.CREATE, GroupDb.CREATE_GROUPS, GroupDb.CREATE_ANNOUNCEMENTS, GroupHandler.CREATE}) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The migrations run first with the old version, and only then does onCreate add any
        // missing tables.
        GroupMemberMigration.upgrade(db, oldVersion);
        TableIndexMigration.upgrade(db, oldVersion);
        onCreate(db);
    }

    /**
     * Synchronized so that concurrent first callers build only one helper. The first
     * getWritableDatabase call may also create or upgrade the file.
     */
    static synchronized SQLiteDatabase db() {
        if (helper == null) helper = new DbHelper(BizContext.appContext);
        return helper.getWritableDatabase();
    }

    /**
     * Catches every Exception, including SQLiteException from a missing table or bad SQL, and
     * turns it into onError. Callers therefore can't tell a failure from an empty result.
     */
    private static <T> T run(Callable<T> work, T onError) {
        try {
            return work.call();
        } catch (Exception e) {
            Logger.warn(TAG, "database error", e);
            return onError;
        }
    }

    /** Number of rows of table matching where (0 when the table is missing). */
    static long count(String table, String where, String... args) {
        // queryNumEntries throws on a missing table, and run turns that into 0L.
        return run(() -> android.database.DatabaseUtils.queryNumEntries(db(), table, where, args), 0L);
    }

    public static Cursor query(String table, String[] columns, String where, String[] args, String orderBy, String limit) {
        // The returned cursor is open and must be closed by the caller. It is null when the query
        // failed.
        return run(() -> db().query(table, columns, where, args, null, null, orderBy, limit), null);
    }

    public static Cursor rawQuery(String sql, String[] args) {
        return run(() -> db().rawQuery(sql, args), null);
    }

    public static cn.zensaro.common.task.Result<Cursor> rawQueryAsync(String sql, String[] args) {
        // A failing query does not fail the Result: rawQuery already maps the error to a null
        // cursor.
        return Result.execute(() -> rawQuery(sql, args), DbTransaction.executor);
    }

    public static boolean update(String table, ContentValues values, String where, String[] args) {
        // True only when at least one row changed, so an update matching nothing returns false.
        // GroupDb.updateStatusValues relies on this to fall back to an insert.
        return run(() -> db().update(table, values, where, args) > 0, false);
    }

    public static cn.zensaro.common.task.Result<Boolean> updateAsync(String table, ContentValues values, String where, String[] args) {
        return Result.execute(() -> update(table, values, where, args), DbTransaction.executor);
    }

    static boolean delete(String table, String where, String... args) {
        return run(() -> db().delete(table, where, args) > 0, false);
    }

    public static cn.zensaro.common.task.Result<Boolean> deleteAsync(String table, String where, String[] args) {
        return Result.execute(() -> delete(table, where, args), DbTransaction.executor);
    }

    public static long insert(String table, ContentValues values, int conflict) {
        // -1 either from run on an exception or from insertWithOnConflict when the row was not
        // inserted.
        return run(() -> db().insertWithOnConflict(table, null, values, conflict), -1L);
    }

    public static cn.zensaro.core.task.Result<Long> insertAsync(String table, ContentValues values) {
        return Result.execute(() -> insert(table, values, SQLiteDatabase.CONFLICT_NONE), DbTransaction.executor);
    }

    public static void execSQL(String sql, Object... args) {
        // Errors are logged and dropped, so callers get no signal that the statement failed.
        run(() -> {
            db().execSQL(sql, args);
            return null;
        }, null);
    }

    /** Runs body in one transaction on the database queue; rolled back when it throws. */
    private static cn.zensaro.core.task.Result<Void> transaction(Callable<Object> body) {
        // This body is not wrapped in run: an exception from body propagates to the Result after
        // endTransaction rolls back.
        return Result.<Void>execute(() -> {
            SQLiteDatabase db = db();
            db.beginTransaction();
            try {
                // Whatever the body returns is discarded, and the transaction's Result is always
                // Void.
                body.call();
                // Skipped when body throws, so endTransaction then rolls back every write made
                // inside.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return null;
        }, DbTransaction.executor);
    }

    public static cn.zensaro.core.task.Result<Void> runInTransaction(TransactionTask task) {
        // The wrapper gets db(), the helper's writable database, the same one that transaction()
        // opened the transaction on, so its writes join that transaction.
        return transaction(() -> task.execInTransaction(new cn.zensaro.storage.db.DbTransaction(db())));
    }

    public static cn.zensaro.core.task.Result<Void> runInTransaction(TransactionCallback task) {
        return transaction(() -> task.execInTransaction(new cn.zensaro.base.db.DbTransaction(db())));
    }
}
