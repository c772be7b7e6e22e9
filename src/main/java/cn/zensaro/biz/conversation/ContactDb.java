/*
 * Stores one row per group in im_groups and reads it back as a GroupInfoImpl. saveGroupInfo
 * serializes the group with Gson into the json column and also copies the name, member limit,
 * no-disturb and blocked values into their own columns. queryGroup rebuilds the object from that
 * JSON and then overwrites those five fields from the columns, so changes made one column at a
 * time through updateGroupValues or updateGroups win over the older JSON. Every read and write
 * goes through DbHelper, which returns null, 0 or false instead of throwing on SQL errors.
 */
package cn.zensaro.biz.conversation;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.zensaro.biz.chatroom.GroupInfoImpl;
import cn.zensaro.biz.util.FileNameUtils;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.Collection;

/**
 * The groups table: a row per group with the group's fields as JSON, plus the columns looked up or changed one by
 * one (name, max_member_count, no_disturb, blocked).
 */
public class ContactDb {
    static final String CREATE = "CREATE TABLE IF NOT EXISTS im_groups (gid INTEGER PRIMARY KEY, json TEXT, name TEXT, "
            + "max_member_count INTEGER, no_disturb INTEGER, blocked INTEGER)";
    /**
     * Skips every field named "members", at any depth of the object, so member lists never reach
     * the json column.
     */
    private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getName().equals("members");
        }

        @Override
        public boolean shouldSkipClass(Class<?> c) {
            return false;
        }
    }).create();
    private static final String BY_GID = "gid = ?";

    protected ContactDb() {
    }

    private static String[] gid(long gid) {
        return new String[]{String.valueOf(gid)};
    }

    public static GroupInfoImpl queryGroup(long gid) {
        Cursor c = DbHelper.query("im_groups", null, BY_GID, gid(gid), null, null);
        // A null cursor means DbHelper caught an SQL error, and it is reported the same way as a
        // missing group.
        if (c == null) return null;
        try {
            if (!c.moveToFirst()) return null;
            GroupInfoImpl info = GSON.fromJson(c.getString(c.getColumnIndex("json")), GroupInfoImpl.class);
            // The id and the separately stored columns replace whatever the JSON held, because
            // these columns can be changed without rewriting the JSON.
            info.setGroupId(gid);
            info.setGroupName(c.getString(c.getColumnIndex("name")));
            info.setMaxMemberCount(c.getInt(c.getColumnIndex("max_member_count")));
            info.setNoDisturb2(c.getInt(c.getColumnIndex("no_disturb")));
            info.setGroupBlocked(c.getInt(c.getColumnIndex("blocked")));
            return info;
        } finally {
            c.close();
        }
    }

    public static boolean updateGroupValues(long gid, ContentValues values) {
        return DbHelper.update("im_groups", values, BY_GID, gid(gid));
    }

    /** Stores the group; its no-disturb flag only when isSync, its blocked flag only when force (or when new). */
    public static boolean saveGroupInfo(GroupInfoImpl info, boolean isSync, boolean force) {
        JsonObject o = GSON.toJsonTree(info).getAsJsonObject();
        ContentValues v = new ContentValues();
        v.put("gid", info.getGroupID());
        v.put("json", o.toString());
        v.put("name", info.getGroupName());
        if (o.has("maxMemberCount")) v.put("max_member_count", o.get("maxMemberCount").getAsInt());
        // The group's existence decides both which flags may be written and whether to update or
        // insert.
        boolean stored = DbHelper.count("im_groups", BY_GID, String.valueOf(info.getGroupID())) > 0;
        // No-disturb is written on a sync or on the first insert; otherwise the stored value is
        // kept. Negative values are clamped, so a JSON value of -1 is stored as 0.
        if (isSync || !stored) v.put("no_disturb", o.has("noDisturb") ? Math.max(0, o.get("noDisturb").getAsInt()) : 0);
        // Blocked is written only when forced or on the first insert, so an ordinary save never
        // clears a block already set in the column.
        if (force || !stored) v.put("blocked", o.has("isGroupBlocked") ? o.get("isGroupBlocked").getAsInt() : 0);
        // An existing row is updated in place, which leaves any flag columns left out of v
        // unchanged. A new row is inserted with REPLACE and counts as saved when the row id is
        // positive.
        return stored ? updateGroupValues(info.getGroupID(), v) : DbHelper.insert("im_groups", v, SQLiteDatabase.CONFLICT_REPLACE) > 0;
    }

    public static int getMaxMemberCount(long gid) {
        return getIntValue(gid, "max_member_count");
    }

    public static int getIntValue(long gid, String column) {
        // The column name is double-quoted so that it is read as an identifier.
        Cursor c = DbHelper.query("im_groups", new String[]{'"' + column + '"'}, BY_GID, gid(gid), null, null);
        if (c == null) return 0;
        try {
            // Returns 0 when the group has no row, and also when the query failed.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public static void updateGroups(Collection<Long> gids, ContentValues values) {
        // A null or empty id collection is a no-op. No where arguments are passed, so the clause
        // built from the ids stands on its own.
        if (gids != null && !gids.isEmpty()) DbHelper.update("im_groups", values, FileNameUtils.buildInClause("gid", gids), null);
    }
}
