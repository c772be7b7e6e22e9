package cn.zensaro.storage.db;

import android.database.sqlite.SQLiteDatabase;

/** The same transaction type under the name this package's callers use. */
public class DbTransaction extends cn.zensaro.data.db.DbTransaction {
    public DbTransaction(SQLiteDatabase db) {
        super(db);
    }
}
