/*
 * Keeps, per key, the ids already handled in the im_handled_ids table so they outlive the process:
 * loadIds reads them back oldest first, insertId and insertAll add ids, and handle trims the
 * oldest 300. Row order (rowid) defines "oldest", so the reader and the trim both sort by it.
 */
package cn.zensaro.biz.conversation;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.zensaro.biz.request.proto.MessageDatabase;
import cn.zensaro.core.task.Result;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/** Stored sets of handled ids (sync event ids) by key, oldest first. */
public class GroupHandler {
    /**
     * The (key, id) primary key lets each id appear once per key; insertAll relies on it to skip
     * ids already stored.
     */
    static final String CREATE = "CREATE TABLE IF NOT EXISTS im_handled_ids (key TEXT, id INTEGER, msg_id INTEGER, PRIMARY KEY (key, id))";

    public static Set<Long> loadIds(String key) {
        Set<Long> ids = new LinkedHashSet<Long>();
        // Sorting by rowid returns ids in insertion order, which the LinkedHashSet keeps; a null
        // cursor yields an empty set.
        Cursor c = DbHelper.query("im_handled_ids", new String[]{"id"}, "key = ?", new String[]{key}, "rowid", null);
        if (c != null) {
            try {
                while (c.moveToNext()) ids.add(c.getLong(0));
            } finally {
                c.close();
            }
        }
        return ids;
    }

    private static ContentValues row(String key, long id, long messageId) {
        ContentValues v = new ContentValues();
        v.put("key", key);
        v.put("id", id);
        v.put("msg_id", messageId);
        return v;
    }

    public static Result<Long> insertId(long id, long messageId, String key) {
        return DbHelper.insertAsync("im_handled_ids", row(key, id, messageId));
    }

    /** Stores the event ids of the messages (with their times) in one transaction. */
    public static Result<Void> insertAll(final Collection<MessageDatabase.SyncMessage> messages, final String key, long gid) {
        return DbHelper.runInTransaction((DbHelper.TransactionTask) t -> {
            for (MessageDatabase.SyncMessage m : messages) {
                // CONFLICT_IGNORE skips an id already stored under key instead of failing the
                // whole transaction; the message's ctime fills the msg_id column.
                t.db.insertWithOnConflict("im_handled_ids", null, row(key, m.getEventId(), m.getCtime()), SQLiteDatabase.CONFLICT_IGNORE);
            }
            return null;
        });
    }

    /** Drops the 300 oldest ids stored under key (the in-memory set was trimmed the same way). */
    public static void handle(String key) {
        // Selecting by rowid removes only the 300 earliest rows of this key: with 1000 ids stored
        // the 700 newest remain, with 120 all are removed.
        DbHelper.execSQL("DELETE FROM im_handled_ids WHERE rowid IN (SELECT rowid FROM im_handled_ids WHERE key = ? "
                + "ORDER BY rowid LIMIT 300)", key);
    }
}
