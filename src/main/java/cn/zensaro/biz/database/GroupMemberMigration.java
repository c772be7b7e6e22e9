/*
 * Brings an older SQLite schema up to date one step at a time, all inside one transaction. upgrade
 * runs, in ascending order, each step whose threshold is above oldVersion, so a database several
 * versions behind gets every missing step. Every statement, table name, column name and log text
 * comes from the static strings table. Below version 5 it rewrites each row's member list through
 * IdUtils.resolveIds. Below version 15 rebuildMembers splits each row's member, owner, admin and
 * banned sets into a per-group table named by GroupCache, and hasColumn decides whether the
 * version-7 statement runs.
 */
package cn.zensaro.biz.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.bitmap.store.JsonParser;
import cn.zensaro.common.log.Logger;
import cn.zensaro.biz.chatroom.GroupMemberEntry;
import cn.zensaro.biz.conversation.GroupCache;
import cn.zensaro.biz.util.IdUtils;
import com.google.gson.reflect.TypeToken;
import cn.jpush.im.android.api.model.GroupMemberInfo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GroupMemberMigration {


    /**
     * Lookup table for all SQL text, table and column names and log messages used below; filled
     * once by the static block before any method can run.
     */
    private static final String[] strings;

    static {
        String[] encodedStrings = new String[]{
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        String[] decodedStrings = new String[encodedStrings.length];
        for (int i = 0; i < encodedStrings.length; i++) {
            char[] chars = encodedStrings[i].toCharArray();
            // 逐字符按位置异或解码
            int j = 0;
            do {
                char key;
                // The key depends only on the character's position mod 5, so positions 0, 5, 10
                // share one key, positions 1, 6, 11 the next, and so on; each character is XORed
                // with its key in place.
                switch (j % 5) {
                    case 0:
                        key = 34;
                        break;
                    case 1:
                        key = 60;
                        break;
                    case 2:
                        key = 126;
                        break;
                    case 3:
                        key = 9;
                        break;
                    default:
                        key = 39;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
                j++;
            } while (j < chars.length);
            // Interned so that entries with equal text share one String instance.
            decodedStrings[i] = new String(chars).intern();
        }
        strings = decodedStrings;
    }

    /**
     * 将群聊会话的成员改为缓存表
     * @param oldVersion 重建表的起始版本
     * @param db 数据库实例
     */
    private static void rebuildMembers(int oldVersion, SQLiteDatabase db) {
        // Repeats the caller's threshold, so a direct call on a database at version 15 or later
        // does nothing.
        if (15 > oldVersion) {
            // Reads five columns from every row; the same names are passed to getColumnIndex
            // below, so the projection and those lookups must be changed together.
            Cursor cursor = db.query(strings[6], new String[] {
                            strings[15],
                            strings[19],
                            strings[12],
                            strings[18],
                            strings[17] },
                    null,
                    null,
                    null,
                    null,
                    null);
            // An empty result skips the loop but still closes the cursor in the else branch; a
            // null cursor is left alone.
            if (cursor != null && cursor.getCount() > 0) {
                try {
                    while (cursor.moveToNext()) {
                        long groupId = cursor.getLong(cursor.getColumnIndex(
                                strings[15]));
                        long ownerId = cursor.getLong(cursor.getColumnIndex(
                                strings[19]));

                        String memberJson = cursor.getString(cursor.getColumnIndex(
                                strings[12]));
                        // Each parsed set is null-checked before use, so a row whose parse yields
                        // null adds no members, roles or flags for that set.
                        Set<Long> memberIds = JsonParser.fromJson(
                                memberJson, new TypeToken<Set<Long>>(){});

                        String adminJson = cursor.getString(cursor.getColumnIndex(
                                strings[17]));
                        Set<Long> adminIds = JsonParser.fromJson(
                                adminJson, new TypeToken<Set<Long>>(){});

                        String bannedJson = cursor.getString(cursor.getColumnIndex(
                                strings[18]));
                        Set<Long> bannedIds = JsonParser.fromJson(
                                bannedJson, new TypeToken<Set<Long>>(){});

                        // Keyed by id, so each member gets exactly one entry, and LinkedHashMap
                        // keeps the iteration order of the parsed set for the inserts below.
                        Map<Long, GroupMemberEntry> members = new LinkedHashMap<Long, GroupMemberEntry>();
                        if (memberIds != null) {
                            for (long memberId : memberIds) {
                                // Every member starts from the same 0L value with no role; owner,
                                // admin and banned data are layered on afterwards.
                                GroupMemberEntry memberEntry = new GroupMemberEntry(memberId, 0L);
                                members.put(memberEntry.getId(), memberEntry);
                            }
                        }
                        // Owner, admin and banned ids only affect ids already in the member set.
                        // With members {1, 2}, owner 3 and admins {2, 4}, entry 2 gets
                        // group_keeper while 3 and 4 produce nothing. An owner also listed as
                        // admin receives both addRole calls.
                        if (members.containsKey(ownerId)) {
                            GroupMemberEntry memberEntry = members.get(ownerId);
                            memberEntry.addRole(GroupMemberInfo.Type.group_owner.getValue());
                        }
                        if (adminIds != null) {
                            for (long adminId : adminIds) {
                                if (members.containsKey(adminId)) {
                                    GroupMemberEntry memberEntry = members.get(adminId);
                                    memberEntry.addRole(GroupMemberInfo.Type.group_keeper.getValue());
                                }
                            }
                        }
                        if (bannedIds != null) {
                            for (long bannedId : bannedIds) {
                                if (members.containsKey(bannedId)) {
                                    GroupMemberEntry memberEntry = members.get(bannedId);
                                    memberEntry.setFlagged(true);
                                }
                            }
                        }

                        // The group's table is created from TableCreator's SQL before any insert;
                        // CONFLICT_IGNORE makes a row that clashes with an existing one be skipped
                        // instead of throwing and rolling back the whole upgrade.
                        String tableName = GroupCache.getTableName(groupId);
                        String tableCreator = TableCreator.createTableSql(tableName);
                        db.execSQL(tableCreator);
                        for (GroupMemberEntry member : members.values()) {
                            db.insertWithOnConflict(tableName,
                                    null,
                                    GroupCache.toContentValues(member),
                                    SQLiteDatabase.CONFLICT_IGNORE);
                        }
                    }
                } finally {
                    cursor.close();
                }
            } else if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * If any step throws, setTransactionSuccessful is skipped and endTransaction rolls back every
     * step, so a failed upgrade leaves the schema as it was.
     */
    public static void upgrade(SQLiteDatabase db, int oldVersion) {
        try {
            db.beginTransaction();
            if (5 > oldVersion) {
                db.execSQL(strings[13]);
                // 将旧格式的成员列表转换后写回
                if (4 >= oldVersion) {
                    Cursor cursor = db.query(strings[6],
                            new String[]{
                                    strings[15],
                                    strings[12],
                            },
                            null,
                            null,
                            null,
                            null,
                            null);
                    if (cursor != null && cursor.getCount() > 0) {
                        try {
                            // One ContentValues is reused for every row; each put replaces the
                            // same key, so nothing from a previous row is carried over.
                            ContentValues values = new ContentValues();
                            final TypeToken<List<String>> memberTypeToken = new TypeToken<List<String>>(){};
                            while (cursor.moveToNext()) {
                                long groupId = cursor.getLong(cursor.getColumnIndex(strings[15]));
                                String memberJson = cursor.getString(cursor.getColumnIndex(strings[12]));

                                // The stored list is parsed as strings, resolved to long ids
                                // against the current app key, serialised again and written back
                                // to the row whose id binds to the strings[5] where clause.
                                List<Long> memberIds = IdUtils.resolveIds(db,
                                        JsonParser.fromJson(memberJson, memberTypeToken),
                                        JCoreInterface.getAppKey());
                                String newMemberJson = JsonParser.toJson(memberIds);

                                values.put(strings[12], newMemberJson);
                                db.update(strings[6],
                                        values,
                                        strings[5],
                                        new String[]{String.valueOf(groupId)});
                            }
                        } finally {
                            cursor.close();
                        }
                    } else if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            // Each remaining step is one statement. For example, oldVersion 10 runs the 12, 13, 14
            // and 15 steps and skips the 5, 6, 7 and 9 ones.
            if (6 > oldVersion) {
                db.execSQL(strings[16]);
            }
            if (7 > oldVersion) {
                // Runs the version-7 statement only when hasColumn reports the column missing,
                // including when the check itself failed.
                if (!hasColumn(db, strings[6], strings[8])) {
                    db.execSQL(strings[11]);
                }
            }
            if (9 > oldVersion) {
                db.execSQL(strings[7]);
            }
            if (12 > oldVersion) {
                db.execSQL(strings[14]);
            }
            if (13 > oldVersion) {
                db.execSQL(strings[10]);
            }
            if (14 > oldVersion) {
                db.execSQL(strings[9]);
            }
            if (15 > oldVersion) {
                // Runs last, after every earlier statement on this database has been applied.
                rebuildMembers(oldVersion, db);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }


    /**
     * Binds the table and column names into the strings[4] query and returns true when it yields
     * at least one row. Any exception is logged and reported as false. The empty-literal
     * concatenation yields columnName itself, or "null" when it is null. The result is logged on
     * every path.
     */
    private static boolean hasColumn(SQLiteDatabase db, String tableName, String columnName) {
        Cursor cursor = null;
        boolean value;
        try {
            cursor = db.rawQuery(GroupMemberMigration.strings[4],
                    new String[] { tableName, "" + columnName + "" });
            value = cursor != null && cursor.moveToFirst();
        } catch (Exception e) {
            Logger.warn(strings[1], new StringBuilder(strings[3]).append(e.getMessage()).toString());
            value = false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        Logger.info(strings[1], new StringBuilder(strings[0]).append(columnName).append(strings[2]).append(value).toString());
        return value;
    }
}
