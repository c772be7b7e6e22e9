/*
 * Applies version-gated statements to every table listed in one bookkeeping table, inside a single
 * transaction. loadTableMap maps each listed table name to a prefixed id built by
 * ConversationDb.buildConversationId. upgrade runs the per-table statements for each key, then
 * passes the keys and values to IndexCreator and the values alone to ColumnMigrator.
 */
package cn.zensaro.biz.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.zensaro.biz.conversation.ConversationDb;
import cn.zensaro.common.log.Logger;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class TableIndexMigration {

    /**
     * Lookup table for the SQL fragments, names and log text below, built once by the same
     * position-keyed XOR scheme.
     */
    private static final String[] strings;

    static {
        String[] encodedStrings = new String[]{
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        String[] decodedStrings = new String[encodedStrings.length];
        for (int i = 0; i < encodedStrings.length; i++) {
            char[] chars = encodedStrings[i].toCharArray();
            // 逐字符按位置异或解码
            int j = 0;
            do {
                char key;
                switch (j % 5) {
                    case 0:
                        key = 33;
                        break;
                    case 1:
                        key = 77;
                        break;
                    case 2:
                        key = 21;
                        break;
                    case 3:
                        key = 22;
                        break;
                    default:
                        key = 124;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
                j++;
            } while (j < chars.length);
            decodedStrings[i] = new String(chars).intern();
        }
        strings = decodedStrings;
    }

    /*
     * 加载会话记录并返回其映射关系
     */
    private static Map<String, String> loadTableMap(SQLiteDatabase db) {
        // Keyed by table name, so rows repeating a table name keep only the last one read, and the
        // iteration order in upgrade is unspecified.
        Map<String, String> tableMap = new HashMap<String, String>();
        Cursor cursor =
                db.query(strings[1],
                        new String[]{
                                strings[4],
                                strings[2],
                                strings[5],
                        },
                        null,
                        null,
                        null,
                        null,
                        null);
        if (cursor != null && cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) {
                    String tableName = cursor.getString(cursor.getColumnIndex(strings[4]));
                    String appKey = cursor.getString(cursor.getColumnIndex(strings[2]));
                    String targetId = cursor.getString(cursor.getColumnIndex(strings[5]));
                    String conversationId = ConversationDb.buildConversationId(appKey, targetId);
                    // Each value is the strings[3] prefix followed by the id built from the row's
                    // app key and target id.
                    tableMap.put(tableName, strings[3] + conversationId);
                }
            } finally {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        Logger.info(strings[6], new StringBuilder(strings[0]).append(tableMap).toString());
        return tableMap;
    }

    /*
     * 按旧版本号依次执行升级
     */
    public static void upgrade(SQLiteDatabase db, int oldVersion) {
        try {
            db.beginTransaction();
            // Loaded inside the transaction before any statement runs. With an empty map the loop
            // does nothing, yet IndexCreator and ColumnMigrator may still be called with empty
            // collections.
            Map<String, String> tableMap = loadTableMap(db);
            Set<String> tables = tableMap.keySet();
            Collection<String> names = tableMap.values();
            for (String tableName : tables) {
                if (5 > oldVersion) {
                    // Each statement is strings[14], then the table name inserted directly into
                    // the SQL text, then a suffix. For oldVersion 8 the first group is skipped and
                    // the other two run, five statements per table.
                    db.execSQL(new StringBuilder(strings[14]).append(tableName).append(strings[11]).toString());
                    db.execSQL(new StringBuilder(strings[14]).append(tableName).append(strings[13]).toString());
                    db.execSQL(new StringBuilder(strings[14]).append(tableName).append(strings[9]).toString());
                }
                if (9 > oldVersion) {
                    db.execSQL(new StringBuilder(strings[14]).append(tableName).append(strings[12]).toString());
                    db.execSQL(new StringBuilder(strings[14]).append(tableName).append(strings[10]).toString());
                }
                if (12 > oldVersion) {
                    db.execSQL(new StringBuilder(strings[14]).append(tableName).append(strings[7]).toString());
                    db.execSQL(new StringBuilder(strings[14]).append(tableName).append(strings[15]).toString());
                    db.execSQL(new StringBuilder(strings[14]).append(tableName).append(strings[8]).toString());
                }
            }
            if (9 > oldVersion) {
                // Runs after the per-table loop. For oldVersion 10 index creation is skipped but
                // ColumnMigrator still runs, because 11 is above 10.
                IndexCreator.create(db, tables, names);
            }
            if (11 > oldVersion) {
                ColumnMigrator.migrate(db, names);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }



}
