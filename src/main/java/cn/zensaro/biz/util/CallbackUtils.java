/*
 * Shared helpers for the client library. They lazily build one HTTP client, turn user ids into
 * display names (group member names first, then cached contacts), and deliver BasicCallback
 * results either on the calling thread or on the UI or background executor that each callback's
 * isRunInUIThread picks. The check methods report failure codes through that same delivery path
 * and return false rather than throwing. Two string tables are filled at class load and supply the
 * logger arguments and callback descriptions used throughout, and the nested comparators give
 * fixed sort orders for ids, messages, members and announcements.
 */
package cn.zensaro.biz.util;

import android.text.TextUtils;

import cn.zensaro.common.concurrent.Result;
import cn.zensaro.common.log.Logger;
import cn.zensaro.biz.BizContext;
import cn.zensaro.biz.BizRuntime;
import cn.zensaro.biz.cache.AnnouncementCache;
import cn.zensaro.biz.cache.ContactStore;
import cn.zensaro.biz.chatroom.CachedUserInfo;
import cn.zensaro.biz.chatroom.GroupInfoImpl;
import cn.zensaro.biz.chatroom.GroupMemberEntry;
import cn.zensaro.biz.conversation.BlacklistHandler;
import cn.zensaro.biz.conversation.GroupHandler;
import cn.zensaro.biz.storage.ConversationStore;
import cn.zensaro.biz.httptask.task.JsonModels;
import cn.zensaro.network.nativehttp.download.NativeHttpClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.GroupAnnouncement;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class CallbackUtils {

    /**
     * Created on the first getHttpClient call and reused afterwards; it is only read or written
     * under the class lock.
     */
    private static NativeHttpClient httpClient;

    /**
     * Synchronized so that two threads cannot both see null and build two clients;
     * BizRuntime.getContext must already be usable at the first call.
     */
    public static synchronized NativeHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new NativeHttpClient(BizRuntime.getContext());
        }
        return httpClient;
    }

    /**
     * The result can be shorter than uidList, so positions do not line up with the input. For
     * example, [1, 2, 3] where 2 is neither a member nor cached gives two names. When the group is
     * not in AnnouncementCache, the batch contact lookup is used instead.
     */
    public static List<String> getDisplayNames(long gid, List<Long> uidList) {
        AnnouncementCache cache = AnnouncementCache.getInstance();
        GroupInfoImpl group = cache.getGroup(gid);
        // A null uidList also takes the fallback, which returns an empty list.
        if (uidList == null || group == null) {
            return getUserDisplayNames(uidList);
        }
        List<String> displayNameList = new ArrayList<String>();
        for (Long uid : uidList) {
            /*在群成员中的，使用群成员昵称*/
            GroupMemberInfo info = group.getMember(uid);
            String displayName;
            if (info != null) {
                displayName = info.getDisplayName();
            } else {
                /*不在群成员中的，若缓存中有记录使用缓存中的*/
                CachedUserInfo userInfo = ContactStore.getInstance().getUser(uid);
                if (userInfo == null) {
                    /*既不在群中，缓存中也没有记录，跳过。*/
                    continue;
                }
                displayName = userInfo.getDisplayName(true);
            }
            displayNameList.add(displayName);
        }
        return displayNameList;
    }

    /**
     * Batch lookup through ContactStore; the count and order of names follow whatever getUsers
     * returns. The cast restores CachedUserInfo because the loop variable is typed as UserInfo.
     */
    private static List<String> getUserDisplayNames(List<Long> uidList) {
        List<String> displayNameList = new ArrayList<String>();
        if (uidList != null) {
            List<CachedUserInfo> usersInfo = ContactStore.getInstance().getUsers(uidList);
            for (UserInfo userInfo : usersInfo) {
                displayNameList.add(((CachedUserInfo) userInfo).getDisplayName(true));
            }
        }
        return displayNameList;
    }

    /**
     * 异步分发回调
     */
    public static void sendCallback(BasicCallback callback, int status,
                                    String desc, Object... extraData) {
        // Always non-blocking: the callback runs later on its chosen executor, never inside this
        // call.
        dispatchCallback(false, callback, status, desc, extraData);
    }

    /**
     * Three entries, filled by the static block below. Entry 1 is the description sent with each
     * progress update, and entries 0 and 2 are the logger arguments used when that send fails.
     */
    private static final String[] progressStrings;

    static {
        /*解码字符串表*/
        String[] decoded = new String[3];
        // Each pass takes the current input, XORs every character with a key picked by its
        // position, interns the result, and stores it into decoded at stringsIndex.
        int stringsIndex = 0;
        String string = "";
        int cryptIndex = -1;
        outer:
        for (; ; ) {
            char[] chars = string.toCharArray();
            int len = chars.length;
            int i = 0;
            boolean hasNext = 1 >= len;
            for (; ; ) {
                if (hasNext) {
                    int keyIndex = i;
                    for (; ; ) {
                        int key;
                        // The key repeats every five positions, so position 5 uses the same key as
                        // position 0, position 6 the same as position 1, and so on.
                        switch (keyIndex % 5) {
                            case 0:
                                key = 75;
                                break;
                            case 1:
                                key = 106;
                                break;
                            case 2:
                                key = 6;
                                break;
                            case 3:
                                key = 92;
                                break;
                            default:
                                key = 37;
                                break;
                        }
                        chars[i] = (char) (chars[i] ^ key);
                        keyIndex++;
                        if (len != 0) {
                            break;
                        }
                        i = len;
                    }
                    i = keyIndex;
                    hasNext = false;
                } else {
                    // Once i has passed every character, the finished string is stored; otherwise
                    // the branch above runs again for the next character.
                    if (len <= i) {
                        String value = new String(chars).intern();
                        // cryptIndex walks -1, 0, 1. The default branch fills slot 0 and moves to
                        // 0, case 0 fills slot 1 and moves to 1, and case 1 fills slot 2 and
                        // exits. That fills exactly the three slots the array was sized for.
                        switch (cryptIndex) {
                            case 0:
                                decoded[stringsIndex++] = value;
                                string = "";
                                cryptIndex = 1;
                                break;
                            case 1:
                                decoded[stringsIndex] = value;
                                break outer;
                            default:
                                decoded[stringsIndex++] = value;
                                string = "";
                                cryptIndex = 0;
                                break;
                        }
                        break;
                    } else {
                        hasNext = true;
                    }
                }
            }
        }
        // Assigned once after the loop, so the final field is never seen half filled.
        progressStrings = decoded;
    }

    /**
     * Progress is sent with code 0 and the progress value as the only extra object. A null
     * registry result means nothing is sent. Each callback is first scheduled on its own executor,
     * and sendCallback then schedules the actual gotResult call again on that same executor.
     */
    public static void dispatchProgress(String username, String appKey, final int messageId, final double progress) {
        Collection<ProgressUpdateCallback> list = CallbackRegistry.getProgressCallbacks(username, appKey, messageId);
        if (list != null) {
            for (final ProgressUpdateCallback callback : list) {
                Executor executor;
                if (callback.isRunInUIThread()) {
                    executor = Result.uiExecutor;
                } else {
                    executor = Result.executor;
                }
                Result.execute(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        try {
                            // Exceptions thrown by gotResult are already caught in invokeCallback;
                            // this catch covers failures while scheduling the inner dispatch.
                            CallbackUtils.sendCallback(callback, 0, progressStrings[1], progress);
                        } catch (Throwable e) {
                            Logger.error(progressStrings[0], progressStrings[2], e);
                        }
                        return null;
                    }
                }, executor);
            }
        }
    }

    /**
     * Twenty-one entries, built the same way as progressStrings but with a different five-value
     * key. Entry 2 is the first logger argument in nearly every log call in this class.
     */
    private static final String[] strings;

    static {
        /*解码字符串表*/
        String[] decoded = new String[21];
        int stringsIndex = 0;
        String string = "";
        int cryptIndex = -1;
        outer:
        for (; ; ) {
            char[] chars = string.toCharArray();
            int len = chars.length;
            int i = 0;
            boolean hasNext = 1 >= len;
            for (; ; ) {
                if (hasNext) {
                    int keyIndex = i;
                    for (; ; ) {
                        int key;
                        switch (keyIndex % 5) {
                            case 0:
                                key = 69;
                                break;
                            case 1:
                                key = 81;
                                break;
                            case 2:
                                key = 58;
                                break;
                            case 3:
                                key = 3;
                                break;
                            default:
                                key = 20;
                                break;
                        }
                        chars[i] = (char) (chars[i] ^ key);
                        keyIndex++;
                        if (len != 0) {
                            break;
                        }
                        i = len;
                    }
                    i = keyIndex;
                    hasNext = false;
                } else {
                    if (len <= i) {
                        String value = new String(chars).intern();
                        // The chain of cases 0 through 18 moves cryptIndex forward one step per
                        // string. The default branch fills slot 0, cases 0 to 18 fill slots 1 to
                        // 19, and case 19 fills slot 20 and exits, so all 21 slots are set.
                        switch (cryptIndex) {
                            case 0:
                                decoded[stringsIndex++] = value;
                                string = "";
                                cryptIndex = 1;
                                break;
                            case 1:
                                decoded[stringsIndex++] = value;
                                string = "";
                                cryptIndex = 2;
                                break;
                            case 2:
                                decoded[stringsIndex++] = value;
                                string = "";
                                cryptIndex = 3;
                                break;
                            case 3:
                                decoded[stringsIndex++] = value;
                                string = "";
                                cryptIndex = 4;
                                break;
                            case 4:
                                decoded[stringsIndex++] = value;
                                string = "";
                                cryptIndex = 5;
                                break;
                            case 5:
                                decoded[stringsIndex++] = value;
                                string = "";
                                cryptIndex = 6;
                                break;
                            case 6:
                                decoded[stringsIndex++] = value;
                                string = "";
                                cryptIndex = 7;
                                break;
                            case 7:
                                decoded[stringsIndex++] = value;
                                string = "";
                                cryptIndex = 8;
                                break;
                            case 8:
                                decoded[stringsIndex++] = value;
                                string = "";
                                cryptIndex = 9;
                                break;
                            case 9:
                                decoded[stringsIndex++] = value;
                                string = "";
                                cryptIndex = 10;
                                break;
                            case 10:
                                decoded[stringsIndex++] = value;
                                string = "";
                                cryptIndex = 11;
                                break;
                            case 11:
                                decoded[stringsIndex++] = value;
                                string = "";
                                cryptIndex = 12;
                                break;
                            case 12:
                                decoded[stringsIndex++] = value;
                                string = "";
                                cryptIndex = 13;
                                break;
                            case 13:
                                decoded[stringsIndex++] = value;
                                string = "";
                                cryptIndex = 14;
                                break;
                            case 14:
                                decoded[stringsIndex++] = value;
                                string = "";
                                cryptIndex = 15;
                                break;
                            case 15:
                                decoded[stringsIndex++] = value;
                                string = "";
                                cryptIndex = 16;
                                break;
                            case 16:
                                decoded[stringsIndex++] = value;
                                string = "";
                                cryptIndex = 17;
                                break;
                            case 17:
                                decoded[stringsIndex++] = value;
                                string = "";
                                cryptIndex = 18;
                                break;
                            case 18:
                                decoded[stringsIndex++] = value;
                                string = "";
                                cryptIndex = 19;
                                break;
                            case 19:
                                decoded[stringsIndex] = value;
                                break outer;
                            default:
                                decoded[stringsIndex++] = value;
                                string = "";
                                cryptIndex = 0;
                                break;
                        }
                        break;
                    } else {
                        hasNext = true;
                    }
                }
            }
        }
        // Assigned once after the loop, so the final field is never seen half filled.
        strings = decoded;
    }

    /**
     * Every callback registered for this username, appKey and messageId gets errorCode and
     * errorMsg. Then the registry entries and the conversation store entry are removed, even when
     * no callbacks were found. The sends are asynchronous, so they may run after the removal.
     */
    public static void failCallbacks(String username, String appKey, ConversationType conversationType, int messageId, int errorCode, String errorMsg) {
        Collection<BasicCallback> list = CallbackRegistry.getCallbacks(username, appKey, messageId);
        if (list != null) {
            for (BasicCallback basicCallback : list) {
                sendCallback(basicCallback, errorCode, errorMsg);
            }
        }
        CallbackRegistry.removeCallbacks(username, appKey, messageId);
        ConversationStore.removeConversation(username, appKey, conversationType, messageId);
    }


    /**
     * With block true, the callback runs on the caller's thread before this method returns. With
     * block false, it runs on the UI or background executor chosen by the callback. A null
     * callback is only logged, so callers may pass null safely.
     */
    public static void dispatchCallback(boolean block, final BasicCallback callback, final int code, final String desc, final Object... extras) {
        if (callback != null) {
            if (!block) {
                Executor executor;
                if (callback.isRunInUIThread()) {
                    executor = Result.uiExecutor;
                } else {
                    executor = Result.executor;
                }
                Result.execute(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        CallbackUtils.invokeCallback(callback, code, desc, extras);
                        return null;
                    }
                }, executor);
            } else {
                invokeCallback(callback, code, desc, extras);
            }
        } else {
            Logger.info(strings[2], strings[18]);
        }
    }

    /**
     * Any Exception from gotResult is logged and its stack trace printed. This keeps a failing
     * callback from unwinding into the executor or the caller; Errors are not caught.
     */
    public static void invokeCallback(BasicCallback callback, int code, String desc, Object... objects) {
        try {
            callback.gotResult(code, desc, objects);
        } catch (Exception ex) {
            Logger.debug(strings[2], strings[10] + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Checks run in a fixed order and the first failure picks the code. For example, a set context
     * without a login gives 871310 even if the uid is also 0. On success no callback is sent.
     */
    public static boolean checkLoginState(String preFix, BasicCallback callback) {
        int code;
        String desc;
        if (!checkInitialized(preFix)) {
            code = 871308;/*全局未初始化*/
            desc = strings[9];
        } else if (!BizRuntime.isLoggedIn()) {
            code = 871310;/*未登录状态*/
            desc = strings[15];
        } else if (!checkLogin(preFix)) {
            code = 871300;/*uid 无效*/
            desc = strings[8];
        } else {
            return true;
        }
        sendCallback(callback, code, desc);
        return false;
    }

    /**
     * A uid of 0 counts as invalid; any other value passes.
     */
    public static boolean checkLogin(String preFix) {
        if (0 == BizRuntime.getUid()) {
            Logger.warn(strings[2], preFix + strings[11]);
            return false;
        }
        return true;
    }


    /**
     * Fails on the first null argument. Collection arguments must also pass checkCollection, while
     * other non-null values pass as they are. An empty argument array returns true.
     */
    public static boolean checkNotNull(String preFix, Object... objects) {
        for (int i = 0; i <= objects.length - 1; i++) {
            if (objects[i] == null) {
                Logger.warn(strings[2], preFix + strings[3]);
                return false;
            }
            if (objects[i] instanceof Collection) {
                if (!checkCollection(preFix, (Collection) objects[i])) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Each string must be non-null and contain something other than whitespace. For example, ("a",
     * " ") fails at index 1, and that index goes into the log message. Passing no strings at all
     * also fails.
     */
    public static boolean checkNotEmpty(String preFix, String... strs) {
        if (strs.length > 0) {
            for (int i = 0; i <= strs.length - 1; i++) {
                if (TextUtils.isEmpty(strs[i]) || TextUtils.isEmpty(strs[i].trim())) {
                    Logger.warn(strings[2], preFix + strings[14] + i + strings[13]);
                    return false;
                }
            }
        } else {
            Logger.warn(strings[2], preFix + strings[12]);
            return false;
        }
        return true;
    }

    /**
     * Only cols[0] is examined, and the loop body runs once. The collection must be non-empty,
     * contain no null element (this failure is not logged) and hold at most 500 elements: 500
     * passes, 501 fails.
     */
    private static boolean checkCollection(String preFix, Collection... cols) {
        for (int i = 0; i <= 0; i++) {
            if (cols[0].isEmpty()) {
                Logger.warn(strings[2], preFix + strings[17]);
                return false;
            } else if (cols[0].contains(null)) {
                return false;
            } else if (500 < cols[0].size()) {
                Logger.warn(strings[2], preFix + strings[16]);
                return false;
            }
        }
        return true;
    }

    /**
     * Acts only above 500 ids. It keeps the elements from position 300 onward in the set's
     * iteration order, so 520 ids leave 220. The functionName prefix then decides whether
     * BlacklistHandler or GroupHandler is told; if neither prefix matches, neither is called.
     */
    public static void trimIds(Set<Long> list, String functionName) {
        if (500 < list.size()) {
            Logger.info(strings[2], strings[7] + list.size());
            /*只保留第300个之后的元素*/
            List<Long> fullList = new ArrayList<Long>(list);
            list.retainAll(fullList.subList(300, fullList.size()));
            if (functionName.startsWith(strings[6])) {
                BlacklistHandler.handle(functionName);
            } else if (functionName.startsWith(strings[5])) {
                GroupHandler.handle(functionName);
            }
            Logger.info(strings[2], strings[4] + list.size());
        }
    }

    /**
     * Returns the raw value from BizRuntime unchanged and logs it on each call.
     */
    public static synchronized long getServerTime() {
        long time = BizRuntime.getServerTimeRaw();
        Logger.info(strings[2], strings[20] + time);
        return time;
    }

    /**
     * Initialization here means only that BizContext.context is non-null.
     */
    public static boolean checkInitialized(String preFix) {
        if (BizContext.context == null) {
            Logger.warn(strings[2], preFix + strings[19]);
            return false;
        }
        return true;
    }

    /**
     * Same as checkLoginState but without the isLoggedIn step, so only 871308 or 871300 can be
     * reported.
     */
    public static boolean checkSession(String preFix, BasicCallback callback) {
        int code;
        String desc;
        if (!checkInitialized(preFix)) {
            code = 871308;/*全局未初始化*/
            desc = strings[9];
        } else if (!checkLogin(preFix)) {
            code = 871300;/*uid 无效*/
            desc = strings[8];
        } else {
            return true;
        }
        sendCallback(callback, code, desc);
        return false;
    }

    /**
     * Server base time plus the local milliseconds elapsed since the local base. For example,
     * server base 1,000,000, local base 400,000 and now 400,500 give 1,000,500. A change to the
     * device clock shifts the result, because currentTimeMillis is used.
     */
    public static long getCurrentServerTime() {
        long serverStartTime = BizRuntime.getServerTimeBase();
        long localStartTime = BizRuntime.getLocalTimeBase();
        Logger.info(strings[2], strings[0] + serverStartTime + strings[1] + localStartTime);
        return serverStartTime + (System.currentTimeMillis() - localStartTime);
    }

    /**
     * Raw Comparator that sorts Longs in ascending order. A null or non-Long argument throws when
     * it is unboxed or cast.
     */
    public static final class LongComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            int rtn = 0;
            Long arg1 = (Long) o1;
            Long arg2 = (Long) o2;
            if (arg1 > arg2) {
                rtn = 1;
            } else if (arg1 < arg2) {
                rtn = -1;
            }
            return rtn;
        }
    }

    /**
     * Sorts by creation time, oldest first; equal times compare as 0, so their order is left to
     * the sort.
     */
    public static final class MessageTimeComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            int rtn = 0;
            Message arg1 = (Message) o1;
            Message arg2 = (Message) o2;
            if (arg1.getCreateTime() > arg2.getCreateTime()) {
                rtn = 1;
            } else if (arg1.getCreateTime() < arg2.getCreateTime()) {
                rtn = -1;
            }
            return rtn;
        }
    }

    /**
     * Sorts by user id, ascending.
     */
    public static final class UserInfoComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            int rtn = 0;
            UserInfo arg1 = (UserInfo) o1;
            UserInfo arg2 = (UserInfo) o2;
            if (arg1.getUserID() > arg2.getUserID()) {
                rtn = 1;
            } else if (arg1.getUserID() < arg2.getUserID()) {
                rtn = -1;
            }
            return rtn;
        }
    }

    /**
     * Newest ctime first; equal ctimes fall back to ascending user id. For example, ctimes 5 and 9
     * put 9 first, and two entries with ctime 5 and ids 7 and 3 put 3 first.
     */
    public static final class BlacklistComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            int rtn = 0;
            JsonModels.BlacklistEntity arg1 = (JsonModels.BlacklistEntity) o1;
            JsonModels.BlacklistEntity arg2 = (JsonModels.BlacklistEntity) o2;
            if (arg1.ctime > arg2.ctime) {
                rtn = -1;
            } else if (arg1.ctime < arg2.ctime) {
                rtn = 1;
            } else if (arg1.userInfo.getUserID() > arg2.userInfo.getUserID()) {
                rtn = 1;
            } else if (arg1.userInfo.getUserID() < arg2.userInfo.getUserID()) {
                rtn = -1;
            }
            return rtn;
        }
    }

    /**
     * Sorts by join time, earliest first, and breaks ties with the sort key. The cast to
     * GroupMemberEntry happens only on a tie, so other GroupMemberInfo types work until two join
     * times are equal.
     */
    public static final class MemberComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            int rtn = 0;
            GroupMemberInfo arg1 = (GroupMemberInfo) o1;
            GroupMemberInfo arg2 = (GroupMemberInfo) o2;
            if (arg1.getJoinGroupTime() > arg2.getJoinGroupTime()) {
                rtn = 1;
            } else if (arg1.getJoinGroupTime() < arg2.getJoinGroupTime()) {
                rtn = -1;
            } else {
                if (((GroupMemberEntry) arg1).getSortKey() > ((GroupMemberEntry) arg2).getSortKey()) {
                    rtn = 1;
                } else if (((GroupMemberEntry) arg1).getSortKey() < ((GroupMemberEntry) arg2).getSortKey()) {
                    rtn = -1;
                }
            }
            return rtn;
        }
    }

    /**
     * Higher top time first, then newer ctime first. For example, top times 0 and 2 put 2 first,
     * and with equal top times, ctime 8 comes before 4.
     */
    public static final class AnnouncementComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            int rtn = 0;
            GroupAnnouncement arg1 = (GroupAnnouncement) o1;
            GroupAnnouncement arg2 = (GroupAnnouncement) o2;
            if (arg1.getTopTime() > arg2.getTopTime()) {
                rtn = -1;
            } else if (arg1.getTopTime() < arg2.getTopTime()) {
                rtn = 1;
            } else {
                if (arg1.getCtime() > arg2.getCtime()) {
                    rtn = -1;
                } else if (arg1.getCtime() < arg2.getCtime()) {
                    rtn = 1;
                }
            }
            return rtn;
        }
    }

    /**
     * Each call delegates to BizRuntime.nextSequence.
     */
    public static long nextRequestId() {
        return BizRuntime.nextSequence();
    }

    /**
     * Alias of checkSession: initialization and uid only.
     */
    public static boolean checkInit(String preFix, BasicCallback callback) {
        return checkSession(preFix, callback);
    }

    /**
     * Alias of checkLoginState, which also requires isLoggedIn.
     */
    public static boolean checkRequest(String preFix, BasicCallback callback) {
        return checkLoginState(preFix, callback);
    }

    /**
     * Alias of checkSession, the same as checkInit.
     */
    public static boolean checkQuery(String preFix, BasicCallback callback) {
        return checkSession(preFix, callback);
    }

    /**
     * Uses the runtime type of the varargs array. Only a real String[] passed as the array takes
     * the blank-string check. Separate String arguments are packed into an Object[] and go through
     * checkNotNull.
     */
    public static boolean checkParams(String preFix, Object... objects) {
        return objects instanceof String[] ? checkNotEmpty(preFix, (String[]) objects) : checkNotNull(preFix, objects);
    }

    public static void doCallback(BasicCallback callback, int code, String desc) {
        sendCallback(callback, code, desc);
    }

    /**
     * The data reaches gotResult as the only extra object; delivery is asynchronous.
     */
    public static void doCallbackWithData(BasicCallback callback, int code, String desc, Object data) {
        sendCallback(callback, code, desc, data);
    }

    /**
     * Logs the code and description before the asynchronous dispatch.
     */
    public static void errorLog(BasicCallback callback, int code, String desc) {
        Logger.info(strings[2], code + " " + desc);
        sendCallback(callback, code, desc);
    }

    /**
     * GetUserInfoCallback goes through the BasicCallback path, with info as the only extra object,
     * on the executor the callback chooses.
     */
    public static void invokeUserInfoCallback(GetUserInfoCallback callback, int code, String desc, UserInfo info) {
        sendCallback(callback, code, desc, info);
    }
}
