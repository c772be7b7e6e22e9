/*
 * Collects contact and group changes from a batch of sync messages into paired add and remove id
 * sets, then applies them. onResponse either records which full list to fetch again, when
 * isFetching is set, or replays the messages in ctime order. During replay it moves ids between
 * the pairs through applyChanges and caches memo data per user. doSync then either starts one
 * full-list task, or requests info for every changed user and group. Once each request it started
 * has succeeded, doSync writes the sets to ContactStore or ContactDb, choosing the target by
 * syncType. The id sets, contactInfos and syncType are instance state that onResponse fills and
 * doSync and its callbacks read afterwards.
 */
package cn.zensaro.biz.sync.handler;

import android.content.ContentValues;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.common.log.Logger;
import cn.zensaro.common.json.JsonParser;
import cn.zensaro.biz.BizRuntime;
import cn.zensaro.biz.manager.BizStateManager;
import cn.zensaro.biz.manager.ContactStore;
import cn.zensaro.biz.db.ContactDb;
import cn.zensaro.biz.httptask.task.GetBlackListTask;
import cn.zensaro.biz.httptask.task.GetBlockedGroupsTask;
import cn.zensaro.biz.httptask.task.GetFriendListTask;
import cn.zensaro.biz.httptask.task.GetGroupInfoListTask;
import cn.zensaro.biz.httptask.task.GetGroupInfoListTaskMng;
import cn.zensaro.biz.httptask.task.GetNoDisturbListTask;
import cn.zensaro.biz.httptask.task.JsonModels;
import cn.zensaro.biz.sync.proto.message.SyncMessage;
import cn.zensaro.biz.util.CallbackUtils;
import cn.zensaro.biz.util.IdUtils;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Both overrides branch on the inherited isFetching flag, which selects a full refetch instead of
 * the incremental path.
 */
public class ContactSyncHandler extends BaseSyncTask {

    /**
     * Filled once by the static block below; slots 0 to 19 are read for log text and for the two
     * ContentValues column keys.
     */
    private static final String[] STRINGS;
    private static final String TAG = ContactSyncHandler.class.getSimpleName();

    /**
     * User ids whose latest change, as applyChanges interprets it, lands on this side; adding an
     * id here always removes it from uidsToRemove.
     */
    private final Set<Long> uidsToAdd = new LinkedHashSet<Long>();
    /**
     * Paired with uidsToAdd: applyChanges adds an id here and drops it from uidsToAdd in one call,
     * so the last message about an id decides its side.
     */
    private final Set<Long> uidsToRemove = new LinkedHashSet<Long>();
    /**
     * Memo data keyed by uid, merged by extra 7, dropped per uid by extra 6, and saved only when
     * syncType is 100.
     */
    private final Map<Long, JsonModels.ContactInfoEntity> contactInfos = new HashMap<Long, JsonModels.ContactInfoEntity>();
    /**
     * Group-side pair, touched only when the first applyChanges argument is false (event type 103,
     * or extra 33 and 34).
     */
    private final Set<Long> groupIdsToRemove = new LinkedHashSet<Long>();
    private final Set<Long> groupIdsToAdd = new LinkedHashSet<Long>();

    /**
     * Set from rid while fetching, or from each replayed message's event type; the last value
     * written decides which store doSync and its callbacks update.
     */
    private int syncType;

    // Decodes the obfuscated string table
    static {
        // Twenty slots are filled in order: step starts at -1, so the default branch fills slot 0
        // and sets index 1; each later step stores its value and advances both counters by one,
        // until step 18 fills slot 19 and publishes the array.
        String[] decoded = new String[20];
        String encoded = "";
        int step = -1;
        int index = 0;
        decodeLoop:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position;
            int pending;
            if (length <= 1) {
                position = 0;
                pending = 1;
            } else {
                position = 0;
                pending = 0;
            }
            while (true) {
                if (pending != 0) {
                    int keyIndex = position;
                    while (true) {
                        char ch = chars[position];
                        int key;
                        // Each character is XORed with one of five keys picked by its position
                        // modulo 5, so the key sequence repeats every five characters.
                        switch (keyIndex % 5) {
                            case 0:
                                key = 69;
                                break;
                            case 1:
                                key = 61;
                                break;
                            case 2:
                                key = 20;
                                break;
                            case 3:
                                key = 9;
                                break;
                            default:
                                key = 4;
                                break;
                        }
                        chars[position] = (char) (ch ^ key);
                        keyIndex++;
                        if (length != 0) {
                            break;
                        }
                        position = length;
                    }
                    position = keyIndex;
                    pending = 0;
                    continue;
                }
                if (length <= position) {
                    // The finished string goes into the slot named by index before the step switch
                    // moves on to the next one.
                    String value = new String(chars).intern();
                    switch (step) {
                        case 0:
                            decoded[index] = value;
                            encoded = "";
                            step = 1;
                            index = 2;
                            break;
                        case 1:
                            decoded[index] = value;
                            encoded = "";
                            step = 2;
                            index = 3;
                            break;
                        case 2:
                            decoded[index] = value;
                            encoded = "";
                            step = 3;
                            index = 4;
                            break;
                        case 3:
                            decoded[index] = value;
                            encoded = "";
                            step = 4;
                            index = 5;
                            break;
                        case 4:
                            decoded[index] = value;
                            encoded = "";
                            step = 5;
                            index = 6;
                            break;
                        case 5:
                            decoded[index] = value;
                            encoded = "";
                            step = 6;
                            index = 7;
                            break;
                        case 6:
                            decoded[index] = value;
                            encoded = "";
                            step = 7;
                            index = 8;
                            break;
                        case 7:
                            decoded[index] = value;
                            encoded = "";
                            step = 8;
                            index = 9;
                            break;
                        case 8:
                            decoded[index] = value;
                            encoded = "";
                            step = 9;
                            index = 10;
                            break;
                        case 9:
                            decoded[index] = value;
                            encoded = "";
                            step = 10;
                            index = 11;
                            break;
                        case 10:
                            decoded[index] = value;
                            encoded = "";
                            step = 11;
                            index = 12;
                            break;
                        case 11:
                            decoded[index] = value;
                            encoded = "";
                            step = 12;
                            index = 13;
                            break;
                        case 12:
                            decoded[index] = value;
                            index = 14;
                            encoded = "";
                            step = 13;
                            break;
                        case 13:
                            decoded[index] = value;
                            index = 15;
                            encoded = "";
                            step = 14;
                            break;
                        case 14:
                            decoded[index] = value;
                            index = 16;
                            encoded = "";
                            step = 15;
                            break;
                        case 15:
                            decoded[index] = value;
                            index = 17;
                            encoded = "";
                            step = 16;
                            break;
                        case 16:
                            decoded[index] = value;
                            index = 18;
                            encoded = "";
                            step = 17;
                            break;
                        case 17:
                            decoded[index] = value;
                            index = 19;
                            encoded = "";
                            step = 18;
                            break;
                        case 18:
                            decoded[index] = value;
                            STRINGS = decoded;
                            break decodeLoop;
                        default:
                            decoded[index] = value;
                            encoded = "";
                            step = 0;
                            index = 1;
                            break;
                    }
                    // Leaves the inner loop so the outer loop restarts on the next encoded value
                    // with fresh chars and length.
                    break;
                }
                pending = 1;
            }
        }
    }

    /**
     * Inclusive range: 100, 101, 102 and 103 match, while 99 and 104 do not.
     */
    static boolean isContactSyncType(final int type) {
        return (type >= 100 && type <= 103);
    }

    /**
     * Only type 103 sends changes to the group sets; every other type uses the user sets.
     */
    private static boolean isNotBlockedGroupType(int type) {
        return 103 != type;
    }

    /**
     * Moves the ids from one set of a pair to the other. The first flag picks the user pair or the
     * group pair. For users, added=true lands in uidsToRemove; for groups it lands in
     * groupIdsToAdd. Example: under type 100, id 7 with extra 1 ends in uidsToRemove; a later
     * extra 2 moves it to uidsToAdd.
     */
    private void applyChanges(boolean notBlocked, boolean added,
                              List<Long> elements) {
        if (notBlocked && added) {
            uidsToAdd.removeAll(elements);
            uidsToRemove.addAll(elements);
        } else if (notBlocked) {
            uidsToAdd.addAll(elements);
            uidsToRemove.removeAll(elements);
        } else if (added) {
            groupIdsToRemove.removeAll(elements);
            groupIdsToAdd.addAll(elements);
        } else {
            groupIdsToRemove.addAll(elements);
            groupIdsToAdd.removeAll(elements);
        }
    }

    @Override
    protected final void onResponse(String rid, List<SyncMessage> messages, int code) {
        // In fetch mode no message is replayed; the only work is recording which list the full
        // refetch in doSync should pull.
        if (isFetching) {
            Logger.debug(TAG, STRINGS[11]);
            if (rid != null) {
                try {
                    String[] sarr = rid.split("");
                    // The piece at index 1 of the split rid becomes syncType; on
                    // NumberFormatException the error is logged and the previous syncType stays.
                    syncType = Integer.parseInt(sarr[1]);
                } catch (NumberFormatException e) {
                    Logger.error(TAG, STRINGS[12]);
                }
            }
            return;
        }
        // Keyed by ctime so the loop below replays in ascending time; two messages with the same
        // ctime collapse to the one later in the list.
        TreeMap<Long, SyncMessage> orderedMessages = new TreeMap<Long, SyncMessage>();
        for (SyncMessage message : messages) {
            orderedMessages.put(message.getCtime(), message);
        }
        /* 按照消息发生的先后顺序执行同步 */
        for (SyncMessage message : orderedMessages.values()) {
            // Events sent by the current user are skipped, so they change no set.
            if (JCoreInterface.getUid() == message.getFromUid()) {
                Logger.warn(TAG, STRINGS[15]);
                continue;
            }
            Logger.debug(TAG, STRINGS[19] + message.getEventId() + STRINGS[14] + message.getCtime() + STRINGS[16] + message.getEventType()
                    + STRINGS[10] + message.getExtra() + STRINGS[5] + message.getDescription().toStringUtf8() + STRINGS[9] + message.getToUidList());
            List<Long> uids = message.getToUidList();
            // Overwritten by every replayed message, so after the loop syncType holds the event
            // type of the newest message.
            syncType = message.getEventType();
            int extType = message.getExtra();
            // Extra codes 1 and 2 let the event type pick users or groups. Codes 5, 31, 6, 7 and
            // 32 always use the user sets, and 33 and 34 the group sets. Codes 35 and 36 only set
            // the notification flag, and any other code is ignored.
            switch (extType) {
            case 1:
                applyChanges(isNotBlockedGroupType(syncType), true, uids);
                break;
            case 2:
                applyChanges(isNotBlockedGroupType(syncType), false, uids);
                break;
            case 5:
            case 31:
                applyChanges(true, true, uids);
                break;
            case 6:
                applyChanges(true, false, uids);
                // Removal also drops cached memo data, so a later save for type 100 does not write
                // it back.
                for (long z : uids) {
                    contactInfos.remove(z);
                }
                break;
            case 7:
                applyChanges(true, true, uids);
                // The memo update applies to the first recipient only.
                long _uid = uids.get(0);
                JsonModels.ContactInfoEntity _info = JsonParser.fromJsonSafe(message.getDescription()
                        .toStringUtf8(), JsonModels.ContactInfoEntity.class);
                JsonModels.ContactInfoEntity _old = contactInfos.get(_uid);
                // Merge rule: only non-null memo fields overwrite a cached entry; with no cached
                // entry, the parsed entity is stored whole.
                if (_old != null) {
                    if (_info.memo_name != null) {
                        _old.memo_name = _info.memo_name;
                    }
                    if (_info.memo_others != null) {
                        _old.memo_others = _info.memo_others;
                    }
                } else {
                    contactInfos.put(_uid, _info);
                }
                break;
            case 32:
                applyChanges(true, false, uids);
                break;
            case 33:
                applyChanges(false, true, uids);
                break;
            case 34:
                applyChanges(false, false, uids);
                break;
            case 35:
                BizRuntime.setNotificationFlag(1);
                break;
            case 36:
                BizRuntime.setNotificationFlag(0);
                break;
            default:
                break;
            }
        }
        Logger.debug(TAG, STRINGS[18] + code + STRINGS[13] + syncType + STRINGS[6] + uidsToRemove + STRINGS[8] + uidsToAdd + STRINGS[7] + groupIdsToAdd + STRINGS[17] + groupIdsToRemove + STRINGS[4]);
    }

    @Override
    protected final void doSync(final List<SyncMessage> messages, final BasicCallback callback) {
        // The full-refetch branch picks the task by syncType (100 friends, 101 black list, 102
        // no-disturb, 103 blocked groups); other values start nothing.
        if (/*需要全量拉取*/isFetching) {
            Logger.debug(TAG, STRINGS[1] + syncType);

            // 重新拉取整个列表
            switch (syncType) {
            case 100:
                new GetFriendListTask(null, false).execute();
                break;
            case 101:
                new GetBlackListTask(null, false).execute();
                break;
            case 102:
                new GetNoDisturbListTask(false).execute();
                break;
            case 103:
                new GetBlockedGroupsTask(null, false).execute();
                break;
            default:
                break;
            }
            // Success is reported right after the task is started; the callback does not wait for
            // the task's result.
            CallbackUtils.doCallback(callback, 0, STRINGS[0]);
        } else {
            // Both sides of each pair go into one request, because added and removed ids alike
            // need fresh info.
            List<Long> uids = new ArrayList<Long>(uidsToRemove);
            uids.addAll(uidsToAdd);
            List<Long> gids = new ArrayList<Long>(groupIdsToAdd);
            gids.addAll(groupIdsToRemove);
            if (uids.isEmpty() && gids.isEmpty()) {
                CallbackUtils.doCallback(callback, 0, STRINGS[0]);
                return;
            }
            // with both requests under way, the last to succeed applies the changes and answers
            final AtomicInteger pending = new AtomicInteger((uids.isEmpty() ? 0 : 1) + (gids.isEmpty() ? 0 : 1));

            if (!uids.isEmpty()) {
                IdUtils.requestUserInfos(uids, new IdUtils.ListResultCallback() {

                    @Override
                    public final void gotResult(int code, String msg, List<String> resultList) {
                        // A failure does not touch the counter; it skips applying and passes its
                        // code to the callback straight away.
                        if (code == 0 && pending.decrementAndGet() > 0) {
                            return;
                        }
                        if (code == 0) {
                            ContentValues contentValues = new ContentValues();
                            // Applies by syncType. A type outside 100 to 103 applies nothing but
                            // still reports success.
                            switch (syncType) {
                            case 100:
                                ContactStore.getInstance().saveContactInfos(contactInfos);
                                ContactStore.getInstance().updateFriends(uidsToAdd);
                                break;
                            case 101:
                                ContactStore.getInstance().setBlacklisted(uidsToRemove, true);
                                ContactStore.getInstance().setBlacklisted(uidsToAdd, false);
                                break;
                            case 102:
                                ContactStore.getInstance().setNoDisturb(uidsToRemove, true);
                                ContactStore.getInstance().setNoDisturb(uidsToAdd, false);
                                // The same key is put twice on one ContentValues; the second put
                                // replaces the first, so groupIdsToRemove is updated with 0.
                                contentValues.put(STRINGS[2], 1);
                                ContactDb.updateGroups(groupIdsToAdd, contentValues);
                                contentValues.put(STRINGS[2], 0);
                                ContactDb.updateGroups(groupIdsToRemove, contentValues);
                                break;
                            case 103:
                                contentValues.put(STRINGS[3], 1);
                                ContactDb.updateGroups(groupIdsToAdd, contentValues);
                                contentValues.put(STRINGS[3], 0);
                                ContactDb.updateGroups(groupIdsToRemove, contentValues);
                                break;
                            default:
                                break;
                            }
                        }
                        CallbackUtils.doCallback(callback, code, msg);
                    }
                });
            }

            // 获取变动的群信息
            if (!gids.isEmpty()) {
                // Every changed group id gets an entry with a null second argument, in the order
                // of gids.
                Map<Long, GetGroupInfoListTaskMng.GroupEntity> groupInfoMap = new LinkedHashMap<Long, GetGroupInfoListTaskMng.GroupEntity>();
                for (long z : gids) {
                    GetGroupInfoListTaskMng.GroupEntity _e = new GetGroupInfoListTaskMng.GroupEntity(z, null);
                    groupInfoMap.put(z, _e);
                }
                new GetGroupInfoListTask(BizRuntime.getContext(), groupInfoMap, new GetGroupInfoListTask.GetGroupInfoInBatchCallback() {
                    @Override
                    public final void gotResult(int code,
                                                String errorString,
                                                Map<Long, GetGroupInfoListTaskMng.GroupEntity> gotGroups) {
                        // Same counting rule as the user callback; whichever request finishes last
                        // with success applies the changes.
                        if (code == 0 && pending.decrementAndGet() > 0) {
                            return;
                        }
                        if (code == 0) {
                            ContentValues contentValues = new ContentValues();
                            // Identical to the block in the user callback, so the result is the
                            // same whichever request completes last.
                            switch (syncType) {
                            case 100:
                                ContactStore.getInstance().saveContactInfos(contactInfos);
                                ContactStore.getInstance().updateFriends(uidsToAdd);
                                break;
                            case 101:
                                ContactStore.getInstance().setBlacklisted(uidsToRemove, true);
                                ContactStore.getInstance().setBlacklisted(uidsToAdd, false);
                                break;
                            case 102:
                                ContactStore.getInstance().setNoDisturb(uidsToRemove, true);
                                ContactStore.getInstance().setNoDisturb(uidsToAdd, false);
                                contentValues.put(STRINGS[2], 1);
                                ContactDb.updateGroups(groupIdsToAdd, contentValues);
                                contentValues.put(STRINGS[2], 0);
                                ContactDb.updateGroups(groupIdsToRemove, contentValues);
                                break;
                            case 103:
                                contentValues.put(STRINGS[3], 1);
                                ContactDb.updateGroups(groupIdsToAdd, contentValues);
                                contentValues.put(STRINGS[3], 0);
                                ContactDb.updateGroups(groupIdsToRemove, contentValues);
                                break;
                            default:
                                break;
                            }
                        }
                        CallbackUtils.doCallback(callback, code, errorString);
                    }
                }, false).execute();
            }
        }
        // Runs on both branches as soon as the requests are issued, so the batch is marked handled
        // whatever the callbacks report.
        BizStateManager.getInstance().markEventsHandled(0, messages);
    }
}
