/*
 * Keeps an in-memory LRU cache of CachedUserInfo objects, keyed by user id, in front of the user
 * table that UserTable and DbHelper reach. Reads look in the cache first. On a miss they load from
 * UserTable and cache what comes back; batch reads collect every miss and load them in a single
 * UserTable.loadUsers call. Writes go to the database first, mostly through
 * UserTable.updateUserAsync, and then patch a cached entry in place only if one is already there,
 * so no write path ever adds a new cache entry. Column and clause strings come from a static table
 * filled at class load. The shared instance comes from getInstance, and the static methods forward
 * to UserTable without touching the cache.
 */
package cn.zensaro.biz.cache;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.zensaro.bitmap.log.Logger;
import cn.zensaro.base.cache.Cache;
import cn.zensaro.base.cache.lru.LruCache;
import cn.zensaro.base.db.DbTransaction;
import cn.zensaro.bitmap.store.JsonParser;
import cn.zensaro.biz.chatroom.CachedUserInfo;
import cn.zensaro.biz.conversation.DbHelper;
import cn.zensaro.biz.conversation.UserTable;
import cn.zensaro.biz.httptask.task.JsonModels;
import cn.zensaro.biz.util.IdUtils;
import cn.jpush.im.android.api.exceptions.JMessageException;
import cn.jpush.im.android.api.model.UserInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Final with a private constructor, so getInstance is the only way to get an instance.
 */
public final class ContactStore {
    /**
     * Created lazily by getInstance; the static initializer sets it to null explicitly once the
     * string table is complete.
     */
    private static ContactStore contactStore;
    /**
     * Column names and where clauses used by the write methods, read by fixed index, so the
     * meaning of each index depends on the order in which the initializer fills the slots.
     */
    private static final String[] strings;

    // Decodes the string table.
    static {
        // Eighteen slots, matching the highest index read below (strings[17] in updateState).
        String[] decoded = new String[18];
        String encoded = "";
        // State -1 first falls to the default case, which fills slot 0; each later case fills the
        // current slot and moves state and slot forward by one, until state 16 fills slot 17 and
        // leaves the outer loop.
        int state = -1;
        int slot = 0;
        decode: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos;
            int pending;
            // A buffer of at most one character goes straight to the transform branch; longer
            // buffers start in the check branch with pending set to 0.
            if (length <= 1) {
                pos = 0;
                pending = 1;
            } else {
                pos = 0;
                pending = 0;
            }
            while (true) {
                if (pending != 0) {
                    int keyIndex = pos;
                    while (true) {
                        char ch = chars[pos];
                        int key;
                        // The key for each character is chosen by its running index modulo 5, so
                        // the key sequence repeats every five characters.
                        switch (keyIndex % 5) {
                            case 0:
                                key = 62;
                                break;
                            case 1:
                                key = 46;
                                break;
                            case 2:
                                key = 126;
                                break;
                            case 3:
                                key = 49;
                                break;
                            default:
                                key = 18;
                                break;
                        }
                        // XOR with the selected key changes the character in place inside the
                        // local char array.
                        chars[pos] = (char) (ch ^ key);
                        keyIndex++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    // Moves pos past the transformed character and clears pending, so the next
                    // pass checks whether the whole buffer is done.
                    pos = keyIndex;
                    pending = 0;
                    continue;
                }
                // Once pos reaches the buffer length the result is complete; it is interned and
                // stored in the slot chosen by the current state.
                if (length <= pos) {
                    String value = new String(chars).intern();
                    switch (state) {
                        case 0:
                            decoded[slot] = value;
                            encoded = "";
                            state = 1;
                            slot = 2;
                            break;
                        case 1:
                            decoded[slot] = value;
                            encoded = "";
                            state = 2;
                            slot = 3;
                            break;
                        case 2:
                            decoded[slot] = value;
                            encoded = "";
                            state = 3;
                            slot = 4;
                            break;
                        case 3:
                            decoded[slot] = value;
                            encoded = "";
                            state = 4;
                            slot = 5;
                            break;
                        case 4:
                            decoded[slot] = value;
                            encoded = "";
                            state = 5;
                            slot = 6;
                            break;
                        case 5:
                            decoded[slot] = value;
                            encoded = "";
                            state = 6;
                            slot = 7;
                            break;
                        case 6:
                            decoded[slot] = value;
                            encoded = "";
                            state = 7;
                            slot = 8;
                            break;
                        case 7:
                            decoded[slot] = value;
                            encoded = "";
                            state = 8;
                            slot = 9;
                            break;
                        case 8:
                            decoded[slot] = value;
                            encoded = "";
                            state = 9;
                            slot = 10;
                            break;
                        case 9:
                            decoded[slot] = value;
                            encoded = "";
                            state = 10;
                            slot = 11;
                            break;
                        case 10:
                            decoded[slot] = value;
                            encoded = "";
                            state = 11;
                            slot = 12;
                            break;
                        case 11:
                            decoded[slot] = value;
                            encoded = "";
                            state = 12;
                            slot = 13;
                            break;
                        case 12:
                            decoded[slot] = value;
                            slot = 14;
                            encoded = "";
                            state = 13;
                            break;
                        case 13:
                            decoded[slot] = value;
                            slot = 15;
                            encoded = "";
                            state = 14;
                            break;
                        case 14:
                            decoded[slot] = value;
                            slot = 16;
                            encoded = "";
                            state = 15;
                            break;
                        case 15:
                            decoded[slot] = value;
                            slot = 17;
                            encoded = "";
                            state = 16;
                            break;
                        case 16:
                            decoded[slot] = value;
                            // The table is published only after the last slot is filled, so
                            // strings is never seen partly built from this initializer.
                            strings = decoded;
                            contactStore = null;
                            break decode;
                        default:
                            decoded[slot] = value;
                            encoded = "";
                            state = 0;
                            slot = 1;
                            break;
                    }
                    break;
                }
                pending = 1;
            }
        }
    }
    /**
     * Only this file's methods touch this cache; eviction depends on LruCache, so any id may be
     * missing later and must then be reloaded from UserTable.
     */
    private Cache<Long, CachedUserInfo> entries = new LruCache<Long, CachedUserInfo>();

    private ContactStore() {
    }

    /**
     * Only this method is synchronized; it makes concurrent first calls share one instance, while
     * the cache operations below take no lock of their own.
     */
    public static synchronized ContactStore getInstance() {
        if (contactStore == null) {
            contactStore = new ContactStore();
        }
        return contactStore;
    }

    /**
     * This and the following static methods read straight from UserTable and neither read nor fill
     * the cache.
     */
    public static long lookupUserId(String s1, String s2) {
        return UserTable.findUserId(s1, s2);
    }

    public static long queryUserId(SQLiteDatabase sqlitedatabase, String s1) {
        return UserTable.queryUserId(sqlitedatabase, s1);
    }

    /**
     * Goes by the code: returns UserTable.getFriendFlag for the id, whatever this method's name
     * suggests.
     */
    public static int getUserLevel(long l1) {
        return UserTable.getFriendFlag(l1);
    }

    /**
     * Returns UserTable.getNoDisturb for the id.
     */
    public static int getUserType(long l1) {
        return UserTable.getNoDisturb(l1);
    }

    /**
     * Returns UserTable.getBlacklist for the id.
     */
    public static int getUserState(long l1) {
        return UserTable.getBlacklist(l1);
    }

    /**
     * Returns UserTable.getNotename for the id.
     */
    public static String getUserAlias(long l1) {
        return UserTable.getNotename(l1);
    }

    /**
     * Returns UserTable.getNoteText for the id.
     */
    public static String getUserTag(long l1) {
        return UserTable.getNoteText(l1);
    }

    /**
     * Returns UserTable.getUserKey for the id.
     */
    public static String[] getUserGroups(long l1) {
        return UserTable.getUserKey(l1);
    }

    public static List<UserInfo> getAllUsers() {
        return UserTable.getAllUsers();
    }

    /**
     * Turns the two strings into an id with IdUtils.getUserId and then follows the same
     * read-through path as getUser.
     */
    public final CachedUserInfo getUserByName(String s1, String s2) {
        long l1;
        CachedUserInfo cacheduserinfo;
        l1 = IdUtils.getUserId(s1, s2);
        cacheduserinfo = getCachedUser(l1);
        CachedUserInfo result;
        // A null from UserTable is not cached, so an id with no row goes to the database again on
        // every call.
        if (cacheduserinfo == null) {
            cacheduserinfo = UserTable.getUser(l1);
            if (cacheduserinfo != null) {
                cacheUser(cacheduserinfo);
            }
            result = cacheduserinfo;
        } else {
            result = cacheduserinfo;
        }

        return result;
    }

    /**
     * Read-through lookup that returns null when neither the cache nor UserTable has the id; a row
     * that is found is cached, so the next call for the same id is served from memory.
     */
    public final CachedUserInfo getUser(long l1) {
        CachedUserInfo result = getCachedUser(l1);
        if (result == null) {
            CachedUserInfo tmp = UserTable.getUser(l1);
            if (tmp != null)
                cacheUser(tmp);

            result = tmp;
        }

        return result;
    }

    private CachedUserInfo getCachedUser(long l1) {
        return entries.get(Long.valueOf(l1));
    }

    /**
     * The key is taken from the object's own getUserID, not passed in; this returns false only for
     * a null argument.
     */
    private boolean cacheUser(CachedUserInfo cacheduserinfo) {
        boolean result = false;
        if (cacheduserinfo != null) {
            entries.put(Long.valueOf(cacheduserinfo.getUserID()), cacheduserinfo);
            result = true;
        }

        return result;
    }

    /**
     * Skips null keys and values, so ids that the batch load left without a value are not cached;
     * it always returns true.
     */
    private boolean cacheAll(Map<Long, CachedUserInfo> map) {
        for (Map.Entry<Long, CachedUserInfo> entry : map.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null)
                entries.put(entry.getKey(), entry.getValue());
        }
        return true;
    }

    /**
     * Null input gives null, and an empty collection gives an empty list. Example: ids [5, 7, 5]
     * with only 7 cached gives tmp1 {5:null, 7:info7} and tmp2 {5:null}. After loading, the result
     * is [info5, info7], or [info7] if 5 has no row. Duplicates collapse, and the order is that of
     * each id's first appearance.
     */
    public final List<CachedUserInfo> getUsers(Collection<Long> collection) {
        List<CachedUserInfo> result = null;
        if (collection != null) {
            // Insertion-ordered so the result follows the caller's order; putting an existing key
            // again keeps its first position.
            Map<Long, CachedUserInfo> tmp1 = new LinkedHashMap<Long, CachedUserInfo>();
            Map<Long, CachedUserInfo> tmp2 = new HashMap<Long, CachedUserInfo>();
            result = new ArrayList<CachedUserInfo>();
            Iterator<Long> it = collection.iterator();
            CachedUserInfo info = null;
            while (it.hasNext()) {
                // Auto-unboxing needs every element to be non-null; a null Long throws
                // NullPointerException here.
                long userId = it.next();
                info = getCachedUser(userId);
                tmp1.put(userId, info);
                if (info == null)
                    tmp2.put(userId, null);
            }

            // The database is queried only when at least one id missed the cache, and then once
            // for all misses.
            if (tmp2.size() > 0) {
                // The map of misses is passed so UserTable.loadUsers can fill its values; any
                // still null are skipped by cacheAll and dropped below.
                UserTable.loadUsers(tmp2);
                cacheAll(tmp2);
                // Overwrites the null placeholders in tmp1 without changing their order.
                tmp1.putAll(tmp2);
            }
            result.addAll(tmp1.values());
            // Removes every null, so ids not found anywhere are missing from the result instead of
            // appearing as null gaps.
            result.removeAll(Collections.singleton(null));
        }
        return result;
    }

    /**
     * Saves synchronously and touches the cache only when UserTable.saveUser reports success; an
     * uncached user stays uncached.
     */
    public final boolean addUser(CachedUserInfo cacheduserinfo) {
        boolean result = false;
        if (cacheduserinfo != null) {
            result = UserTable.saveUser(cacheduserinfo, true, false, false, false);
            if (result) {
                // The cached object is updated in place with copyFrom, so code holding that object
                // sees the new values.
                CachedUserInfo tmp = getCachedUser(cacheduserinfo.getUserID());
                if (tmp != null)
                    tmp.copyFrom(cacheduserinfo, false, false, false);
            }
        }

        return result;
    }

    /**
     * Unlike addUser, the write is queued through saveUserAsync, so the cache copy changes before
     * the row does, and any non-null input returns true.
     */
    public final boolean saveUser(CachedUserInfo cacheduserinfo) {
        boolean result = false;
        if (cacheduserinfo != null) {
            UserTable.saveUserAsync(cacheduserinfo);
            CachedUserInfo tmp = getCachedUser(cacheduserinfo.getUserID());
            if (tmp != null)
                tmp.copyFrom(cacheduserinfo, false, false, false);

            result = true;
        }

        return result;
    }

    /**
     * flag1 goes only to the batch save, while flag2 to flag4 go both to the save and to copyFrom;
     * every element must be non-null because getUserID is called on each.
     */
    public final boolean saveUsers(List<CachedUserInfo> list, boolean flag1, boolean flag2, boolean flag3, boolean flag4) {
        boolean result = false;
        if (list != null) {
            UserTable.batchSaveUsers(list, flag1, flag2, flag3, flag4);
            for (CachedUserInfo tmp : list) {
                CachedUserInfo tmp2 = getCachedUser(tmp.getUserID());
                if (tmp2 != null)
                    tmp2.copyFrom(tmp, flag2, flag3, flag4);
            }

            result = true;
        }

        return result;
    }

    /**
     * Each map key is used as a column name. The extras value is written as JSON, and every other
     * value is written as String.valueOf, so a null value becomes the text "null". Only the seven
     * listed fields are patched into the cached copy; other keys reach the database alone.
     */
    public final void updateUserInfo(long l1, Map<String, Object> map) {
        ContentValues contentvalues = new ContentValues();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (UserInfo.Field.extras.toString().equals(entry.getKey())) {
                contentvalues.put(entry.getKey(), JsonParser.toJson(entry.getValue()));
            } else {
                contentvalues.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }

        UserTable.updateUserAsync(contentvalues, l1);
        // Patching happens after the database update is queued, and only if the user is already
        // cached.
        CachedUserInfo cacheduserinfo = getCachedUser(l1);
        if (cacheduserinfo != null) {
            if (map.containsKey(UserInfo.Field.address.toString()))
                cacheduserinfo.setAddress((String) map.get(UserInfo.Field.address.toString()));
            if (map.containsKey(UserInfo.Field.birthday.toString()))
                cacheduserinfo.setBirthday((String) map.get(UserInfo.Field.birthday.toString()));
            if (map.containsKey(UserInfo.Field.gender.toString()))
                cacheduserinfo.setGender(UserInfo.Gender.get((Integer) map.get(UserInfo.Field.gender.toString())));
            if (map.containsKey(UserInfo.Field.region.toString()))
                cacheduserinfo.setRegion((String) map.get(UserInfo.Field.region.toString()));
            if (map.containsKey(UserInfo.Field.nickname.toString()))
                cacheduserinfo.setNickname((String) map.get(UserInfo.Field.nickname.toString()));
            if (map.containsKey(UserInfo.Field.signature.toString()))
                cacheduserinfo.setSignature((String) map.get(UserInfo.Field.signature.toString()));
            if (map.containsKey(UserInfo.Field.extras.toString()))
                cacheduserinfo.setUserExtras((Map<String, String>) map.get(UserInfo.Field.extras.toString()));
        }
    }

    /**
     * Queues a one-column update and mirrors it into a cached copy if present; it always returns
     * true because the write is not awaited. The same pattern repeats in the single-field update
     * methods below.
     */
    public final boolean updateAvatar(long l1, String s) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put(strings[8], s);
        UserTable.updateUserAsync(contentvalues, l1);
        CachedUserInfo result = getCachedUser(l1);
        if (result != null)
            result.setAvatar(s);

        return true;
    }

    public final boolean updateState(long l1, int i) {
        ContentValues contentvalues = new ContentValues();
        // The state is written as an Integer, not as text as in updateInfo.
        contentvalues.put(strings[17], Integer.valueOf(i));
        UserTable.updateUserAsync(contentvalues, l1);
        CachedUserInfo cacheduserinfo = getCachedUser(l1);
        if (cacheduserinfo != null)
            cacheduserinfo.setState(i);
        return true;
    }

    /**
     * i and j both end up as 1 for true and 0 for false, so the stored column and the cached block
     * flag always agree.
     */
    public final boolean updateBlockFlag(long l1, boolean flag1) {
        int i = 1;
        ContentValues contentvalues = new ContentValues();
        String s = strings[5];
        int j;
        if (flag1)
            j = 1;
        else
            j = 0;
        contentvalues.put(s, Integer.valueOf(j));
        UserTable.updateUserAsync(contentvalues, l1);
        CachedUserInfo result = getCachedUser(l1);
        if (result != null) {
            if (!flag1) {
                i = 0;
            }
            result.setBlockFlag(i);
        }

        return true;
    }

    /**
     * Resets one column through DbHelper.update, passing strings[9], the values, strings[16] and
     * null, instead of going per id through UserTable. Every cached entry is then reset whether or
     * not the where clause matched its row.
     */
    public final boolean resetBlockFlags() {
        boolean result = false;
        ContentValues contentvalues = new ContentValues();
        contentvalues.put(strings[5], Integer.valueOf(0));
        DbHelper.update(strings[9], contentvalues, strings[16], null);
        Collection<CachedUserInfo> tmp = entries.values();
        for (CachedUserInfo cacheduserinfo : tmp) {
            if (cacheduserinfo != null)
                cacheduserinfo.setBlockFlag(0);
        }
        result = true;

        return result;
    }

    /**
     * The collection must be non-null because it is iterated after the update; the same value j
     * goes to both the database and the cache.
     */
    public final boolean updateBlockFlags(Collection<Long> collection, boolean flag1) {
        ContentValues contentvalues = new ContentValues();
        String s = strings[5];
        int j = flag1 ? 1 : 0;
        contentvalues.put(s, j);
        UserTable.updateUsersAsync(collection, contentvalues);
        for (Long id : collection) {
            CachedUserInfo cacheduserinfo = getCachedUser(id);
            if (cacheduserinfo != null) {
                cacheduserinfo.setBlockFlag(j);
            }
        }
        return true;
    }

    /**
     * Same shape as updateBlockFlag, but for the column in strings[4] and the setFlag field.
     */
    public final boolean updateFlag(long l1, boolean flag1) {
        int i = 1;
        ContentValues contentvalues = new ContentValues();
        String s = strings[4];
        int j;
        if (flag1)
            j = 1;
        else
            j = 0;
        contentvalues.put(s, Integer.valueOf(j));
        UserTable.updateUserAsync(contentvalues, l1);
        CachedUserInfo cacheduserinfo = getCachedUser(l1);
        if (cacheduserinfo != null) {
            if (!flag1) {
                i = 0;
            }
            cacheduserinfo.setFlag(i);
        }
        return true;
    }

    /**
     * Reset counterpart of updateFlag, using strings[10] as the clause passed to DbHelper.update;
     * as in resetBlockFlags, all cached entries are cleared.
     */
    public final boolean resetFlags() {
        boolean result = false;
        ContentValues contentvalues = new ContentValues();
        contentvalues.put(strings[4], Integer.valueOf(0));
        DbHelper.update(strings[9], contentvalues, strings[10], null);
        Collection<CachedUserInfo> tmp = entries.values();
        for (CachedUserInfo cacheduserinfo : tmp) {
            if (cacheduserinfo != null)
                cacheduserinfo.setFlag(0);
        }
        result = true;

        return result;
    }

    /**
     * Bulk form of updateFlag: one async update for all ids, then each cached id gets the same 0
     * or 1.
     */
    public final boolean updateFlags(Collection<Long> collection, boolean flag1) {
        ContentValues contentvalues = new ContentValues();
        String s = strings[4];
        int j = flag1 ? 1 : 0;
        contentvalues.put(s, j);
        UserTable.updateUsersAsync(collection, contentvalues);
        for (Long id : collection) {
            CachedUserInfo cacheduserinfo = getCachedUser(id);
            if (cacheduserinfo != null) {
                cacheduserinfo.setFlag(j);
            }
        }

        return true;
    }

    public final boolean updateNickname(long l1, String s) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put(strings[6], s);
        UserTable.updateUserAsync(contentvalues, l1);
        CachedUserInfo result = getCachedUser(l1);
        if (result != null)
            result.setNickname(s);

        return true;
    }

    public final boolean updateSignature(long l1, String s) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put(strings[14], s);
        UserTable.updateUserAsync(contentvalues, l1);
        CachedUserInfo result = getCachedUser(l1);
        if (result != null)
            result.setSignature(s);

        return true;
    }

    public final boolean updateGender(long l1, UserInfo.Gender gender) {
        ContentValues contentvalues = new ContentValues();
        // Gender is stored as its ordinal in text form, so reordering the UserInfo.Gender
        // constants would change what stored rows mean; a null gender throws here.
        contentvalues.put(strings[2], String.valueOf(gender.ordinal()));
        UserTable.updateUserAsync(contentvalues, l1);
        CachedUserInfo result = getCachedUser(l1);
        if (result != null)
            result.setGender(gender);

        return true;
    }

    public final boolean updateRegion(long l1, String s) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put(strings[1], s);
        UserTable.updateUserAsync(contentvalues, l1);
        CachedUserInfo result = getCachedUser(l1);
        if (result != null)
            result.setRegion(s);

        return true;
    }

    public final boolean updateBirthday(long l1, String s) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put(strings[11], s);
        UserTable.updateUserAsync(contentvalues, l1);
        CachedUserInfo result = getCachedUser(l1);
        if (result != null)
            result.setBirthday(s);

        return true;
    }

    public final boolean updateAddress(long l1, String s) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put(strings[0], s);
        UserTable.updateUserAsync(contentvalues, l1);
        CachedUserInfo result = getCachedUser(l1);
        if (result != null)
            result.setAddress(s);

        return true;
    }

    /**
     * The column gets 1 or 0 while the cached copy gets the boolean itself.
     */
    public final boolean updateStarFlag(long l1, boolean flag1) {
        ContentValues contentvalues = new ContentValues();
        String s = strings[3];
        int i = flag1 ? 1 : 0;
        contentvalues.put(s, i);
        UserTable.updateUserAsync(contentvalues, l1);
        CachedUserInfo cacheduserinfo = getCachedUser(l1);
        if (cacheduserinfo != null)
            cacheduserinfo.setStarFlag(flag1);

        return true;
    }

    public final boolean updateCustomField(long l1, String s) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put(strings[13], s);
        UserTable.updateUserAsync(contentvalues, l1);
        CachedUserInfo result = getCachedUser(l1);
        if (result != null)
            result.setCustomField(s);

        return true;
    }

    /**
     * The note name column is also set to 1 or cleared to empty text by updateContacts and the
     * clear methods below.
     */
    public final boolean updateNoteName(long l1, String s) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put(strings[12], s);
        UserTable.updateUserAsync(contentvalues, l1);
        CachedUserInfo result = getCachedUser(l1);
        if (result != null)
            result.setNotename(s);

        return true;
    }

    public final boolean updateNoteText(long l1, String s) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put(strings[7], s);
        UserTable.updateUserAsync(contentvalues, l1);
        CachedUserInfo result = getCachedUser(l1);
        if (result != null)
            result.setNoteText(s);

        return true;
    }

    /**
     * For the given ids, sets the star column to 0 and both note columns to empty text, then does
     * the same to cached copies; the collection must be non-null.
     */
    public final boolean clearNotes(Collection<Long> collection) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put(strings[3], Integer.valueOf(0));
        contentvalues.put(strings[12], "");
        contentvalues.put(strings[7], "");
        UserTable.updateUsersAsync(collection, contentvalues);
        for (Long id : collection) {
            CachedUserInfo cacheduserinfo = getCachedUser(id);
            if (cacheduserinfo != null) {
                cacheduserinfo.setStarFlag(false);
                cacheduserinfo.setNotename("");
                cacheduserinfo.setNoteText("");
            }
        }
        return true;
    }

    /**
     * Whole-table form of clearNotes: one DbHelper.update using strings[15] as the clause, then
     * every cached entry is reset.
     */
    public final boolean clearAllNotes() {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put(strings[3], Integer.valueOf(0));
        contentvalues.put(strings[12], "");
        contentvalues.put(strings[7], "");
        DbHelper.update(strings[9], contentvalues, strings[15], null);
        Iterator<CachedUserInfo> iterator = entries.values().iterator();

        // The inner loop runs until the iterator is exhausted, and the outer loop then returns on
        // its first pass.
        while (true) {
            do {
                if (!iterator.hasNext())
                    break;

                CachedUserInfo cacheduserinfo = iterator.next();
                if (cacheduserinfo != null) {
                    cacheduserinfo.setStarFlag(false);
                    cacheduserinfo.setNotename("");
                    cacheduserinfo.setNoteText("");
                }
            } while (true);

            return true;
        }
    }

    /**
     * Empties only the in-memory cache; rows stay, and later reads reload them on demand.
     */
    public final void clearCache() {
        entries.clear();
    }

    /**
     * A null map returns false with no database work. Otherwise one ContentValues is shared by
     * every entry and starts with the star column, outer strings[3], set to 1, so each listed
     * contact is marked starred. The callback runs inside DbHelper.runInTransaction, and true is
     * returned once that call returns.
     */
    public final boolean updateContacts(final Map<Long, JsonModels.ContactInfoEntity> map) {
        if (map == null)
            return false;
        else {
            final ContentValues values = new ContentValues();
            values.put(strings[3], Integer.valueOf(1));
            // A local class that captures map and values. Its own strings field shadows the outer
            // table, so every strings[...] inside it reads this class's five entries and not the
            // outer columns.
            class ContactsUpdateTask implements DbHelper.TransactionCallback {
                private final String[] strings;

                // Decodes the string table.
                {
                    // Five slots, filled from 0 to 4 by the same state sequence as the outer
                    // initializer, but every case except the last restarts the outer loop with
                    // continue.
                    String[] decoded = new String[5];
                    String encoded = "";
                    int state = -1;
                    int slot = 0;
                    decode: while (true) {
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
                                int keyIndex = pos;
                                while (true) {
                                    char ch = chars[pos];
                                    int key;
                                    // Uses its own five-step key cycle, separate from the outer
                                    // table's keys.
                                    switch (keyIndex % 5) {
                                        case 0:
                                            key = 7;
                                            break;
                                        case 1:
                                            key = 36;
                                            break;
                                        case 2:
                                            key = 47;
                                            break;
                                        case 3:
                                            key = 9;
                                            break;
                                        default:
                                            key = 94;
                                            break;
                                    }
                                    chars[pos] = (char) (ch ^ key);
                                    keyIndex++;
                                    if (length != 0) {
                                        break;
                                    }
                                    pos = length;
                                }
                                pos = keyIndex;
                                pending = 0;
                                continue;
                            }
                            if (length <= pos) {
                                String value = new String(chars).intern();
                                switch (state) {
                                    case 0:
                                        decoded[slot] = value;
                                        encoded = "";
                                        state = 1;
                                        slot = 2;
                                        continue decode;
                                    case 1:
                                        decoded[slot] = value;
                                        encoded = "";
                                        state = 2;
                                        slot = 3;
                                        continue decode;
                                    case 2:
                                        decoded[slot] = value;
                                        slot = 4;
                                        encoded = "";
                                        state = 3;
                                        continue decode;
                                    case 3:
                                        decoded[slot] = value;
                                        // The instance table is published only after its last slot
                                        // is filled, before execInTransaction can run.
                                        strings = decoded;
                                        break decode;
                                    default:
                                        decoded[slot] = value;
                                        encoded = "";
                                        state = 0;
                                        slot = 1;
                                        continue decode;
                                }
                            }
                            pending = 1;
                        }
                    }
                }

                @Override
                public final Object execInTransaction(DbTransaction transaction) throws JMessageException {
                    // Entries use raw types, so keys must be Long and values ContactInfoEntity or
                    // null, or the casts throw.
                    for (Map.Entry entry : map.entrySet()) {
                        long id = ((Long) entry.getKey()).longValue();
                        JsonModels.ContactInfoEntity entity = (JsonModels.ContactInfoEntity) entry.getValue();
                        // Drop notes left over from the previous contact.
                        values.remove(strings[2]);
                        // Without these removals a memo value from an earlier id would stay in the
                        // shared values and be written to this id as well.
                        values.remove(strings[4]);
                        // A null entity or null memo field leaves that column out, so the update
                        // then writes only the star column.
                        if (entity != null && entity.memo_name != null)
                            values.put(strings[2], entity.memo_name);
                        if (entity != null && entity.memo_others != null)
                            values.put(strings[4], entity.memo_others);
                        UserTable.updateUserAsync(values, id);
                        // Only an already cached user is patched; the star flag is set even when
                        // the entity is null.
                        CachedUserInfo cacheduserinfo = getCachedUser(id);
                        if (cacheduserinfo != null) {
                            cacheduserinfo.setStarFlag(true);
                            if (entity != null && entity.memo_name != null)
                                cacheduserinfo.setNotename(entity.memo_name);
                            if (entity != null && entity.memo_others != null)
                                cacheduserinfo.setNoteText(entity.memo_others);
                        }
                        // Logs every entry under the inner strings[3] tag, with a message built
                        // from inner strings[0], the id, inner strings[1] and the current values.
                        Logger.log(strings[3],
                                (new StringBuilder(strings[0])).append(id).append(strings[1]).append(values).toString());
                    }

                    return null;
                }
            }
            ContactsUpdateTask loadUserExtraInfoProcessor = new ContactsUpdateTask();
            DbHelper.runInTransaction(loadUserExtraInfoProcessor);
            return true;
        }
    }
}
