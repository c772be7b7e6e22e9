/*
 * Keeps each group's members in its own table, group_members_<gid>, which saveMembers creates
 * through TableCreator when missing and refills in one transaction. getMembers reads the rows back
 * ordered by join time and seq into a LinkedHashMap keyed by uid. A row with seq 0 marks a member
 * taken from a partial list: isMembersSynced and its aliases report the list complete only when
 * rows exist and none has seq 0. The other methods change single columns of the rows matching a
 * uid, or an IN clause of uids, through DbHelper.
 */
package cn.zensaro.biz.conversation;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.zensaro.biz.chatroom.GroupMemberEntry;
import cn.zensaro.biz.database.TableCreator;
import cn.zensaro.biz.util.FileNameUtils;
import cn.jpush.im.android.api.model.GroupMemberInfo;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The member table of each group (one table per group id); a member with seq 0 came from a partial list. */
public class GroupCache {
    protected GroupCache() {
    }

    public static String getTableName(long gid) {
        return "group_members_" + gid;
    }

    private static String table(long gid) {
        // The generated table name is double-quoted so that it is read as an identifier in every
        // SQL statement.
        return '"' + getTableName(gid) + '"';
    }

    /**
     * Booleans are stored as 1/0 and the member type as its enum value, matching how getMembers
     * and getOwnerId read them back.
     */
    public static ContentValues toContentValues(GroupMemberEntry member) {
        ContentValues v = new ContentValues();
        v.put("uid", member.getUid());
        v.put("seq", member.getSeq());
        v.put("type", member.getType().getValue());
        v.put("silence", member.isKeepSilence() ? 1 : 0);
        v.put("nickname", member.getNickname());
        v.put("flagged", member.isFlagged() ? 1 : 0);
        v.put("join_time", member.getJoinGroupTime());
        return v;
    }

    public static Map<Long, GroupMemberEntry> getMembers(long gid) {
        Map<Long, GroupMemberEntry> members = new LinkedHashMap<Long, GroupMemberEntry>();
        // If the group's table doesn't exist yet, the query fails, DbHelper returns null and an
        // empty map comes back.
        Cursor c = DbHelper.query(table(gid), null, null, null, "join_time, seq", null);
        if (c == null) return members;
        try {
            while (c.moveToNext()) {
                GroupMemberEntry m = new GroupMemberEntry(c.getLong(c.getColumnIndex("uid")), c.getLong(c.getColumnIndex("seq")));
                m.setType(c.getInt(c.getColumnIndex("type")));
                m.setKeepSilence(c.getInt(c.getColumnIndex("silence")) == 1);
                m.setDisplayName(c.getString(c.getColumnIndex("nickname")));
                m.setFlagged(c.getInt(c.getColumnIndex("flagged")) == 1);
                m.setJoinGroupTime(c.getLong(c.getColumnIndex("join_time")));
                // Keyed by uid, so a repeated uid keeps the values of its last row but the
                // position of its first.
                members.put(m.getUid(), m);
            }
        } finally {
            c.close();
        }
        return members;
    }

    public static boolean hasMembers(long gid) {
        // A missing table counts as 0 rows, so this is false before the first saveMembers.
        return DbHelper.count(table(gid), null) > 0;
    }

    /** Members stored and all from a full member list. */
    public static boolean isMembersSynced(long gid) {
        // Example: three rows, one of them with seq 0, gives false. No rows also gives false.
        return hasMembers(gid) && DbHelper.count(table(gid), "seq = 0") == 0;
    }

    public static boolean isMemberListComplete(long gid) {
        return isMembersSynced(gid);
    }

    /** The stored list is partial and should be replaced by a full one. */
    public static boolean isMembersOutdated(long gid) {
        // True also when nothing is stored, since isMembersSynced needs at least one row.
        return !isMembersSynced(gid);
    }

    public static long getOwnerId(long gid) {
        // Limited to one row with no ordering, so if several rows have the owner type, which one
        // is returned is not fixed.
        Cursor c = DbHelper.query(table(gid), new String[]{"uid"}, "type = ?",
                new String[]{String.valueOf(GroupMemberInfo.Type.group_owner.getValue())}, null, "1");
        if (c == null) return 0;
        try {
            // 0 means either no owner row or no table.
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    public static long getOwnerUid(long gid) {
        return getOwnerId(gid);
    }

    private static boolean setType(long gid, long uid, GroupMemberInfo.Type type) {
        ContentValues v = new ContentValues();
        v.put("type", type.getValue());
        return DbHelper.update(table(gid), v, "uid = ?", new String[]{String.valueOf(uid)});
    }

    public static boolean changeOwner(long gid, long oldOwner, long newOwner) {
        // Demotion and promotion are separate updates outside a transaction. Only the promotion's
        // result is returned, so a failed demotion can leave two owners.
        setType(gid, oldOwner, GroupMemberInfo.Type.group_member);
        return setType(gid, newOwner, GroupMemberInfo.Type.group_owner);
    }

    public static boolean changeNickname(long gid, long uid, String nickname) {
        ContentValues v = new ContentValues();
        v.put("nickname", nickname);
        return DbHelper.update(table(gid), v, "uid = ?", new String[]{String.valueOf(uid)});
    }

    public static void clearMembers(long gid) {
        DbHelper.delete(table(gid), null);
    }

    public static boolean deleteMembers(long gid, Collection<Long> uids) {
        // True only when at least one row was deleted.
        return DbHelper.delete(table(gid), FileNameUtils.buildInClause("uid", uids));
    }

    public static boolean updateMemberValues(long gid, List<Long> uids, ContentValues values) {
        // False when no listed uid matched a row or the update failed.
        return DbHelper.update(table(gid), values, FileNameUtils.buildInClause("uid", uids), null);
    }

    /** Replaces the group's stored members. */
    public static boolean saveMembers(long gid, Collection<GroupMemberEntry> members) {
        // DbHelper.db() is called directly, so SQL errors arrive here as RuntimeException instead
        // of being absorbed by DbHelper.run.
        try {
            SQLiteDatabase db = DbHelper.db();
            db.beginTransaction();
            try {
                // The table is created first so that the delete and inserts work for a group saved
                // for the first time.
                db.execSQL(TableCreator.createTableSql(getTableName(gid)));
                // All old rows go before the new ones are written, so a partial list fully
                // replaces a complete one.
                db.delete(table(gid), null, null);
                for (GroupMemberEntry m : members) db.insertWithOnConflict(table(gid), null, toContentValues(m), SQLiteDatabase.CONFLICT_REPLACE);
                db.setTransactionSuccessful();
            } finally {
                // Without setTransactionSuccessful, because a step threw, this rolls back and the
                // previous members stay. The exception then reaches the catch and false is
                // returned.
                db.endTransaction();
            }
            return true;
        } catch (RuntimeException e) {
            cn.zensaro.common.log.Logger.warn("GroupCache", "members of " + gid + " not saved", e);
            return false;
        }
    }
}
