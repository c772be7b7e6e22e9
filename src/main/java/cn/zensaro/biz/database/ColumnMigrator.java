/*
 * Brings existing message tables up to MessageDb.COLUMNS by adding each missing column, one table
 * at a time, so a failure on one table is logged and the rest still migrate.
 */
package cn.zensaro.biz.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.zensaro.biz.conversation.MessageDb;

import java.util.Collection;

/** Adds the message-table columns that older message tables lack (tables named by the conversation ids in names). */
public class ColumnMigrator {
    public static void migrate(SQLiteDatabase db, Collection<String> names) {
        for (String name : names) {
            // Leading non-digits are stripped to get the table name: "ab123" becomes "123".
            String table = "\"" + name.replaceAll("^\\D+", "") + "\"";
            try {
                // LIMIT 0 reads no rows but still exposes the table's column names.
                Cursor c = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
                try {
                    for (String column : MessageDb.COLUMNS) {
                        // The column name is the spec's first word: "server_id INTEGER" is checked
                        // as server_id.
                        if (c.getColumnIndex(column.split(" ")[0]) < 0) db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column);
                    }
                } finally {
                    c.close();
                }
            } catch (RuntimeException e) {
                cn.zensaro.common.log.Logger.warn("ColumnMigrator", "cannot migrate " + table, e);
            }
        }
    }
}
