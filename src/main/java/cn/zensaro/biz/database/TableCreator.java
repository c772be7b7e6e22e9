package cn.zensaro.biz.database;

/** CREATE TABLE of a group's member table (columns: see GroupCache.toContentValues). */
public class TableCreator {
    public static String createTableSql(String tableName) {
        return "CREATE TABLE IF NOT EXISTS \"" + tableName + "\" (uid INTEGER PRIMARY KEY, seq INTEGER, type INTEGER, "
                + "silence INTEGER, nickname TEXT, flagged INTEGER, join_time INTEGER)";
    }
}
