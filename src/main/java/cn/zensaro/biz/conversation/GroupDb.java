/*
 * Keeps two tables: im_group_data, with one row per gid holding state and serial, and
 * im_group_announcements, holding rows of gid plus announcement JSON. updateStatusValues is an
 * upsert: it updates the row and inserts it only when the update changed nothing, and save and
 * updateStatus both go through it. Announcements are written as whole Gson JSON with the gid from
 * the Announcement subclass, and read back as Announcement. isStored and delete cover both tables
 * for a gid.
 */
package cn.zensaro.biz.conversation;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.zensaro.biz.chatroom.GroupData;
import com.google.gson.Gson;
import cn.jpush.im.android.api.model.GroupAnnouncement;

import java.util.Collection;
import java.util.List;

/** Stored group records (state, serial of the last change) and group announcements. */
public class GroupDb {
    static final String CREATE_GROUPS = "CREATE TABLE IF NOT EXISTS im_group_data (gid INTEGER PRIMARY KEY, state INTEGER, "
            + "necessary INTEGER, serial INTEGER)";
    static final String CREATE_ANNOUNCEMENTS = "CREATE TABLE IF NOT EXISTS im_group_announcements (gid INTEGER, json TEXT)";
    private static final Gson GSON = new Gson();

    /** An announcement of a group (as the announcements task reads it). */
    public static class Announcement extends GroupAnnouncement {
        /**
         * A public field, so Gson also writes it into the stored JSON and fills it again on
         * reading.
         */
        public long gid;
    }

    private static String[] gid(long gid) {
        return new String[]{String.valueOf(gid)};
    }

    public static void updateStatus(long gid, int state) {
        updateStatusValues(gid, state, new ContentValues());
    }

    public static void updateStatusValues(long gid, int state, ContentValues values) {
        // The gid is put into the values so that the insert fallback creates the keyed row. On
        // update it rewrites the same value.
        values.put("gid", gid);
        values.put("state", state);
        // update returns false both when no row matched and on an SQL error. Either way, an insert
        // with REPLACE follows.
        if (!DbHelper.update("im_group_data", values, "gid = ?", gid(gid))) {
            DbHelper.insert("im_group_data", values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** A record or announcements of the group are stored. */
    public static boolean isStored(long gid) {
        // The group counts as stored when it has a status row, or announcements without one.
        return DbHelper.count("im_group_data", "gid = ?", String.valueOf(gid)) > 0
                || DbHelper.count("im_group_announcements", "gid = ?", String.valueOf(gid)) > 0;
    }

    public static void save(GroupData data) {
        ContentValues v = new ContentValues();
        v.put("serial", data.getSerial());
        updateStatusValues(data.getGroupID(), data.getState(), v);
    }

    /** Deletes the group's record and announcements. */
    public static boolean delete(long gid) {
        // The results of both deletes are ignored, and true is returned even if nothing was
        // deleted or a delete failed.
        DbHelper.delete("im_group_announcements", "gid = ?", gid(gid));
        DbHelper.delete("im_group_data", "gid = ?", gid(gid));
        return true;
    }

    public static <T extends GroupAnnouncement> void saveAnnouncementList(Collection<T> list) {
        for (T a : list) {
            ContentValues v = new ContentValues();
            // Announcements that are not of the Announcement subclass are stored under gid 0, so
            // queryAnnouncements for a real group never returns them.
            v.put("gid", a instanceof Announcement ? ((Announcement) a).gid : 0);
            v.put("json", GSON.toJson(a));
            // The table has no key, so saving the same list twice stores every announcement twice.
            DbHelper.insert("im_group_announcements", v, SQLiteDatabase.CONFLICT_NONE);
        }
    }

    /**
     * Rows are appended to the caller's list, which is also returned. Since gid is the primary
     * key, at most one entry is added.
     */
    public static List<GroupData> queryGroupData(List<GroupData> out, long gid) {
        Cursor c = DbHelper.query("im_group_data", null, "gid = ?", gid(gid), null, null);
        if (c != null) {
            try {
                while (c.moveToNext()) out.add(new GroupData(gid, c.getInt(c.getColumnIndex("state")), c.getLong(c.getColumnIndex("serial"))));
            } finally {
                c.close();
            }
        }
        return out;
    }

    public static List<GroupAnnouncement> queryAnnouncements(List<GroupAnnouncement> out, long gid) {
        Cursor c = DbHelper.query("im_group_announcements", new String[]{"json"}, "gid = ?", gid(gid), null, null);
        if (c != null) {
            try {
                while (c.moveToNext()) out.add(GSON.fromJson(c.getString(0), Announcement.class));
            } finally {
                c.close();
            }
        }
        return out;
    }
}
