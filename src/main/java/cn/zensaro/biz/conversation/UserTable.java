/*
 * Reads and writes rows of a user table through DbHelper and keeps conversation data in step with
 * those rows. Lookups build a where clause on the user-ID, user-name or app-key column, run the
 * query, then hand the cursor to a private reader that takes the first or last row and closes the
 * cursor. A save checks for an existing row by user name and app key, then updates or inserts it,
 * either synchronously through saveUser or as chained Result tasks through saveUserAsync. After a
 * successful write, updateConversation pushes the display name, the avatar and the written values
 * to LocalMessageStore and caches the name-to-ID mapping. Most public methods first pass a label
 * to CallbackUtils.checkInitialized and return 0, null or success(false) when it fails.
 */
package cn.zensaro.biz.conversation;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.core.log.Logger;
import cn.zensaro.core.task.Result;
import cn.zensaro.core.task.TaskContinuation;
import cn.zensaro.storage.db.DbTransaction;
import cn.zensaro.biz.BizContext;
import cn.zensaro.biz.cache.ContactStore;
import cn.zensaro.biz.cache.LocalMessageStore;
import cn.zensaro.biz.chatroom.CachedUserInfo;
import cn.zensaro.biz.util.CallbackUtils;
import cn.zensaro.biz.util.FileNameUtils;
import cn.zensaro.biz.util.IdUtils;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.exceptions.JMessageException;
import cn.jpush.im.android.api.model.UserInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UserTable {
    /**
     * Shared by every method in the class as column names, the table name, SQL fragments and
     * Logger arguments, always looked up by fixed index, so the order of entries must not change.
     */
    static final String[] STRINGS;

    // Decodes the class's string table.
    static {
        String[] strings = new String[43];
        String encoded = "";
        int state = -1;
        int index = 0;
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos;
            int pending;
            if (length <= 1) {
                pos = 0;
                pending = 1;
            } else {
                pos = 0;
                pending = 0;
            }
            while (true) {
                if (pending != 0) {
                    int next = pos;
                    while (true) {
                        char c = chars[pos];
                        int key;
                        switch (next % 5) {
                            case 0:
                            case 1:
                                key = 39;
                                break;
                            case 2:
                                key = 27;
                                break;
                            case 3:
                                key = 92;
                                break;
                            default:
                                key = 28;
                                break;
                        }
                        chars[pos] = (char) (c ^ key);
                        next++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = next;
                    pending = 0;
                    continue;
                }
                if (length <= pos) {
                    strings[index] = new String(chars).intern();
                    if (state == 41) {
                        break decode;
                    }
                    encoded = "";
                    state++;
                    index = state + 1;
                    break;
                }
                pending = 1;
            }
        }
        STRINGS = strings;
    }

    /**
     * Unlike the other lookups, this one queries the caller's SQLiteDatabase directly instead of
     * going through DbHelper, which makes it usable inside a caller's own transaction. It returns
     * the user-ID column of the first row whose user-name column matches, or 0 when the check
     * fails or no row matches.
     */
    public static long queryUserId(SQLiteDatabase db, String userName) {
        if (!CallbackUtils.checkInitialized(STRINGS[5])) {
            return 0L;
        } else {
            long userId = 0;

            String where = FileNameUtils.buildWhereClause(new String[] {STRINGS[4]});
            String[] args = {userName};

            Cursor cursor = db.query(STRINGS[2], new String[]{ STRINGS[0] }, where, args, null, null, null);
            // The cursor is closed on both branches: in the finally block when rows exist, and
            // otherwise right away when it is non-null but empty.
            if (cursor != null && cursor.getCount() > 0) {
                try {
                    if (cursor.moveToNext()) {
                        userId = cursor.getLong(cursor.getColumnIndex(STRINGS[0]));
                    }
                } finally {
                    cursor.close();
                }
            } else {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return userId;
        }
    }

    /**
     * All columns are selected and readLastUser keeps only the last matching row, so duplicate IDs
     * resolve to the row the cursor returns last. Returns null when the check fails or nothing
     * matches.
     */
    public static CachedUserInfo getUser(long userId) {
        String where = FileNameUtils.buildWhereClause(new String[] {STRINGS[0]});
        String[] args = {String.valueOf(userId)};

        if (!CallbackUtils.checkInitialized(STRINGS[14])) {
            return null;
        } else {
            Cursor cursor = DbHelper.query(STRINGS[2]
                    , null, where, args, null, null);

            return cn.zensaro.biz.conversation.UserTable.readLastUser(cursor);
        }
    }

    /**
     * Fills the caller's map in place: each stored row replaces the value under its user ID, and
     * keys with no row keep their original values.
     */
    public static void loadUsers(Map<Long,CachedUserInfo> infoList) {
        if (!CallbackUtils.checkInitialized(STRINGS[9])) {
            return;
        }

        Set<Long> userIdList = infoList.keySet();
        // An IN clause over the map's keys; an empty key set gives an empty clause, so the method
        // logs and returns without querying.
        String users = FileNameUtils.buildInClause(STRINGS[0],userIdList);

        String sql = null;
        if (TextUtils.isEmpty(users)) {
            Logger.debug(STRINGS[7],STRINGS[11]);
        } else {
            sql = STRINGS[8] + users;
        }
        if (sql == null) {
            Logger.error(STRINGS[7],STRINGS[10]);
            return;
        }
        Cursor cursor = DbHelper.rawQuery(sql, null);
        cn.zensaro.biz.conversation.UserTable.fillUserMap(cursor, infoList);
    }

    /**
     * Asynchronous form of the save: an existence query runs first, and SaveUserContinuation then
     * chooses between update and insert. Unlike saveUser, this path always updates the blacklist,
     * no-disturb and friend columns and always refreshes conversation data.
     */
    public static Result<Boolean> saveUserAsync(CachedUserInfo userInfo) {
        if (userInfo == null) {
            Logger.warning(STRINGS[7], STRINGS[36]);
            return Result.success(false);
        } else {
            // Gender is derived from the text before any write, so the object passed on to the
            // continuations already has its gender set.
            cn.zensaro.biz.conversation.UserTable.applyGender(userInfo);

            String userName = userInfo.getUserName();
            String appKey = userInfo.getAppKey();

            Result<Boolean> existsTask;
            // If the check fails, the existence result is false, so the chain still goes on to
            // insertUserAsync.
            if (!CallbackUtils.checkInitialized(STRINGS[14])) {
                existsTask = Result.success(false);
            } else {
                String sql = STRINGS[15] + FileNameUtils.buildWhereClause(new String[] {STRINGS[4], STRINGS[17]});
                existsTask = DbHelper.rawQueryAsync(sql, new String[]{userName, appKey}).continueWith(new cn.zensaro.biz.conversation.UserTable.ExistsContinuation());
            }
            return existsTask.continueWithTask(new cn.zensaro.biz.conversation.UserTable.SaveUserContinuation(userInfo));
        }
    }

    /**
     * Existence is decided by the user-name and app-key pair, not by user ID. If the check fails,
     * exists stays false and an insert is attempted. The three update flags and updateCache only
     * affect the update path; insertUser writes every column group and always refreshes
     * conversation data on success.
     */
    public static boolean saveUser(CachedUserInfo userInfo, boolean updateCache, boolean updateBlacklist, boolean updateNoDisturb, boolean updateFriend) {
        if (userInfo == null) {
            Logger.warning(STRINGS[7], STRINGS[16]);
            return false;
        } else {
            cn.zensaro.biz.conversation.UserTable.applyGender(userInfo);

            String userName = userInfo.getUserName();
            String appKey = userInfo.getAppKey();

            boolean exists = false;
            if (CallbackUtils.checkInitialized(STRINGS[14])) {
                String sql = STRINGS[15] + FileNameUtils.buildWhereClause(new String[] {STRINGS[4], STRINGS[17]});
                Cursor cursor = DbHelper.rawQuery(sql, new String[] {userName, appKey});
                // exists() reads a count column from the query result and treats any value above 0
                // as present.
                exists = cn.zensaro.biz.conversation.UserTable.exists(cursor);
            }

            if (exists) {
                return cn.zensaro.biz.conversation.UserTable.updateUser(userInfo, updateCache, updateBlacklist, updateNoDisturb, updateFriend);
            } else {
                exists = cn.zensaro.biz.conversation.UserTable.insertUser(userInfo);
                return exists;
            }
        }
    }

    /**
     * Returns a two-element array {userName, appKey} from the first matching row, with both
     * elements null when no row matches. Returns null only when the check fails.
     */
    public static String[] getUserKey(long userId) {
        if (!CallbackUtils.checkInitialized(STRINGS[37])) {
            return null;
        } else {
            String where = FileNameUtils.buildWhereClause(new String[] {STRINGS[0]});
            String[] args = {String.valueOf(userId)};
            // An empty projection is passed here; what it returns depends on DbHelper.query, and
            // readUserKey relies on it including the name and app-key columns.
            Cursor cursor = DbHelper.query(STRINGS[2], new String[] {}, where, args, null, null);

            return cn.zensaro.biz.conversation.UserTable.readUserKey(cursor);
        }
    }

    /**
     * This getter and the four below skip the initialization check and read one column of the
     * first row whose user-ID column matches. The string getters return "" and the int getters
     * return 0 when no row is found.
     */
    public static String getNoteText(long userId) {
        return cn.zensaro.biz.conversation.UserTable.queryStringColumn(STRINGS[0], new String[] {String.valueOf(userId)}, STRINGS[6]);
    }

    public static int getBlacklist(long userId) {
        return cn.zensaro.biz.conversation.UserTable.queryIntColumn(STRINGS[0], new String[] {String.valueOf(userId)}, STRINGS[13]);
    }

    public static int getNoDisturb(long userId) {
        return cn.zensaro.biz.conversation.UserTable.queryIntColumn(STRINGS[0], new String[] {String.valueOf(userId)}, STRINGS[12]);
    }

    public static String getNotename(long userId) {
        return cn.zensaro.biz.conversation.UserTable.queryStringColumn(STRINGS[0], new String[] {String.valueOf(userId)}, STRINGS[20]);
    }

    public static int getFriendFlag(long userId) {
        return cn.zensaro.biz.conversation.UserTable.queryIntColumn(STRINGS[0], new String[] {String.valueOf(userId)}, STRINGS[1]);
    }

    /**
     * Reverse lookup from the name and app-key pair to the user-ID column. Returns 0 when the
     * check fails or no row matches, so 0 cannot be told apart from a missing user.
     */
    public static long findUserId(String userName, String appKey) {
        if (!CallbackUtils.checkInitialized(STRINGS[32])) {
            return 0L;
        } else {
            String where = FileNameUtils.buildWhereClause(new String[] {STRINGS[4], STRINGS[17]});
            String[] args = {userName, appKey};
            Cursor cursor = DbHelper.query(STRINGS[2], new String[] {}, where, args, null, null);

            return cn.zensaro.biz.conversation.UserTable.readUserId(cursor);
        }
    }

    /**
     * Returns null when the check fails, and an empty list, not null, when the selection matches
     * no rows.
     */
    public static List<UserInfo> getAllUsers() {
        if (!CallbackUtils.checkInitialized(STRINGS[35])) {
            return null;
        } else {
            Cursor cursor = DbHelper.query(STRINGS[2], null, STRINGS[34], null, null, null);
            return cn.zensaro.biz.conversation.UserTable.readUserInfoList(cursor);
        }
    }

    /**
     * A single UPDATE covers every ID through an IN clause, so where args are null. Null or empty
     * input returns success(false) without touching the database.
     */
    public static Result<Boolean> updateUsersAsync(final Collection<Long> userIdList, final ContentValues values) {
        if (CallbackUtils.checkInitialized(STRINGS[3]) && userIdList != null && !userIdList.isEmpty()) {
            String where = FileNameUtils.buildInClause(STRINGS[0], userIdList);
            return DbHelper.updateAsync(STRINGS[2], values, where, null).continueWith(new TaskContinuation<Boolean, Boolean>() {
                public Boolean then(Result<Boolean> task) throws Exception {
                    // On success, each ID is resolved through ContactStore's cache; an ID with no
                    // cached entry gives null, which updateConversation ignores, so that user's
                    // conversation is not refreshed.
                    if (task.getResult()) {
                        for (Long userId : userIdList) {
                            CachedUserInfo userInfo = ContactStore.getInstance().getUser(userId);
                            cn.zensaro.biz.conversation.UserTable.updateConversation(userInfo, values);
                        }
                    }

                    return task.getResult();
                }
            });
        } else {
            return Result.success(false);
        }
    }

    /**
     * Same flow as updateUsersAsync for a single row. The conversation refresh runs only when the
     * update task reports true.
     */
    public static Result<Boolean> updateUserAsync(final ContentValues values, final long userId) {
        if (!CallbackUtils.checkInitialized(STRINGS[3])) {
            return Result.success(false);
        } else {
            String where = FileNameUtils.buildWhereClause(new String[] {STRINGS[0]});
            return DbHelper.updateAsync(STRINGS[2], values, where, new String[]{
                    String.valueOf(userId)
            }).continueWith(new TaskContinuation<Boolean, Boolean>() {
                public Boolean then(Result<Boolean> task) throws Exception {
                    boolean result = task.getResult();
                    if (result) {
                        CachedUserInfo userInfo = ContactStore.getInstance().getUser(userId);
                        cn.zensaro.biz.conversation.UserTable.updateConversation(userInfo, values);
                    }

                    return result;
                }
            });
        }
    }

    /**
     * Builds the column map shared by insert and update. Core profile fields are always present;
     * each flag adds its column group only when true. For example, with updateFriend false the
     * friend, note-name and note-text keys are absent, so an update leaves those stored columns
     * unchanged and updateConversation sees a null note name.
     */
    static ContentValues buildValues(CachedUserInfo info, boolean updateBlacklist, boolean updateNoDisturb, boolean updateFriend) {
        ContentValues values = new ContentValues();
        values.put(STRINGS[0], info.getUserID());
        values.put(STRINGS[4], info.getUserName());
        values.put(STRINGS[24], info.getNickname());
        values.put(STRINGS[28], info.getSignature());
        values.put(STRINGS[18], info.getGenderText());
        values.put(STRINGS[29], info.getCountry());
        values.put(STRINGS[23], info.getRegion());
        values.put(STRINGS[21], info.getAvatar());
        values.put(STRINGS[17], info.getAppKey());
        values.put(STRINGS[27], info.getStar());
        values.put(STRINGS[30], info.getAddress());
        values.put(STRINGS[26], info.getmTime());
        values.put(STRINGS[25], info.getCustomField());
        if (updateBlacklist) {
            values.put(STRINGS[13], info.getBlacklist());
        }

        if (updateNoDisturb) {
            values.put(STRINGS[12], info.getNoDisturb());
        }

        if (updateFriend) {
            // Stored as 1 or 0; readUser treats only exactly 1 as a friend.
            values.put(STRINGS[1], info.isFriend() ? 1 : 0);
            values.put(STRINGS[20], info.getNotename());
            values.put(STRINGS[6], info.getNoteText());
        }

        return values;
    }

    /**
     * Runs saveUser once per element inside one DbHelper transaction. Each call still does its own
     * existence query and its own insert or update. A null element is logged and skipped by
     * saveUser; a null list would fail when the loop starts.
     */
    public static Result<Void> batchSaveUsers(final List<CachedUserInfo> userInfos, final boolean updateCache, final boolean updateBlacklist, final boolean updateNoDisturb, final boolean updateFriend) {
        return DbHelper.runInTransaction(new DbHelper.TransactionTask() {
            // Shadows the outer table inside this task, so STRINGS[0..2] in execInTransaction
            // refer to these three entries, not to the class's.
            private final String[] STRINGS;

            // Decodes the string table of this task.
            {
                String[] strings = new String[3];
                String encoded = "";
                int state = -1;
                int index = 0;
                decode:
                while (true) {
                    char[] chars = encoded.toCharArray();
                    int length = chars.length;
                    int pos;
                    int pending;
                    if (length <= 1) {
                        pos = 0;
                        pending = 1;
                    } else {
                        pos = 0;
                        pending = 0;
                    }
                    while (true) {
                        if (pending != 0) {
                            int next = pos;
                            while (true) {
                                char c = chars[pos];
                                int key;
                                switch (next % 5) {
                                    case 0:
                                        key = 25;
                                        break;
                                    case 1:
                                        key = 117;
                                        break;
                                    case 2:
                                        key = 91;
                                        break;
                                    case 3:
                                        key = 108;
                                        break;
                                    default:
                                        key = 7;
                                        break;
                                }
                                chars[pos] = (char) (c ^ key);
                                next++;
                                if (length != 0) {
                                    break;
                                }
                                pos = length;
                            }
                            pos = next;
                            pending = 0;
                            continue;
                        }
                        if (length <= pos) {
                            strings[index] = new String(chars).intern();
                            if (state == 1) {
                                break decode;
                            }
                            encoded = "";
                            state++;
                            index = state + 1;
                            break;
                        }
                        pending = 1;
                    }
                }
                STRINGS = strings;
            }

            public Object execInTransaction(DbTransaction transaction) throws JMessageException {
                Logger.debug(STRINGS[0],STRINGS[2]);

                for (CachedUserInfo userInfo : userInfos) {
                    cn.zensaro.biz.conversation.UserTable.saveUser(userInfo, updateCache, updateBlacklist, updateNoDisturb, updateFriend);
                }

                Logger.debug(STRINGS[0],STRINGS[1]);
                // The Result<Void> carries no value; the work happens only through the saveUser
                // side effects.
                return null;
            }
        });
    }

    /**
     * Builds its where clause by appending a fixed fragment to the given column name, so args must
     * match the placeholder in that fragment (one value here). Returns "" when no row exists, and
     * the stored value, possibly null, when one does.
     */
    private static String queryStringColumn(String col, String[] args, String targetStringCol) {
        String value = "";
        String where = col + STRINGS[33];
        Cursor cursor = DbHelper.query(STRINGS[2], new String[]{ }, where, args, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            try {
                if (cursor.moveToNext()) {
                    value = cursor.getString(cursor.getColumnIndex(targetStringCol));
                }
            } finally {
                cursor.close();
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }

        return value;
    }

    /**
     * Integer counterpart of queryStringColumn, returning 0 when no row exists.
     */
    private static int queryIntColumn(String col, String[] args, String targetIntCol) {
        int value = 0;
        String where = col + STRINGS[33];
        Cursor cursor = DbHelper.query(STRINGS[2], new String[]{ }, where, args, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            try {
                if (cursor.moveToNext()) {
                    value = cursor.getInt(cursor.getColumnIndex(targetIntCol));
                }
            } finally {
                cursor.close();
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }

        return value;
    }

    private static String[] readUserKey(Cursor c) {
        String[] userKey = new String[2];
        if (c != null && c.getCount() > 0) {
            try {
                if (c.moveToNext()) {
                    userKey[0] = c.getString(c.getColumnIndex(STRINGS[4]));
                    userKey[1] = c.getString(c.getColumnIndex(STRINGS[17]));
                }
            } finally {
                c.close();
            }
        } else if (c != null) {
            c.close();
        }

        return userKey;
    }

    private static long readUserId(Cursor c) {
        long userId = 0L;
        if (c != null && c.getCount() > 0) {
            try {
                if (c.moveToNext()) {
                    userId = c.getLong(c.getColumnIndex(STRINGS[0]));
                }
            } finally {
                c.close();
            }
        } else if (c != null) {
            c.close();
        }

        return userId;
    }

    /**
     * Iterates every row and overwrites info each time, so only the last row survives; returns
     * null for a null or empty cursor.
     */
    private static CachedUserInfo readLastUser(Cursor c) {
        CachedUserInfo info = null;
        if (c != null && c.getCount() > 0) {
            try {
                while (c.moveToNext()) {
                    info = cn.zensaro.biz.conversation.UserTable.readUser(c);
                }
            } finally {
                c.close();
            }
        } else if (c != null) {
            c.close();
        }

        return info;
    }

    /**
     * Reads a count column on each row and keeps the last value; for example, a count of 0 gives
     * false and a count of 2 gives true.
     */
    private static boolean exists(Cursor c) {
        int count = 0;
        if (c != null && c.getCount() > 0) {
            try {
                while (c.moveToNext()) {
                    count = c.getInt(c.getColumnIndex(STRINGS[31]));
                }
            } finally {
                c.close();
            }
        } else if (c != null) {
            c.close();
        }

        return count > 0;
    }

    private static void fillUserMap(Cursor cursor, Map<Long,CachedUserInfo> userMap) {
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
        } else {
            try{
                while (cursor.moveToNext()) {
                    CachedUserInfo user = cn.zensaro.biz.conversation.UserTable.readUser(cursor);
                    userMap.put(user.getUserID(), user);
                }
            } finally {
                cursor.close();
            }
        }
        // The returned collection is discarded; the map has already been filled in place above.
        userMap.values();
    }

    private static List<UserInfo> readUserInfoList(Cursor c) {
        List<UserInfo> userList = new ArrayList<>();
        if (c != null && c.getCount() > 0) {
            try{
                while (c.moveToNext()) {
                    UserInfo userInfo = cn.zensaro.biz.conversation.UserTable.readUser(c);
                    userList.add(userInfo);
                }
            } finally {
                c.close();
            }
        } else if (c != null) {
            c.close();
        }

        return userList;
    }

    /**
     * Maps one row to a CachedUserInfo without moving the cursor; callers position it first.
     * Gender text is set before applyGender so the enum is derived from the stored text.
     */
    private static CachedUserInfo readUser(Cursor cursor) {
        if (cursor == null) {
            return null;
        } else {
            CachedUserInfo userInfo = new CachedUserInfo();
            userInfo.setUserID(cursor.getLong(cursor.getColumnIndex(STRINGS[0])));
            userInfo.setUserName(cursor.getString(cursor.getColumnIndex(STRINGS[4])));
            userInfo.setNickname(cursor.getString(cursor.getColumnIndex(STRINGS[24])));
            userInfo.setNotename(cursor.getString(cursor.getColumnIndex(STRINGS[20])));
            userInfo.setNoteText(cursor.getString(cursor.getColumnIndex(STRINGS[6])));
            userInfo.setSignature(cursor.getString(cursor.getColumnIndex(STRINGS[28])));
            userInfo.setCountry(cursor.getString(cursor.getColumnIndex(STRINGS[29])));
            userInfo.setRegion(cursor.getString(cursor.getColumnIndex(STRINGS[23])));
            userInfo.setAddress(cursor.getString(cursor.getColumnIndex(STRINGS[30])));
            userInfo.setStar(cursor.getInt(cursor.getColumnIndex(STRINGS[27])));
            userInfo.setBlacklist(cursor.getInt(cursor.getColumnIndex(STRINGS[13])));
            userInfo.setNoDisturb(cursor.getInt(cursor.getColumnIndex(STRINGS[12])));
            String genderText = cursor.getString(cursor.getColumnIndex(STRINGS[18]));
            userInfo.setFriend(cursor.getInt(cursor.getColumnIndex(STRINGS[1])) == 1);
            userInfo.setCustomField(cursor.getString(cursor.getColumnIndex(STRINGS[25])));
            userInfo.setGenderText(genderText);
            cn.zensaro.biz.conversation.UserTable.applyGender(userInfo);
            userInfo.setAvatar(cursor.getString(cursor.getColumnIndex(STRINGS[21])));
            userInfo.setmTime(cursor.getInt(cursor.getColumnIndex(STRINGS[26])));
            String appkey = cursor.getString(cursor.getColumnIndex(STRINGS[17]));
            // A row with an empty app key gets the current app key from JCoreInterface in memory,
            // and the same key is written back to every row with this user name. The async write
            // is not awaited, so the object is returned before the row changes.
            if (!TextUtils.isEmpty(appkey)) {
                userInfo.setAppKey(appkey);
            } else {
                userInfo.setAppKey(JCoreInterface.getAppKey());
                String userName = userInfo.getUserName();
                if (CallbackUtils.checkInitialized(STRINGS[19])) {
                    // With a null user name the write-back is skipped and only logged, but the
                    // returned object still carries the fallback app key.
                    if (userName != null) {
                        ContentValues values = new ContentValues();
                        values.put(STRINGS[17], JCoreInterface.getAppKey());
                        String where = FileNameUtils.buildWhereClause(new String[] {STRINGS[4]});
                        String[] args = {
                                userName
                        };
                        DbHelper.updateAsync(STRINGS[2], values, where, args);
                        return userInfo;
                    }

                    Logger.info(STRINGS[7], STRINGS[22]);
                }

                Result.success(false);
            }
            return userInfo;
        }
    }

    /**
     * Always writes every column group. Success means a row ID above 0; only then is conversation
     * data refreshed.
     */
    private static boolean insertUser(CachedUserInfo user) {
        ContentValues values = buildValues(user, true, true, true);
        long result = DbHelper.insert(STRINGS[2], values, 4);
        if (result > 0L) {
            cn.zensaro.biz.conversation.UserTable.updateConversation(user, values);
        }

        return result > 0L;
    }

    /**
     * Async form of insertUser; InsertContinuation applies the same row-ID check before refreshing
     * conversation data.
     */
    private static Result<Boolean> insertUserAsync(CachedUserInfo user) {
        ContentValues values = buildValues(user, true, true, true);
        return DbHelper.insertAsync(STRINGS[2], values).continueWithTask(new cn.zensaro.biz.conversation.UserTable.InsertContinuation(user, values));
    }

    /**
     * Matches rows by user name and app key, the same pair used for the existence check.
     * Conversation data is refreshed only when the update succeeds and updateCache is true.
     */
    private static boolean updateUser(CachedUserInfo user, boolean updateCache, boolean updateBlacklist, boolean updateNoDisturb, boolean updateFriend) {
        if (CallbackUtils.checkInitialized(STRINGS[3]) && user != null) {
            ContentValues values = buildValues(user, updateBlacklist, updateNoDisturb, updateFriend);
            String where = FileNameUtils.buildWhereClause(new String[] {STRINGS[4], STRINGS[17]});
            String[] args = {
                    user.getUserName(), user.getAppKey()
            };
            boolean retVal = DbHelper.update(STRINGS[2], values, where, args);
            if (retVal && updateCache) {
                cn.zensaro.biz.conversation.UserTable.updateConversation(user, values);
            }

            return retVal;
        } else {
            return false;
        }
    }

    /**
     * Async form of updateUser: the same values and where clause, with the updateCache check
     * deferred to UpdateContinuation.
     */
    private static Result<Boolean> updateExistingUserAsync(CachedUserInfo user, boolean updateCache, boolean updateBlacklist, boolean updateNoDisturb, boolean updateFriend) {
        if (CallbackUtils.checkInitialized(STRINGS[3]) && user != null) {
            ContentValues values = buildValues(user, updateBlacklist, updateNoDisturb, updateFriend);
            String where = FileNameUtils.buildWhereClause(new String[] {STRINGS[4], STRINGS[17]});
            String[] args = {
                    user.getUserName(), user.getAppKey()
            };
            return DbHelper.updateAsync(STRINGS[2], values, where, args).continueWith(new cn.zensaro.biz.conversation.UserTable.UpdateContinuation(updateCache, user, values));
        } else {
            return Result.success(false);
        }
    }

    /**
     * Expects non-null gender text, since equals is called on it directly. When no branch matches,
     * the existing gender value is left as it was.
     */
    private static void applyGender(CachedUserInfo userInfo) {
        String genderText = userInfo.getGenderText();
        if (genderText.equals("")) {
            userInfo.setGender(UserInfo.Gender.unknown);
        } else if (genderText.equals("")) {
            userInfo.setGender(UserInfo.Gender.male);
        } else if (genderText.equals("")) {
            userInfo.setGender(UserInfo.Gender.female);
        }

    }

    /**
     * Propagates a written user row to conversation data. A non-empty note name in values always
     * becomes the conversation name. A non-empty nickname is used only when the stored note name
     * is empty, so note names win: nickname Ann with stored note name Boss causes no rename. A
     * note name key present but empty falls back to the stored nickname.
     */
    private static void updateConversation(CachedUserInfo user, ContentValues values) {
        if (user != null) {
            String userName = user.getUserName();
            String appKey = user.getAppKey();
            long userId = user.getUserID();
            String name = values.getAsString(STRINGS[24]);
            String notename = values.getAsString(STRINGS[20]);
            boolean shouldUpdate = false;
            if (!TextUtils.isEmpty(notename)) {
                name = notename;
                shouldUpdate = true;
                Logger.debug(STRINGS[7],STRINGS[40]);
            } else {
                if (!TextUtils.isEmpty(name)) {
                    // Reads the note name already in the table, because values may omit it when
                    // the friend group was not written.
                    notename = cn.zensaro.biz.conversation.UserTable.queryStringColumn(STRINGS[0], new String[]{String.valueOf(userId)}, STRINGS[20]);
                    if (TextUtils.isEmpty(notename)) {
                        Logger.debug(STRINGS[7],STRINGS[42]);
                        shouldUpdate = true;
                    }
                } else if (notename != null) {
                    name = cn.zensaro.biz.conversation.UserTable.queryStringColumn(STRINGS[0], new String[]{String.valueOf(userId)}, STRINGS[24]);
                    if (!TextUtils.isEmpty(name)) {
                        Logger.debug(STRINGS[7],STRINGS[41]);
                        shouldUpdate = true;
                    }
                }
            }

            if (shouldUpdate) {
                Logger.debug(STRINGS[7],STRINGS[38] + name);
                LocalMessageStore.getInstance().updateGroupName(ConversationType.single, userName, appKey, name);
            }

            // The avatar path is pushed whenever the user object has a file, regardless of which
            // columns were written.
            if (user.getAvatarFile() != null) {
                Logger.debug(STRINGS[7],STRINGS[39] + user.getAvatarFile());
                LocalMessageStore.getInstance().updateExtra(ConversationType.single, userName, appKey, user.getAvatarFile().getAbsolutePath());
            }

            LocalMessageStore.getInstance().updateUserInfo(userName, appKey, values);
            // Only a write that included the no-disturb column triggers the refresh; updates built
            // with updateNoDisturb false skip it.
            if (values.containsKey(STRINGS[12])) {
                BizContext.refreshNoDisturb();
            }

            // Caches the name and app-key to ID mapping on every refresh, including for users just
            // inserted.
            IdUtils.cacheUserId(userName, appKey, userId);
        }
    }

    /**
     * Adapts the existence query's cursor result to a Boolean through exists(), which also closes
     * the cursor.
     */
    private static class ExistsContinuation implements TaskContinuation<Cursor, Boolean> {
        private ExistsContinuation() {
        }

        public Boolean then(Result<Cursor> task) throws Exception {
            return cn.zensaro.biz.conversation.UserTable.exists(task.getResult());
        }
    }

    private static class SaveUserContinuation implements TaskContinuation<Boolean, Result<Boolean>> {
        private CachedUserInfo userInfo;

        public SaveUserContinuation(CachedUserInfo userInfo) {
            this.userInfo = userInfo;
        }

        /**
         * An existing user is updated with every column group and with the conversation refresh
         * enabled; a missing one goes through insertUserAsync.
         */
        public Result<Boolean> then(Result<Boolean> task) throws Exception {
            boolean exists = task.getResult();
            if (exists) {
                return cn.zensaro.biz.conversation.UserTable.updateExistingUserAsync(this.userInfo, true, true, true, true);
            } else {
                return cn.zensaro.biz.conversation.UserTable.insertUserAsync(this.userInfo);
            }
        }
    }

    private static class InsertContinuation implements TaskContinuation<Long, Result<Boolean>> {
        private CachedUserInfo userInfo;
        private ContentValues values;

        public InsertContinuation(CachedUserInfo userInfo, ContentValues values) {
            this.userInfo = userInfo;
            this.values = values;
        }

        /**
         * Turns the insert's row ID into success: any ID above 0 counts as inserted and refreshes
         * conversation data with the values that were written.
         */
        public Result<Boolean> then(Result<Long> task) throws Exception {
            long rowId = task.getResult();
            if (rowId > 0L) {
                cn.zensaro.biz.conversation.UserTable.updateConversation(this.userInfo, this.values);
            }

            return Result.success(rowId > 0L);
        }
    }

    private static class UpdateContinuation implements TaskContinuation<Boolean, Boolean> {
        private boolean updateCache;
        private CachedUserInfo userInfo;
        private ContentValues values;

        public UpdateContinuation(boolean updateCache, CachedUserInfo userInfo, ContentValues values) {
            this.updateCache = updateCache;
            this.userInfo = userInfo;
            this.values = values;
        }

        /**
         * Passes the update result through unchanged, refreshing conversation data only when the
         * update succeeded and the caller asked for it.
         */
        public Boolean then(Result<Boolean> task) throws Exception {
            boolean retVal = task.getResult();
            if (retVal && this.updateCache) {
                cn.zensaro.biz.conversation.UserTable.updateConversation(this.userInfo, this.values);
            }

            return retVal;
        }
    }
}
