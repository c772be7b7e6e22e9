/*
 * Stores one conversation's messages in a table the caller names: save and load create the table
 * and its create_time index on demand, save inserts a row, and load rebuilds each ChatMessage from
 * the JSON column and then overlays the separately stored columns. update rewrites the row
 * matching the message's rowId, and remove drops the whole table.
 */
package cn.zensaro.biz.conversation;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.zensaro.biz.chatroom.ChatMessage;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;

import java.util.ArrayList;
import java.util.List;

/** The message table of one conversation: a row per message with its JSON form and local state. */
public class MessageDb {
    /** Columns of a message table besides row_id (see ColumnMigrator). */
    public static final String[] COLUMNS = {"server_id INTEGER", "create_time INTEGER", "direct TEXT", "status TEXT",
            "have_read INTEGER", "unreceipt_cnt INTEGER", "unreceipt_mtime INTEGER", "json TEXT"};

    /**
     * Quotes a table or index name as one SQL identifier by doubling inner quotes: a"b becomes
     * "a""b".
     */
    static String q(String name) {
        return '"' + name.replace("\"", "\"\"") + '"';
    }

    /**
     * Runs on every save and load; IF NOT EXISTS makes repeat calls harmless, and the index serves
     * load's create_time ordering.
     */
    private static void ensure(String table) {
        DbHelper.execSQL("CREATE TABLE IF NOT EXISTS " + q(table) + " (row_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + TextUtils.join(", ", COLUMNS) + ")");
        DbHelper.execSQL("CREATE INDEX IF NOT EXISTS " + q(table + "_time") + " ON " + q(table) + "(create_time)");
    }

    private static ContentValues values(ChatMessage m) {
        ContentValues v = new ContentValues();
        v.put("server_id", m.getServerMessageId());
        v.put("create_time", m.getCreateTime());
        v.put("direct", String.valueOf(m.getDirect()));
        v.put("status", String.valueOf(m.getStatus()));
        v.put("have_read", m.getHaveRead());
        v.put("unreceipt_cnt", m.getUnreceiptCnt());
        v.put("unreceipt_mtime", m.getUnreceiptMtime());
        v.put("json", m.toContentString());
        return v;
    }

    public static long save(String table, ChatMessage m) {
        ensure(table);
        return DbHelper.insert(q(table), values(m), SQLiteDatabase.CONFLICT_NONE);
    }

    public static void update(String table, ChatMessage m) {
        // row_id values start at 1, so a rowId of 0 or less means the message has no stored row
        // and the call does nothing.
        if (m.rowId > 0) DbHelper.update(q(table), values(m), "row_id = ?", new String[]{String.valueOf(m.rowId)});
    }

    /** The stored messages, oldest first. */
    public static List<ChatMessage> load(String table) {
        List<ChatMessage> list = new ArrayList<ChatMessage>();
        ensure(table);
        // Orders by time, then by row_id, so messages with equal create_time keep their insertion
        // order.
        Cursor c = DbHelper.rawQuery("SELECT * FROM " + q(table) + " ORDER BY create_time, row_id", null);
        if (c == null) return list;
        try {
            while (c.moveToNext()) {
                ChatMessage m = ChatMessage.fromContentString(c.getString(c.getColumnIndex("json")));
                // Rows whose JSON does not parse into a message are skipped.
                if (m == null) continue;
                m.rowId = c.getLong(c.getColumnIndex("row_id"));
                // A null server_id leaves whatever id the JSON form carried.
                if (!c.isNull(c.getColumnIndex("server_id"))) m.setServerMessageId(c.getLong(c.getColumnIndex("server_id")));
                m.setCreateTime(c.getLong(c.getColumnIndex("create_time")));
                // An unknown direct or status name is only logged; the message keeps the values
                // from its JSON and is still returned.
                try {
                    m.setDirect(MessageDirect.valueOf(c.getString(c.getColumnIndex("direct"))));
                    m.setStatus(MessageStatus.valueOf(c.getString(c.getColumnIndex("status"))));
                } catch (RuntimeException e) {
                    cn.zensaro.common.log.Logger.warn("MessageDb", "bad direct or status in " + table, e);
                }
                m.setHaveRead(c.getInt(c.getColumnIndex("have_read")));
                m.setUnreceiptCnt(c.getInt(c.getColumnIndex("unreceipt_cnt")));
                m.setUnreceiptMtime(c.getLong(c.getColumnIndex("unreceipt_mtime")));
                list.add(m);
            }
        } catch (RuntimeException e) {
            cn.zensaro.common.log.Logger.warn("MessageDb", "bad message row in " + table, e);
        } finally {
            c.close();
        }
        return list;
    }

    public static void remove(String tableName) {
        DbHelper.execSQL("DROP TABLE IF EXISTS " + q(tableName));
    }
}
