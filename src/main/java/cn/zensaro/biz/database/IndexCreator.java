package cn.zensaro.biz.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/** Indexes of conversations' message tables (by message time). */
public class IndexCreator {
    private static String sql(String indexName, String table) {
        return "CREATE INDEX IF NOT EXISTS \"" + indexName + "_time\" ON \"" + table + "\"(create_time)";
    }

    /** The index of a conversation's message table; the index name ends in the conversation id, which names the table. */
    public static String buildIndexSql(String indexName) {
        return sql(indexName, indexName.replaceAll("^\\D+", ""));
    }

    /** Creates the index names[i] on tables[i] (both in the same order). */
    public static void create(SQLiteDatabase db, Set<String> tables, Collection<String> names) {
        Iterator<String> name = names.iterator();
        for (String table : tables) {
            if (!name.hasNext()) break;
            String index = name.next();
            try {
                db.execSQL(sql(index, table));
            } catch (RuntimeException e) {
                cn.zensaro.common.log.Logger.warn("IndexCreator", "no index " + index + " on " + table, e);
            }
        }
    }
}
