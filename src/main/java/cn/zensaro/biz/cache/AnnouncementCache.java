/*
 * Keeps an LRU cache of GroupInfoImpl objects keyed by group id in front of ContactDb, and sends
 * group and member changes to GroupCache, GroupDb or ContactDb before touching memory. getGroup is
 * the read path: it checks the cache, otherwise loads from ContactDb and caches what it finds. The
 * instance update methods persist first and patch the cached object only when the store call
 * returns true, so a failed write leaves memory unchanged. The static helpers forward to GroupDb
 * or GroupCache and never touch the LRU. Column keys and a log message come from STRINGS, which
 * the static initializer fills together with tag.
 */
package cn.zensaro.biz.cache;

import android.content.ContentValues;
import android.text.TextUtils;

import cn.zensaro.biz.BizRuntime;
import cn.zensaro.biz.chatroom.GroupData;
import cn.zensaro.biz.chatroom.GroupInfoImpl;
import cn.zensaro.biz.chatroom.GroupMemberEntry;
import cn.zensaro.biz.conversation.ContactDb;
import cn.zensaro.biz.conversation.GroupCache;
import cn.zensaro.biz.conversation.GroupDb;
import cn.zensaro.core.log.Logger;
import cn.zensaro.support.cache.Cache;
import cn.zensaro.support.cache.impl.LruCache;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupAnnouncement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class AnnouncementCache {
    private static AnnouncementCache instance = null;

    /**
     * Creates the single instance lazily under the class lock, so concurrent first calls share one
     * object.
     */
    public static synchronized AnnouncementCache getInstance() {
        if (instance == null) {
            instance = new AnnouncementCache();
        }
        return instance;
    }

    public static void updateState(long groupId, int state) {
        GroupDb.updateStatus(groupId, state);
    }

    /**
     * Packs the flag and serial number into one ContentValues under STRINGS[8] and STRINGS[9], and
     * hands them to GroupDb with conversationState in a single call.
     */
    public static void updateSettings(long groupId, int conversationState, boolean necessary, long serialNo) {
        ContentValues values = new ContentValues();
        values.put(STRINGS[8], Boolean.valueOf(necessary));
        values.put(STRINGS[9], Long.valueOf(serialNo));
        GroupDb.updateStatusValues(groupId, conversationState, values);
    }

    public static void saveGroup(GroupData groupData) {
        // Writes only when GroupDb already holds the group, so saving an unknown group does
        // nothing.
        if (GroupDb.isStored(groupData.getGroupID())) {
            GroupDb.save(groupData);
        }
    }

    public static void deleteGroup(long groupId) {
        GroupDb.delete(groupId);
    }

    public static <T extends GroupAnnouncement> void saveAnnouncements(long groupId, Collection<T> collection) {
        // Writes the list when the group is not stored, or when it is stored and GroupDb.delete
        // returns true. If delete returns false, the list is not written.
        if (!GroupDb.isStored(groupId) || GroupDb.delete(groupId)) {
            GroupDb.saveAnnouncementList(collection);
        }
    }

    public static List<GroupData> getGroupMembers(long groupId) {
        List<GroupData> list;
        list = GroupDb.queryGroupData(new ArrayList(), groupId);
        return list;
    }

    public static List<GroupAnnouncement> getAnnouncements(long groupId) {
        List<GroupAnnouncement> list = GroupDb.queryAnnouncements(new ArrayList(), groupId);

        return list;
    }

    /**
     * Returns false only when GroupCache both has members for the group and marks them synced.
     * Either check failing makes the group unavailable.
     */
    public static boolean isUnavailable(long groupId) {
        return !GroupCache.hasMembers(groupId) || !GroupCache.isMembersSynced(groupId);
    }

    public static boolean isNotStored(long groupId) {
        return !GroupDb.isStored(groupId);
    }

    /**
     * Holds the same GroupInfoImpl objects that the update methods change in place, so a caller
     * holding a result from getGroup sees those changes.
     */
    private final Cache<Long, GroupInfoImpl> groupCache = new LruCache<>();

    private GroupInfoImpl getCachedGroup(long groupId) {
        return groupCache.get(Long.valueOf(groupId));
    }

    /**
     * Renames only a group whose own name is empty and that has a group conversation. The
     * conversation name is rewritten from member names when the title is empty, equals the target
     * id ignoring case, or the group has at most 5 members. Example: a title of "Team" with 4
     * members is replaced, but with 8 members it is kept.
     */
    private void refreshGroupName(long groupId) {
        // May load the group from ContactDb and cache it, so callers get the member list they have
        // just set.
        GroupInfoImpl groupInfo = getGroup(groupId);
        Conversation conversation = LocalMessageStore.getInstance().getGroupConversation(groupId);
        if (groupInfo != null && TextUtils.isEmpty(groupInfo.getGroupName()) && conversation != null) {
            if (TextUtils.isEmpty(conversation.getTitle())
                    || conversation.getTitle().equalsIgnoreCase(conversation.getTargetId())
                    || groupInfo.getMemberIds().size() <= 5) {
                Logger.info(tag, STRINGS[11]);
                LocalMessageStore.getInstance().updateGroupName(ConversationType.group, String.valueOf(groupId), "", groupInfo.getMemberNamesSummary(conversation.getTitle()));
            }
        }
    }

    /**
     * Synchronized so that two misses for the same id don't both query ContactDb and put separate
     * objects in the cache.
     */
    public final synchronized GroupInfoImpl getGroup(long groupId) {
        GroupInfoImpl groupInfo = getCachedGroup(groupId);
        if (groupInfo == null) {
            groupInfo = ContactDb.queryGroup(groupId);
            if (groupInfo != null && groupInfo != null) {
                // Caches under the id read from the loaded object, not under the requested id.
                groupCache.put(Long.valueOf(groupInfo.getGroupID()), groupInfo);
            }
        }
        return groupInfo;
    }

    /**
     * Reads the owner from GroupCache. When it already equals the given id, nothing changes.
     * Otherwise the cached object gets both ids, but only after GroupCache.changeOwner succeeds.
     */
    public final void updateOwner(long groupId, long possibleOldOwnerId) {
        long cachedOwnerId = GroupCache.getOwnerId(groupId);
        if (cachedOwnerId != possibleOldOwnerId && GroupCache.changeOwner(groupId, cachedOwnerId, possibleOldOwnerId)) {
            GroupInfoImpl groupInfo = getCachedGroup(groupId);
            if (groupInfo != null) {
                groupInfo.setOwner(cachedOwnerId, possibleOldOwnerId);
            }
        }
    }

    public final void updateMemberNickname(long groupId, long userId, String nickname) {
        // A null nickname is ignored. An empty string is still written.
        if (nickname != null && GroupCache.changeNickname(groupId, userId, nickname)) {
            GroupInfoImpl groupInfo = getCachedGroup(groupId);
            if (groupInfo != null) {
                groupInfo.setMemberDisplayName(userId, nickname);
            }
        }
    }

    /**
     * Null input is a no-op. When the current user is among the removed ids, the whole member list
     * is cleared instead of removing entries one by one, and the cached map becomes null.
     */
    public final void updateMembers(long groupId, Collection<Long> usersToRemove) {

        if (null == usersToRemove) {
            return;
        }

        GroupInfoImpl groupInfo = getCachedGroup(groupId);

        if (usersToRemove.contains(BizRuntime.getCurrentUserId())) {
            GroupCache.clearMembers(groupId);
            if (groupInfo != null) {
                groupInfo.setMemberMap((Map) null);
            }
        } else if ((GroupCache.deleteMembers(groupId, usersToRemove)) && groupInfo != null) {
            groupInfo.removeMembers(usersToRemove);
        }
    }

    public final void updateMemberType(long groupId, List<Long> userIds, int newType) {
        // A null or empty list returns before any store call.
        if (userIds == null || userIds.size() <= 0) return;

        ContentValues contentValues = new ContentValues();
        // One write sets newType under STRINGS[7] for every listed user.
        contentValues.put(STRINGS[7], Integer.valueOf(newType));
        if (GroupCache.updateMemberValues(groupId, userIds, contentValues)) {
            GroupInfoImpl groupInfo = getCachedGroup(groupId);
            if (groupInfo != null) {
                groupInfo.setMemberTypes(userIds, newType);
            }
        }
    }

    public final void updateMemberFlag(long groupId, List<Long> userIds, boolean flag) {
        if (userIds == null || userIds.size() <= 0) return;

        ContentValues contentValues = new ContentValues();
        // Same pattern as updateMemberType, with STRINGS[10] as the key and setMembersSilence as
        // the in-memory update.
        contentValues.put(STRINGS[10], Boolean.valueOf(flag));
        if (GroupCache.updateMemberValues(groupId, userIds, contentValues)) {
            GroupInfoImpl groupInfo = getCachedGroup(groupId);
            if (groupInfo != null) {
                groupInfo.setMembersSilence(userIds, flag);
            }
        }
    }

    /**
     * A non-null map is saved only when GroupCache has no members for the group or reports them
     * outdated. A fresh list that is already stored is ignored. A null map clears the stored and
     * cached members.
     */
    public final void replaceMembers(long groupId, Map<Long, GroupMemberEntry> memberMap) {
        GroupInfoImpl groupInfo = getCachedGroup(groupId);
        if (memberMap != null) {
            if ((!GroupCache.hasMembers(groupId) || GroupCache.isMembersOutdated(groupId)) && GroupCache.saveMembers(groupId, memberMap.values())) {
                if (groupInfo != null) {
                    groupInfo.setMemberMap(memberMap);
                    // Run after setMemberMap so that listeners see the new map.
                    groupInfo.onMembersUpdated();
                }
                // Runs after the map is set because its at-most-5 member check reads the member
                // list from the object getGroup returns. It also runs when the group is not
                // cached.
                refreshGroupName(groupId);
            }
        } else {
            GroupCache.clearMembers(groupId);
            if (groupInfo != null) {
                groupInfo.setMemberMap((Map) null);
            }
        }
    }

    public final boolean updateGroupInfo(long groupId, ContentValues params) {
        // Persists all params first. Only keys present in params are copied onto the cached
        // object, and absent keys leave the cached fields as they are.
        if (ContactDb.updateGroupValues(groupId, params)) {
            GroupInfoImpl groupInfo = getCachedGroup(groupId);
            if (groupInfo != null) {
                if (params.containsKey(STRINGS[3])) {
                    groupInfo.setGroupName(params.getAsString(STRINGS[3]));
                }
                if (params.containsKey(STRINGS[2])) {
                    groupInfo.setGroupDescription(params.getAsString(STRINGS[2]));
                }
                if (params.containsKey(STRINGS[4])) {
                    groupInfo.setNoDisturbValue(params.getAsInteger(STRINGS[4]).intValue());
                }
                if (params.containsKey(STRINGS[5])) {
                    groupInfo.setGroupBlocked(params.getAsInteger(STRINGS[5]));
                }
                if (params.containsKey(STRINGS[1])) {
                    groupInfo.setAvatarMediaId(params.getAsString(STRINGS[1]));
                }
                if (params.containsKey(STRINGS[6])) {
                    groupInfo.setGroupFlag(params.getAsInteger(STRINGS[6]).intValue());
                }
                if (params.containsKey(STRINGS[0])) {
                    groupInfo.setMaxMemberCount(params.getAsInteger(STRINGS[0]).intValue());
                }
            }
            // Returns true once the store update succeeds, whether or not the group was in the
            // cache.
            return true;
        }
        return false;
    }

    public final boolean updateGroup(GroupInfoImpl groupInfo, boolean isSync, boolean forceUpdate) {
        // Null input returns false without any store call. The cached copy is refreshed with the
        // same isSync and forceUpdate flags used for the store.
        if (groupInfo != null && ContactDb.saveGroupInfo(groupInfo, isSync, forceUpdate)) {
            GroupInfoImpl cachedGroupInfo = getCachedGroup(groupInfo.getGroupID());
            if (cachedGroupInfo != null) {
                cachedGroupInfo.copyFrom(groupInfo, isSync, forceUpdate);
            }
            return true;
        }
        return false;
    }

    /**
     * Drops only the memory copy. The next getGroup reloads each group from ContactDb.
     */
    public final void clear() {
        groupCache.clear();
    }

    public final void addMembers(long groupId, Map<Long, GroupMemberEntry> newMembers) {
        // Additions are dropped when GroupCache has no member list for the group yet.
        if (GroupCache.hasMembers(groupId)) {
            if (GroupCache.saveMembers(groupId, newMembers.values())) {
                GroupInfoImpl groupInfo = getCachedGroup(groupId);
                if (groupInfo != null) {
                    groupInfo.addMembers(newMembers);
                }
                refreshGroupName(groupId);
            }
        }
    }

    /**
     * Log tag used by refreshGroupName, set to the class's simple name in the static initializer.
     */
    private static final String tag;
    /**
     * Twelve strings used as ContentValues keys and as a log message. They are filled in the
     * static initializer below.
     */
    private final static String STRINGS[];
    static {
        // Each pass turns buffer into a char array, transforms it, interns the result and stores
        // it at slot offset. index records the step: the default branch (index -1) fills slot 0,
        // cases 0 to 9 fill slots 1 to 10, and case 10 fills slot 11 and leaves the loop.
        String signatures[] = new String[12];
        String buffer = "";
        int index = -1;
        int offset = 0;
        outer:
        while (true) {
            char op_chars[] = buffer.toCharArray();
            int op_chars_len = op_chars.length;
            int i = 0;
            // The inner loop alternates two states. When cond is true, one character is
            // transformed and i advances. When it is false, the loop either sets cond again while
            // i is below the length or finishes the string.
            boolean cond = op_chars_len <= 1 ? true : false;
            while (true) {
                if (cond) {
                    int idx = i;
                    do {
                        char op_char = op_chars[i];
                        int int1;
                        // The XOR key for each character is chosen by its position modulo 5 from a
                        // fixed five-entry table, so the table repeats every five characters.
                        switch (idx % 5) {
                            case 0:
                                int1 = 58;
                                break;
                            case 1:
                                int1 = 10;
                                break;
                            case 2:
                                int1 = 119;
                                break;
                            case 3:
                                int1 = 91;
                                break;
                            default:
                                int1 = 83;
                                break;
                        }
                        op_chars[i] = (char) (op_char ^ int1);
                        idx++;
                    } while (op_chars_len == 0);
                    i = idx;
                    cond = false;
                    continue;
                }
                if (op_chars_len > i) {
                    cond = true;
                    continue;
                }
                String ret = new String(op_chars).intern();
                switch (index) {
                    case 0:
                        signatures[offset] = ret;
                        buffer = "";
                        index = 1;
                        offset = 2;
                        continue outer;
                    case 1:
                        signatures[offset] = ret;
                        buffer = "";
                        index = 2;
                        offset = 3;
                        continue outer;
                    case 2:
                        signatures[offset] = ret;
                        buffer = "";
                        index = 3;
                        offset = 4;
                        continue outer;
                    case 3:
                        signatures[offset] = ret;
                        buffer = "";
                        index = 4;
                        offset = 5;
                        continue outer;
                    case 4:
                        signatures[offset] = ret;
                        buffer = "";
                        index = 5;
                        offset = 6;
                        continue outer;
                    case 5:
                        signatures[offset] = ret;
                        buffer = "";
                        index = 6;
                        offset = 7;
                        continue outer;
                    case 6:
                        signatures[offset] = ret;
                        buffer = "";
                        index = 7;
                        offset = 8;
                        continue outer;
                    case 7:
                        signatures[offset] = ret;
                        buffer = "";
                        index = 8;
                        offset = 9;
                        continue outer;
                    case 8:
                        signatures[offset] = ret;
                        buffer = "";
                        index = 9;
                        offset = 10;
                        continue outer;
                    case 9:
                        signatures[offset] = ret;
                        offset = 11;
                        buffer = "";
                        index = 10;
                        continue outer;
                    case 10:
                        signatures[offset] = ret;
                        // Publishes the array and sets tag only after all twelve slots are filled,
                        // then exits.
                        STRINGS = signatures;
                        tag = AnnouncementCache.class.getSimpleName();
                        instance = null;
                        break outer;
                    default:
                        signatures[offset] = ret;
                        buffer = "";
                        index = 0;
                        offset = 1;
                        continue outer;
                }
            }
        }
    }

    /**
     * Same result as isNotStored: true exactly when GroupDb does not report the group as stored.
     */
    public final boolean needsRefresh(long groupId) {
        return isNotStored(groupId);
    }
}
