/*
 * Holds one group's details and a map of its members keyed by user ID, and turns group operations
 * into checked server requests. Member reads go through ensureMembersLoaded, which fills the map
 * from GroupCache and, when its caller passes true, starts a GetGroupMembersTask if the cache is
 * empty or marked incomplete; that task's callback later reloads the map from GroupCache. Owner,
 * silence and nickname changes run their protocol call inside a Runnable given to Result.execute
 * and patch the local map only when the result is 0. ownerId, noDisturb and isGroupBlocked use -1,
 * and maxMemberCount uses 0, to mean "not loaded yet", and their getters read them lazily. Member
 * lists handed out are new copies, sorted with MemberComparator only when the member list is
 * complete.
 */
package cn.zensaro.biz.chatroom;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.base.api.ConversationApi;
import cn.zensaro.biz.BizContext;
import cn.zensaro.biz.BizRuntime;
import cn.zensaro.biz.cache.AnnouncementCache;
import cn.zensaro.biz.db.ContactDb;
import cn.zensaro.biz.db.GroupCache;
import cn.zensaro.biz.httptask.task.GetGroupAnnouncementsTask;
import cn.zensaro.biz.httptask.task.GetGroupBlacklistTask;
import cn.zensaro.biz.httptask.task.GetGroupInfoTask;
import cn.zensaro.biz.httptask.task.GetGroupMembersTask;
import cn.zensaro.biz.request.GroupRequests;
import cn.zensaro.biz.upload.MediaUploader;
import cn.zensaro.biz.util.AvatarUtils;
import cn.zensaro.biz.util.CallbackUtils;
import cn.zensaro.biz.util.FileNameUtils;
import cn.zensaro.biz.util.IdUtils;
import cn.zensaro.biz.util.ValidationUtils;
import cn.zensaro.common.file.FileStore;
import cn.zensaro.common.log.Logger;
import cn.zensaro.common.task.Result;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.GetGroupMembersCallback;
import cn.jpush.im.android.api.callback.PublishAnnouncementCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.GroupAnnouncement;
import cn.jpush.im.android.api.model.GroupBasicInfo;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Adds the member map and lazy-loaded fields to the inherited group fields (groupID, groupName,
 * avatarMediaID and the others), which these methods read and write directly.
 */
public class GroupInfoImpl extends GroupInfo implements ConversationApi {
    /**
     * Keyed by user ID; the LinkedHashMap keeps insertion order, so unsorted results come out in
     * cache or insertion order. The synchronized wrapper makes each single get or put atomic,
     * while compound updates rely on the synchronized methods of this object.
     */
    private Map<Long, GroupMemberEntry> members = Collections.synchronizedMap(new LinkedHashMap<Long, GroupMemberEntry>());
    /**
     * -1 means "not read yet": getOwnerIdInternal then loads it from GroupCache, and resetOwnerId
     * or onMembersUpdated set it back to -1 to force a new read.
     */
    private long ownerId = -1;
    /**
     * True only when the loaded list is known to be the whole group; volatile so a write made
     * inside the fetch callback is seen by readers that take no lock, such as isMembersComplete
     * and the sorting getters.
     */
    private volatile boolean membersComplete = false;

    /**
     * Shared by addGroupKeeper and removeGroupKeeper: isAdd picks the request label (index 42 for
     * add, 43 for remove) and the GroupRequests call. A failed request check returns at once;
     * failed parameter checks report to the callback and stop. The local member types are not
     * changed here.
     */
    private void changeKeepers(final List<UserInfo> newKeepers, final boolean isAdd, final BasicCallback callback) {
        if (!CallbackUtils.checkRequest(decodedStrings[isAdd ? 42 : 43], callback)) return;
        if (!CallbackUtils.checkParams(decodedStrings[41], new Object[]{newKeepers})) {
            CallbackUtils.doCallback(callback, 871301, decodedStrings[3]);
            return;
        }
        // Only user IDs go to the server; order and duplicates of the input list are kept as
        // given.
        final List<Long> keepers = new ArrayList<Long>();
        for (final UserInfo userInfo : newKeepers) {
            keepers.add(userInfo.getUserID());
        }

        if (isAdd) {
            Context context = BizContext.appContext;
            GroupRequests.addKeepers(groupID, keepers, CallbackUtils.nextRequestId(), callback);
        } else {
            Context context = BizContext.appContext;
            GroupRequests.removeKeepers(groupID, keepers, CallbackUtils.nextRequestId(), callback);
        }
    }

    /**
     * Three cases: an empty map is treated as not loaded and refilled from the cache; a filled but
     * incomplete map triggers a server fetch only if loadFromServer is true; otherwise nothing
     * happens. The caller then reads whatever the map holds at that moment.
     */
    private synchronized void ensureMembersLoaded(boolean loadFromServer) {
        // A group whose cache holds no members stays empty, so every later call reaches
        // reloadMembers and reads GroupCache again.
        if (members.size() == 0) {
            reloadMembers(loadFromServer);
            return;
        }
        if (!membersComplete && loadFromServer) { //数据不完整
            Logger.info(decodedStrings[28], decodedStrings[27]);
            //没有完整联系人列表,需要从服务端拉取
            fetchMembersFromServer();
        }
    }

    /**
     * Clears the map first, so a cache with nothing in it leaves the map empty. membersComplete is
     * taken from the cache's own flag, not worked out from the entries' seq values.
     */
    private synchronized void reloadMembers(boolean loadFromServer) {
        members.clear();
        Map<Long, GroupMemberEntry> dbMembers = GroupCache.getMembers(groupID);
        membersComplete = GroupCache.isMemberListComplete(groupID);

        // With no cached rows and loadFromServer false, the map simply stays empty until a caller
        // passes true or a setter fills it.
        if (dbMembers == null || dbMembers.isEmpty()) { //数据为空,需要从服务端重新拉取
            if (loadFromServer) { //需要从服务端拉取
                Logger.info(decodedStrings[28], decodedStrings[29]);
                fetchMembersFromServer();
            }
            return;
        }
        if (!membersComplete && loadFromServer) { //数据不完整
            Logger.info(decodedStrings[28], decodedStrings[27]);
            //没有完整联系人列表,需要从服务端拉取
            fetchMembersFromServer();
        }

        // The cached entries are installed whether or not a fetch was started above; if the fetch
        // callback runs later it replaces them.
        members.putAll(dbMembers);
    }

    /**
     * Reads GroupCache only while ownerId is -1; after setOwner or setOwnerId the stored value is
     * returned without touching the cache.
     */
    private long getOwnerIdInternal() {
        if (-1 == ownerId) {
            ownerId = GroupCache.getOwnerUid(groupID);
        }
        return ownerId;
    }

    public final void resetOwnerId() {
        ownerId = -1;
    }

    /**
     * Passes true, so a miss on an incomplete list starts a server fetch, but this call still
     * answers from the current map and may return null.
     */
    private GroupMemberInfo findMember(final long userId) {
        ensureMembersLoaded(true);
        return members.get(userId);
    }

    /**
     * The callback ignores the returned user list and reloads the map from GroupCache. On success
     * membersComplete is always refreshed, but the map is replaced only when the cache returns
     * entries, so an empty cache read keeps the old members. On failure the map is left as it was
     * and a warning is logged.
     */
    private synchronized void fetchMembersFromServer() {
        (new GetGroupMembersTask(groupID, new GetGroupMembersCallback() {
            // Two strings used only by the warning log in this callback.
            private final String[] decoded = {
                    DECODE("", 61, 15, 126, 117, 72),
                    DECODE("", 61, 15, 126, 117, 72)
            };

            @Override
            public final void gotResult(final int status, final String desc, final List<UserInfo> object) {
                if (status == 0) {
                    final Map<Long, GroupMemberEntry> tmpMap = GroupCache.getMembers(groupID);
                    membersComplete = GroupCache.isMemberListComplete(groupID);
                    if (tmpMap != null && !tmpMap.isEmpty()) {
                        members.clear();
                        members.putAll(tmpMap);
                    }
                } else {
                    Logger.warn(decoded[1], decoded[0]);
                }
            }
        }, false, false)).execute();
    }

    /**
     * Sets the inherited _id, which toString prints first.
     */
    public final void setId(final int id) {
        _id = id;
    }

    /**
     * Replaces the whole map. Null or empty input leaves it empty and membersComplete unchanged.
     * Otherwise the list counts as complete unless some entry has seq 0; for seq values 5, 7 and 0
     * the result is false. Every element must be a GroupMemberEntry or the cast throws; for a
     * repeated uid the later entry wins but keeps the first entry's position.
     */
    public final synchronized <T extends GroupMemberInfo> void setMembers(final Collection<T> data) {
        members.clear();
        if (data == null || data.isEmpty()) {
            return;
        }
        membersComplete = true;
        for (final T tmp : data) {
            if (((GroupMemberEntry) tmp).getSeq() == 0) { //seq == 0 视为非完全列表!
                membersComplete = false;
            }
            members.put(((GroupMemberEntry) tmp).getUid(), (GroupMemberEntry) tmp);
        }
    }

    /**
     * Changes only entries already in memory; an unloaded (empty) map is not loaded here, and uids
     * not in the map are skipped. Each uid is unboxed, so a null element throws.
     */
    public final synchronized void setMembersSilence(final List<Long> uids, final boolean isSilence) {
        if (uids != null && members.size() > 0) {
            for (final long uid : uids) {
                GroupMemberEntry groupMemberEntry = members.get(uid);
                if (groupMemberEntry != null) {
                    groupMemberEntry.setKeepSilence(isSilence);
                }
            }
        }
    }

    /**
     * A null name is ignored, and only entries already loaded are changed; nothing is written to
     * the cache here.
     */
    public final void setMemberDisplayName(final long uid, final String displayName) {
        if (members.size() > 0) {
            if (displayName != null) {
                GroupMemberEntry entry = members.get(uid);
                if (entry != null) {
                    entry.setDisplayName(displayName);
                }
            }
        }
    }

    /**
     * Unlike setMembers, keys come from the given map as they are rather than from getUid. The
     * completeness scan stops at the first entry with seq 0. For empty input the loop has nothing
     * to check, so membersComplete keeps its old value.
     */
    public final synchronized void setMemberMap(final Map<Long, GroupMemberEntry> data) {
        members.clear();
        if (data != null && !data.isEmpty()) {
            membersComplete = true;
            members.putAll(data);
        }

        for (GroupMemberEntry groupMemberEntry : members.values()) {
            if (groupMemberEntry.getSeq() == 0) { //seq == 0 视为非完全列表!
                membersComplete = false;
                break;
            }
        }
    }

    /**
     * Merges only into a map that is already filled. An unloaded map stays empty, so the next read
     * loads the full cached list instead of holding just these additions. membersComplete is not
     * touched.
     */
    public final synchronized void addMembers(final Map<Long, GroupMemberEntry> data) {
        if (data != null) {
            if (members.size() > 0) {
                members.putAll(data);
            }
        }
    }

    /**
     * Removing an absent uid is a no-op; a null element throws on unboxing.
     */
    public final synchronized void removeMembers(final Collection<Long> memberUids) {
        if (memberUids != null) {
            for (final long uid : memberUids) {
                members.remove(uid);
            }
        }
    }

    /**
     * Sets the same type value on every listed member that is loaded; missing uids are skipped.
     */
    public final synchronized void setMemberTypes(final List<Long> uids, final int type) {
        if (uids != null && members.size() > 0) {
            for (final long uid : uids) {
                GroupMemberEntry entry = members.get(uid);
                if (entry != null) {
                    entry.setType(type);
                }
            }
        }
    }

    /**
     * Moves the owner role locally: setOwner(100, 200) turns entry 100 into group_member and entry
     * 200 into group_owner when they are loaded. ownerId becomes 200 even when the map is empty,
     * so getGroupOwner reflects the change at once.
     */
    public final synchronized void setOwner(final long uid, final long ownerUid) {
        if (members.size() > 0) {
            GroupMemberEntry member = members.get(uid);
            if (member != null) {
                member.setType(GroupMemberInfo.Type.group_member.getValue());}
            GroupMemberEntry ownerMember = members.get(ownerUid);
            if (ownerMember != null) {
                ownerMember.setType(GroupMemberInfo.Type.group_owner.getValue());}
        }
        ownerId = ownerUid;
    }

    public final boolean isMembersComplete() {
        return membersComplete;
    }

    public final void setOwnerId(final long tmp) {
        ownerId = tmp;
    }

    /**
     * Passes false, so this never starts a server fetch; it may return null for a real member
     * while the list is incomplete.
     */
    public final GroupMemberInfo getMember(final long uid) {
        ensureMembersLoaded(false);
        return members.get(uid);
    }

    /**
     * Returns a copy in map order, so later changes to the map do not show up in the returned set.
     */
    public final Set<Long> getMemberIds() {
        ensureMembersLoaded(false);
        return new LinkedHashSet<Long>(members.keySet());
    }

    //用前五个成员的显示名拼出名称, 没有成员时用给定的名称或群ID
    public final String buildMembersName(final String defaultName) {
        // Sorting happens only for a complete list, and the cut to five comes after it: with 8
        // members in a complete list, the first five by MemberComparator are used, otherwise the
        // first five in map order. With no members at all it falls back to defaultName, then to
        // the group ID, logging a warning either way.
        StringBuilder builder = new StringBuilder();
        int i = 0;
        ensureMembersLoaded(false);
        List<GroupMemberInfo> list = new ArrayList<GroupMemberInfo>(members.values());
        if (list.size() > 0 && membersComplete) {
            Collections.sort(list, new CallbackUtils.MemberComparator());
        }
        if (list.size() > 5) {
            list = list.subList(0, 5);
        }
        if (list != null && list.size() > 0) {
            while (i < list.size()) {
                builder.append(list.get(i).getDisplayName());
                i++;
                if (i < list.size()) {
                    builder.append("");
                }
            }
        } else if (!TextUtils.isEmpty(defaultName)) {
            Logger.warn(decodedStrings[22], decodedStrings[23]);
            builder.append(defaultName);
        } else {
            Logger.warn(decodedStrings[22], decodedStrings[21]);
            builder.append(getGroupID());
        }
        return builder.toString();
    }

    /**
     * Copies the group's basic fields from src; noDisturb and isGroupBlocked are copied only when
     * asked, so a caller can keep the local settings. Members, ownerId, _id and groupOwner are not
     * copied.
     */
    public final void copyFrom(final GroupInfoImpl src, final boolean isNoDisturb, final boolean isBlocked) {
        groupID = src.groupID;
        maxMemberCount = src.maxMemberCount;
        groupDescription = src.groupDescription;
        groupFlag = src.groupFlag;
        groupLevel = src.groupLevel;
        groupName = src.groupName;
        avatarMediaID = src.avatarMediaID;
        if (isNoDisturb) {
            noDisturb = src.noDisturb;
        }
        if (isBlocked) {
            isGroupBlocked = src.isGroupBlocked;
        }
    }

    /**
     * Same flow as changeKeepers: check the request, check the list, map users to IDs, then send
     * with a fresh request ID; the callback is handed to GroupRequests.
     */
    @Override
    public void addGroupBlacklist(final List<UserInfo> list, final BasicCallback basicCallback) {
        if (!CallbackUtils.checkRequest(decodedStrings[40], basicCallback)) return;
        if (!CallbackUtils.checkParams(decodedStrings[40], new Object[]{list})) {
            CallbackUtils.doCallback(basicCallback, 871301, decodedStrings[3]);
            return;
        }

        final List<Long> ids = new ArrayList<Long>();
        for (final UserInfo userInfo : list) {
            ids.add(userInfo.getUserID());
        }

        Context context = BizContext.appContext;
        GroupRequests.addBlacklist(groupID, ids, CallbackUtils.nextRequestId(), basicCallback);
    }

    @Override
    public void addGroupKeeper(final List<UserInfo> newKeepers, final BasicCallback callback) {
        changeKeepers(newKeepers, true, callback);
    }

    /**
     * The username is checked first, before any work is handed on. The uid lookup and the protocol
     * call then run in the Runnable; an empty appKey falls back to JCoreInterface.getAppKey(), and
     * an unknown user gets the same reply as an invalid username.
     */
    @Override
    public void changeGroupAdmin(final String username, final String appKey, final BasicCallback basicCallback) {
        if (!CallbackUtils.checkRequest(decodedStrings[35], basicCallback)) return;
        if (!ValidationUtils.isValidUsername(username)) {
            CallbackUtils.doCallback(basicCallback, 871303, decodedStrings[19]);
            return;
        }
        Result.execute(new Runnable() {
            @Override
            public void run() {
                Long uid = IdUtils.getUid(username, TextUtils.isEmpty(appKey) ? JCoreInterface.getAppKey() : appKey);
                if (uid == null) {
                    CallbackUtils.doCallback(basicCallback, 871303, decodedStrings[19]);
                    return;
                }

                // The call returns its result code directly, which is why it runs inside the
                // Runnable and not on the caller's thread.
                int result = GroupProtocolRequester.changeGroupOwner(groupID, uid);

                if (result == 0) {
                    // getOwnerIdInternal is read after the server accepts the change but before
                    // setOwner, so it still returns the previous owner, whose entry is demoted
                    // while uid is promoted.
                    setOwner(getOwnerIdInternal(), uid);
                }

                CallbackUtils.doCallback(basicCallback, result, "");
            }
        });
    }

    @Override
    public void changeGroupType(final GroupBasicInfo.Type type, final BasicCallback basicCallback) {
        // The type is checked before the request check, so a null or unknown type is reported
        // through the callback even when the request check would fail.
        if (type == null || type == GroupBasicInfo.Type.unknown) {
            CallbackUtils.doCallback(basicCallback, 871301, decodedStrings[3]);
            return;
        }
        if (!CallbackUtils.checkRequest(decodedStrings[48], basicCallback)) {
            return;
        }
        int value = type.getValue();
        Context context = BizContext.appContext;
        GroupRequests.changeGroupType(groupID, value, CallbackUtils.nextRequestId(), basicCallback);
    }

    /**
     * Only the request is sent; no local announcement data is changed here.
     */
    @Override
    public void delGroupAnnouncement(final int announcementId, final BasicCallback basicCallback) {
        if (!CallbackUtils.checkRequest(decodedStrings[17], basicCallback)) return;
        Context context = BizContext.appContext;
        GroupRequests.deleteAnnouncement(groupID, announcementId, CallbackUtils.nextRequestId(), basicCallback);
    }

    @Override
    public void delGroupBlacklist(final List<UserInfo> list, final BasicCallback basicCallback) {
        if (!CallbackUtils.checkRequest(decodedStrings[32], basicCallback)) return;
        if (!CallbackUtils.checkParams(decodedStrings[32], new Object[]{list})) {
            CallbackUtils.doCallback(basicCallback, 871301, decodedStrings[3]);
            return;
        }
        final List<Long> ids = new ArrayList<Long>();
        for (final UserInfo userInfo : list) {
            ids.add(userInfo.getUserID());
        }

        Context context = BizContext.appContext;
        GroupRequests.removeBlacklist(groupID, ids, CallbackUtils.nextRequestId(), basicCallback);
    }

    /**
     * A cache that needs no refresh answers at once with its stored list, which is not re-sorted
     * here. Otherwise, if connected, the announcements are fetched and sorted with
     * AnnouncementComparator before being passed on; this method does not write them back into
     * AnnouncementCache. When offline the callback gets an error.
     */
    @Override
    public void getAnnouncementsByOrder(final RequestCallback<List<GroupAnnouncement>> requestCallback) {
        if (!CallbackUtils.checkQuery(decodedStrings[1], requestCallback)) return;
        if (!(AnnouncementCache.getInstance().needsRefresh(groupID))) {
            List<GroupAnnouncement> list = AnnouncementCache.getInstance().getAnnouncements(groupID);
            CallbackUtils.doCallbackWithData(requestCallback, 0, decodedStrings[2], list);
            return;
        }
        if (BizRuntime.isConnected()) {
            (new GetGroupAnnouncementsTask(groupID, new RequestCallback() {
                private final String decoded = DECODE("", 80, 23, 48, 67, 94);

                @Override
                public final void gotResult(final int code, final String message, final Object object) {
                    // The result is cast before the code is checked; it is only used, and must be
                    // non-null, when code is 0.
                    final List<GroupAnnouncement> announcements = (List<GroupAnnouncement>) object;
                    if (code == 0) {
                        Collections.sort(announcements, new CallbackUtils.AnnouncementComparator());
                        CallbackUtils.doCallbackWithData(requestCallback, 0, decoded, announcements);
                    } else {
                        CallbackUtils.doCallback(requestCallback, code, message);
                    }
                }
            }, false)).execute();
        } else {
            CallbackUtils.doCallback(requestCallback, 871310, decodedStrings[0]);
        }
    }

    /**
     * All four avatar methods look up by the current avatarMediaID, so after a successful
     * updateAvatar they point at the new image.
     */
    @Override
    public void getAvatarBitmap(final GetAvatarBitmapCallback callback) {
        AvatarUtils.getAvatarBitmap(avatarMediaID, callback);
    }

    @Override
    public File getAvatarFile() {
        return AvatarUtils.getAvatarFile(avatarMediaID);
    }

    @Override
    public void getBigAvatarBitmap(final GetAvatarBitmapCallback callback) {
        AvatarUtils.getBigAvatarBitmap(avatarMediaID, callback);
    }

    @Override
    public File getBigAvatarFile() {
        return AvatarUtils.getBigAvatarFile(avatarMediaID);
    }

    /**
     * The request check is the only local step; the task delivers the result to the given
     * callback.
     */
    @Override
    public void getGroupBlackList(final RequestCallback<List<UserInfo>> requestCallback) {
        if (!CallbackUtils.checkRequest(decodedStrings[53], requestCallback)) return;
        GetGroupBlacklistTask task = new GetGroupBlacklistTask(groupID, requestCallback, false);
        task.execute();
    }

    /**
     * Passes true to ensureMembersLoaded, so an incomplete list starts a server fetch while this
     * call filters the current map. A failed query check returns null, not an empty list.
     */
    @Override
    public List<GroupMemberInfo> getGroupKeeperMemberInfos() {
        if (!CallbackUtils.checkQuery(decodedStrings[31], null)) return null;
        ensureMembersLoaded(true);
        List<GroupMemberInfo> memberInfoList = new ArrayList<GroupMemberInfo>();
        for (final GroupMemberInfo info : members.values()) {
            // Only entries whose type is group_keeper are kept; the owner is not included.
            if (info.getType() == GroupMemberInfo.Type.group_keeper) {
                memberInfoList.add(info);
            }
        }
        if (memberInfoList.size() > 0 && membersComplete) {
            Collections.sort(memberInfoList, new CallbackUtils.MemberComparator());
        }
        return memberInfoList;
    }

    /**
     * Returns keepers in the same order as getGroupKeeperMemberInfos, one UserInfo per entry.
     */
    @Override
    public List<UserInfo> getGroupKeepers() {
        if (!CallbackUtils.checkQuery(decodedStrings[34], null)) return null;
        List<GroupMemberInfo> keeperMemberInfos = getGroupKeeperMemberInfos();
        List<UserInfo> keepers = new ArrayList<UserInfo>();
        for (final GroupMemberInfo info : keeperMemberInfos) {
            keepers.add(info.getUserInfo());
        }
        return keepers;
    }

    /**
     * Null is returned for a null username, an unknown user ID or a user not in the loaded map;
     * only the first case is logged as an error, the last is logged at debug level. An empty
     * appKey means the app's own key.
     */
    @Override
    public GroupMemberInfo getGroupMember(final String username, final String appKey) {
        if (!CallbackUtils.checkQuery(decodedStrings[46], null)) return null;
        if (username == null) {
            Logger.error(decodedStrings[22], decodedStrings[45]);
            return null;
        }
        Long uid = IdUtils.getUid(username, TextUtils.isEmpty(appKey) ? JCoreInterface.getAppKey() : appKey);
        GroupMemberInfo memberInfo = uid == null ? null : findMember(uid);
        if (memberInfo == null) {
            Logger.debug(decodedStrings[22], decodedStrings[44]);
        }
        return memberInfo;
    }

    @Override
    public UserInfo getGroupMemberInfo(final String username) {
        // Uses the app's own key, which getGroupMember would also pick for an empty key.
        return getGroupMemberInfo(username, JCoreInterface.getAppKey());
    }

    @Override
    public UserInfo getGroupMemberInfo(final String username, final String appKey) {
        if (!CallbackUtils.checkQuery(decodedStrings[50], null)) return null;
        GroupMemberInfo memberInfo = getGroupMember(username, appKey);
        if (memberInfo == null) {
            return null;
        }

        return memberInfo.getUserInfo();
    }

    /**
     * A copy of all loaded members, sorted only when the list is complete; it may be partial while
     * a server fetch is still pending.
     */
    @Override
    public List<GroupMemberInfo> getGroupMemberInfos() {
        if (!CallbackUtils.checkQuery(decodedStrings[16], null)) return null;
        ensureMembersLoaded(true);
        final List<GroupMemberInfo> tmp = new ArrayList<GroupMemberInfo>(members.values());
        if (tmp.size() > 0 && membersComplete) {
            Collections.sort(tmp, new CallbackUtils.MemberComparator());
        }
        return tmp;
    }

    /**
     * Builds a new UserInfo list from getGroupMemberInfos in the same order; the local name hides
     * the field of the same name.
     */
    @Override
    public List<UserInfo> getGroupMembers() {
        if (!CallbackUtils.checkQuery(decodedStrings[18], null)) return null;
        List<GroupMemberInfo> memberInfoList = getGroupMemberInfos();
        List<UserInfo> members = new ArrayList<UserInfo>();
        for (final GroupMemberInfo info : memberInfoList) {
            members.add(info.getUserInfo());
        }
        return members;
    }

    /**
     * Resolves the lazily loaded owner ID to a username; setOwner and setOwnerId change the answer
     * without a cache read.
     */
    @Override
    public String getGroupOwner() {
        return IdUtils.getUsername(getOwnerIdInternal());
    }

    /**
     * Filters on isKeepSilence, so entries changed by setMembersSilence are reflected at once.
     */
    @Override
    public List<GroupMemberInfo> getGroupSilenceMemberInfos() {
        if (!CallbackUtils.checkQuery(decodedStrings[39], null)) return null;
        ensureMembersLoaded(true);
        List<GroupMemberInfo> memberInfoList = new ArrayList<GroupMemberInfo>();
        for (final GroupMemberInfo info : members.values()) {
            if (info.isKeepSilence()) {
                memberInfoList.add(info);
            }
        }
        if (memberInfoList.size() > 0 && membersComplete) {
            Collections.sort(memberInfoList, new CallbackUtils.MemberComparator());
        }
        return memberInfoList;
    }

    @Override
    public List<UserInfo> getGroupSilenceMembers() {
        // Maps the silenced members to UserInfo in the order getGroupSilenceMemberInfos returns
        // them.
        if (!CallbackUtils.checkQuery(decodedStrings[52], null)) return null;
        List<UserInfo> users = new ArrayList<UserInfo>();
        List<GroupMemberInfo> groupSilenceMemberInfos = getGroupSilenceMemberInfos();
        for (final GroupMemberInfo info : groupSilenceMemberInfos) {
            users.add(info.getUserInfo());
        }
        return users;
    }

    public final void setGroupId(final long id) {
        groupID = id;
    }

    /**
     * 0 means unknown. ContactDb is read first; if it still gives 0, a GetGroupInfoTask is started
     * whose callback stores the server value. Each call made while the value is still 0 starts
     * another task.
     */
    @Override
    public int getMaxMemberCount() {
        if (maxMemberCount == 0) {
            maxMemberCount = ContactDb.getMaxMemberCount(groupID);
            if (maxMemberCount == 0) {
                Logger.warn(decodedStrings[22], decodedStrings[33]);
                (new GetGroupInfoTask(groupID, new GetGroupInfoCallback() {
                    @Override
                    public final void gotResult(final int status, final String desc, final GroupInfo data) {
                        if (status == 0) {
                            maxMemberCount = data.getMaxMemberCount();
                        }
                    }
                }, false, false)).execute();
            }
        }
        // 500 is returned but not stored, so a later call still tries ContactDb and the server
        // until a real value arrives.
        if (maxMemberCount == 0) {//仍未取到时返回默认值
            return 500;
        }
        return maxMemberCount;
    }

    public final void setGroupLevel(final int level) {
        groupLevel = level;
    }

    public final void setGroupOwner(final String owner) {
        groupOwner = owner;
    }

    public final void setGroupName(final String name) {
        groupName = name;
    }

    @Override
    public int getNoDisturb() {
        // -1 means not loaded; the value is then read from ContactDb under a stored key and kept
        // from then on.
        if (-1 == noDisturb) {
            noDisturb = ContactDb.getIntValue(groupID, decodedStrings[30]);
        }
        return noDisturb;
    }

    /**
     * Sets the local value only; setNoDisturb sends the change to the server.
     */
    public final void setNoDisturb2(final int flag) {
        noDisturb = flag;
    }

    public final void setGroupBlocked(final int flag) {
        isGroupBlocked = flag;
    }

    @Override
    public String getOwnerAppkey() {
        return IdUtils.getAppKey(getOwnerIdInternal());
    }

    @Override
    public GroupMemberInfo getOwnerMemberInfo() {
        if (!CallbackUtils.checkQuery(decodedStrings[24], null)) return null;
        return findMember(getOwnerIdInternal());
    }

    @Override
    public int isGroupBlocked() {
        // Same lazy load as getNoDisturb, under a different ContactDb key.
        if (-1 == isGroupBlocked) {
            isGroupBlocked = ContactDb.getIntValue(groupID, decodedStrings[49]);
        }
        return isGroupBlocked;
    }

    @Override
    public boolean isKeepSilence(final String username, final String appKey) {
        // A user who is not found gives false, the same answer as a member who is not silenced;
        // the two can be told apart only through the info log.
        if (!CallbackUtils.checkQuery(decodedStrings[54], null)) return false;
        GroupMemberInfo memberInfo = getGroupMember(username, appKey);
        if (memberInfo != null) {
            return memberInfo.isKeepSilence();
        }
        Logger.info(decodedStrings[22], decodedStrings[55]);
        return false;
    }

    @Override
    public void publishGroupAnnouncement(final String announcement, final Boolean sendMessage, final PublishAnnouncementCallback publishAnnouncementCallback) {
        // The announcement text must pass isValidAnnouncement; sendMessage is unboxed when the
        // request is built, so it must be non-null.
        if (!CallbackUtils.checkRequest(decodedStrings[51], publishAnnouncementCallback)) return;
        if (!ValidationUtils.isValidAnnouncement(announcement)) {
            CallbackUtils.doCallback(publishAnnouncementCallback, 871306, decodedStrings[37]);
            return;
        }
        Context context = BizContext.appContext;
        GroupRequests.publishAnnouncement(groupID, announcement, sendMessage.booleanValue(), CallbackUtils.nextRequestId(), publishAnnouncementCallback);
    }

    @Override
    public void removeGroupKeeper(final List<UserInfo> rmKeepers, final BasicCallback callback) {
        changeKeepers(rmKeepers, false, callback);
    }

    @Override
    public void setBlockGroupMessage(final int flag, final BasicCallback basicCallback) {
        // Flag 1 blocks the group and any other value unblocks it. There is no request check here,
        // the sequence comes from BizRuntime.nextSequence, and the local isGroupBlocked is not
        // changed.
        if (flag == 1) {
            Context context = BizContext.appContext;
            GroupRequests.blockGroup(groupID, BizRuntime.nextSequence(), basicCallback);
        } else {
            Context context = BizContext.appContext;
            GroupRequests.unblockGroup(groupID, BizRuntime.nextSequence(), basicCallback);
        }
    }

    @Override
    public void setGroupMemSilence(final String username, final String appKey, final boolean silence, final BasicCallback basicCallback) {
        // The flow matches changeGroupAdmin: checks run on the caller's thread, and the lookup and
        // protocol call run in the Runnable.
        if (!CallbackUtils.checkRequest(decodedStrings[38], basicCallback)) return;

        if (!ValidationUtils.isValidUsername(username)) {
            CallbackUtils.doCallback(basicCallback, 871303, decodedStrings[19]);
            return;
        }

        Result.execute(new Runnable() {
            @Override
            public void run() {
                Long uid = IdUtils.getUid(username, TextUtils.isEmpty(appKey) ? JCoreInterface.getAppKey() : appKey);
                if (uid == null) {
                    CallbackUtils.doCallback(basicCallback, 871303, decodedStrings[19]);
                    return;
                }

                int result = GroupProtocolRequester.setMemberSilence(groupID, uid, silence);

                if (result == 0) {
                    // Only the loaded entry for this uid is changed; if the map is empty, nothing
                    // local changes.
                    setMembersSilence(Collections.singletonList(uid), silence);
                }

                CallbackUtils.doCallback(basicCallback, result, "");
            }
        });
    }

    @Override
    public void setMemNickname(final String username, final String appKey, final String newName, final BasicCallback basicCallback) {
        // Both the username and the new name are checked before any work is handed to
        // Result.execute.
        if (!CallbackUtils.checkRequest(decodedStrings[20], basicCallback)) return;

        if (!ValidationUtils.isValidUsername(username)) {
            CallbackUtils.doCallback(basicCallback, 871303, decodedStrings[19]);
            return;
        }

        if (!ValidationUtils.isValidName(newName)) {
            CallbackUtils.doCallback(basicCallback, 871305, decodedStrings[4]);
            return;
        }

        Result.execute(new Runnable() {
            @Override
            public void run() {
                Long uid = IdUtils.getUid(username, TextUtils.isEmpty(appKey) ? JCoreInterface.getAppKey() : appKey);
                if (uid == null) {
                    CallbackUtils.doCallback(basicCallback, 871303, decodedStrings[19]);
                    return;
                }

                int result = GroupProtocolRequester.setMemberNickname(groupID, uid, newName);

                if (result == 0) {
                    // Updates the in-memory display name of a loaded entry only; an empty map is
                    // left as it is.
                    setMemberDisplayName(uid, newName);
                }

                CallbackUtils.doCallback(basicCallback, result, "");
            }
        });
    }

    @Override
    public void setNoDisturb(final int flag, final BasicCallback basicCallback) {
        // Flag 1 turns no-disturb on and any other value turns it off; the local noDisturb field
        // is not updated here.
        if (1 == flag) {
            Context context = BizContext.appContext;
            GroupRequests.enableNoDisturb(groupID, BizRuntime.nextSequence(), basicCallback);
        } else {
            Context context = BizContext.appContext;
            GroupRequests.disableNoDisturb(groupID, BizRuntime.nextSequence(), basicCallback);
        }
    }

    @Override
    public void setTopAnnouncement(final int announcementId, final boolean flag, final BasicCallback basicCallback) {
        // Pins or unpins the announcement by ID; AnnouncementCache is not touched here.
        if (!CallbackUtils.checkRequest(decodedStrings[47], basicCallback)) return;
        Context context = BizContext.appContext;
        GroupRequests.setTopAnnouncement(groupID, announcementId, flag, CallbackUtils.nextRequestId(), basicCallback);
    }

    @Override
    public String toString() {
        // Prints ownerId as stored, so it shows -1 when not yet loaded, because getOwnerIdInternal
        // is not called.
        return decodedStrings[6] + _id +
                decodedStrings[8] + groupID +
                decodedStrings[14] + ownerId + '\'' +
                decodedStrings[9] + groupName + '\'' +
                decodedStrings[13] + groupDescription + '\'' +
                decodedStrings[7] + groupLevel +
                decodedStrings[10] + groupFlag +
                decodedStrings[11] + maxMemberCount +
                decodedStrings[15] + avatarMediaID +
                decodedStrings[12] + getGroupType() +
                '}';
    }

    public final void setMaxMemberCount(final int max) {
        maxMemberCount = max;
    }

    @Override
    public void updateAvatar(final File file, final String format, final BasicCallback basicCallback) {
        // Two steps: upload the file, then set only the avatar media ID on the group, with name
        // and description passed as null. A null or missing file is reported through the callback
        // before any upload starts.
        if (!CallbackUtils.checkRequest(decodedStrings[26], basicCallback)) return;
        if (file == null || !file.exists()) {
            Logger.severe(decodedStrings[22], decodedStrings[25]);
            CallbackUtils.doCallback(basicCallback, 871301, decodedStrings[3]);
            return;
        }

        MediaUploader mediaUploader = new MediaUploader();
        mediaUploader.upload(file, format, new MediaUploader.UploadCallback() {
            @Override
            public final void gotResult(final int code, final String msg, final String mediaId) {
                // A failed upload or a null media ID goes back to the caller with the upload's own
                // code and message.
                if (code == 0 && mediaId != null) {
                    Context context = BizContext.appContext;
                    GroupRequests.updateGroupInfo(groupID,
                            null,
                            null,
                            mediaId,
                            CallbackUtils.nextRequestId(),
                            new BasicCallback(false) {
                                // Strings used only when logging a failed file copy.
                                private final String[] decoded = {
                                        DECODE("", 45, 73, 37, 13, 90),
                                        DECODE("", 45, 73, 37, 13, 90)
                                };

                                @Override
                                public final void gotResult(final int code2, final String msg2) {
                                    if (code2 == 0) {
                                        // The new media ID is stored only after the server accepts
                                        // it, and the source file is then copied into
                                        // BizContext.avatarDir under the name made from that ID.
                                        setAvatarMediaId(mediaId);
                                        try {
                                            FileStore.copyFile(file, new File(FileStore.getFilePath(BizContext.avatarDir,
                                                    FileNameUtils.getAvatarFileName(mediaId))));
                                        } catch (IOException e) {
                                            // A failed copy is only logged; the caller still gets
                                            // the server's result code.
                                            Logger.logException(decoded[1], decoded[0], e);
                                        }
                                    }

                                    CallbackUtils.doCallback(basicCallback, code2, msg2);
                                }
                            });
                } else {
                    CallbackUtils.doCallback(basicCallback, code, msg);
                }
            }
        });
    }

    @Override
    public void updateDescription(final String description, final BasicCallback basicCallback) {
        if (!CallbackUtils.checkRequest(decodedStrings[36], basicCallback)) return;
        // Null input fails the parameter check; text that passes it must also pass
        // isValidDescription.
        if (!CallbackUtils.checkParams(decodedStrings[5], new String[]{description})) {
            CallbackUtils.doCallback(basicCallback, 871301, decodedStrings[3]);
            return;
        }

        if (!ValidationUtils.isValidDescription(description)) {
            CallbackUtils.doCallback(basicCallback, 871306, decodedStrings[37]);
            return;
        }

        Context context = BizContext.appContext;
        GroupRequests.updateGroupInfo(groupID,
                null,
                description,
                null,
                CallbackUtils.nextRequestId(),
                new BasicCallback() {
                    @Override
                    public final void gotResult(final int code, final String msg) {
                        if (code == 0) {
                            // The local description changes only after the server reports success.
                            setGroupDescription(description);
                        }

                        CallbackUtils.doCallback(basicCallback, code, msg);
                    }
                });
    }

    public final void setGroupDescription(final String description) {
        groupDescription = description;
    }

    @Override
    public void updateName(final String groupName, final BasicCallback basicCallback) {
        // The parameter hides the groupName field, so setGroupName in the callback stores the
        // requested name, not the old one.
        if (!CallbackUtils.checkRequest(decodedStrings[5], basicCallback)) return;
        if (!CallbackUtils.checkParams(decodedStrings[5], new String[]{groupName})) {
            CallbackUtils.doCallback(basicCallback, 871301, decodedStrings[3]);
            return;
        }

        // The name must pass isValidName as well as the parameter check.
        if (!ValidationUtils.isValidName(groupName)) {
            CallbackUtils.doCallback(basicCallback, 871305, decodedStrings[4]);
            return;
        }

        Context context = BizContext.appContext;
        GroupRequests.updateGroupInfo(groupID,
                groupName,
                null,
                null,
                CallbackUtils.nextRequestId(),
                new BasicCallback() {
                    @Override
                    public final void gotResult(final int code, final String msg) {
                        if (code == 0) {
                            // The local name changes only after the server reports success, so a
                            // failed request keeps the old name.
                            setGroupName(groupName);
                        }

                        CallbackUtils.doCallback(basicCallback, code, msg);
                    }
                });
    }

    public final void setGroupFlag(final int flag) {
        groupFlag = flag;
    }

    public final void setAvatarMediaId(final String avatarMediaId) {
        this.avatarMediaID = avatarMediaId;
    }

    /**
     * Filled once in the static block; code throughout reads it by fixed index, so a new entry
     * needs both a higher array size and its own assignment.
     */
    private static final String[] decodedStrings = new String[56];

    private static String DECODE(final String str) {
        // Uses fixed default keys; the anonymous callbacks instead pass their own five keys.
        return DECODE(str, 62, 18, 102, 56, 105);
    }

    //逐个字符与五个值轮流异或, 还原字符串
    private static String DECODE(final String str, final int key0, final int key1, final int key2, final int key3, final int key4) {
        final char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key is chosen by position: character 7 gives 7 % 5 = 2, so key2 is used. XOR
            // with the same key undoes itself, so the same five keys both encode and restore a
            // string.
            switch (i % 5) {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the shared instance for equal text, so repeated values point to one
        // string object.
        return new String(chars).intern();
    }

    static {
        // Runs when the class is first loaded; the array is declared above this block, so it
        // exists before these assignments.
        decodedStrings[0] = DECODE("");
        decodedStrings[1] = DECODE("");
        decodedStrings[2] = DECODE("");
        decodedStrings[3] = DECODE("");
        decodedStrings[4] = DECODE("");
        decodedStrings[5] = DECODE("");
        decodedStrings[6] = DECODE("");
        decodedStrings[7] = DECODE("");
        decodedStrings[8] = DECODE("");
        decodedStrings[9] = DECODE("");
        decodedStrings[10] = DECODE("");
        decodedStrings[11] = DECODE("");
        decodedStrings[12] = DECODE("");
        decodedStrings[13] = DECODE("");
        decodedStrings[14] = DECODE("");
        decodedStrings[15] = DECODE("");
        decodedStrings[16] = DECODE("");
        decodedStrings[17] = DECODE("");
        decodedStrings[18] = DECODE("");
        decodedStrings[19] = DECODE("");
        decodedStrings[20] = DECODE("");
        decodedStrings[21] = DECODE("");
        decodedStrings[22] = DECODE("");
        decodedStrings[23] = DECODE("");
        decodedStrings[24] = DECODE("");
        decodedStrings[25] = DECODE("");
        decodedStrings[26] = DECODE("");
        decodedStrings[27] = DECODE("");
        decodedStrings[28] = DECODE("");
        decodedStrings[29] = DECODE("");
        decodedStrings[30] = DECODE("");
        decodedStrings[31] = DECODE("");
        decodedStrings[32] = DECODE("");
        decodedStrings[33] = DECODE("");
        decodedStrings[34] = DECODE("");
        decodedStrings[35] = DECODE("");
        decodedStrings[36] = DECODE("");
        decodedStrings[37] = DECODE("");
        decodedStrings[38] = DECODE("");
        decodedStrings[39] = DECODE("");
        decodedStrings[40] = DECODE("");
        decodedStrings[41] = DECODE("");
        decodedStrings[42] = DECODE("");
        decodedStrings[43] = DECODE("");
        decodedStrings[44] = DECODE("");
        decodedStrings[45] = DECODE("");
        decodedStrings[46] = DECODE("");
        decodedStrings[47] = DECODE("");
        decodedStrings[48] = DECODE("");
        decodedStrings[49] = DECODE("");
        decodedStrings[50] = DECODE("");
        decodedStrings[51] = DECODE("");
        decodedStrings[52] = DECODE("");
        decodedStrings[53] = DECODE("");
        decodedStrings[54] = DECODE("");
        decodedStrings[55] = DECODE("");
    }

    public final String getMemberNamesSummary(final String defaultName) {
        // Same result as buildMembersName.
        return buildMembersName(defaultName);
    }

    public final String buildGroupName(final String defaultName) {
        // Same result as buildMembersName.
        return buildMembersName(defaultName);
    }

    public final void setNoDisturbValue(final int flag) {
        // Sets the local field only, like setNoDisturb2; no request is sent.
        setNoDisturb2(flag);
    }

    public final void onMembersUpdated() {
        // Only the owner ID is reset and the member map is kept, so the next owner lookup reads
        // GroupCache again.
        resetOwnerId();
    }
}
