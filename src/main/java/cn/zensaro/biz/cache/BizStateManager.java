/*
 * Tracks a set of user ids for each group id in memory, loading each set from GroupHandler on
 * first use under a storage key built from the group id. addUser adds to the set and writes
 * through GroupHandler only when the id was new. removeCached filters a caller's collection
 * against the set, and saveAll bulk-inserts messages under the same key. addCached changes memory
 * only, and clear drops every set so the next access reloads from storage.
 */
package cn.zensaro.biz.cache;

import cn.zensaro.biz.conversation.ConversationDb;
import cn.zensaro.biz.conversation.GroupHandler;
import cn.zensaro.biz.request.proto.MessageDatabase;
import cn.zensaro.biz.util.SetUtils;
import cn.zensaro.core.log.Logger;
import cn.zensaro.core.task.Result;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class BizStateManager {
    private static BizStateManager instance = null;

    public static synchronized BizStateManager getInstance() {
        if (instance == null) {
            instance = new BizStateManager();
        }
        return instance;
    }

    /**
     * One set per group id. The set object loaded on first use is reused and changed by addUser
     * and addCached.
     */
    private Map<Long, Set<Long>> userSets = new HashMap();

    private BizStateManager() {

    }

    /**
     * 根据 groupId 取得内存里的集合, 内存里没有时按 key 从存储加载
     */
    private Set<Long> getUserSet(long groupId) {
        Set<Long> set = userSets.get(groupId);
        if (set == null) {
            String key = buildKey(groupId);
            set = GroupHandler.loadIds(key);
            userSets.put(groupId, set);
        }
        return set;

    }

    /**
     * Group 0 maps to the fixed key STRINGS[1]. Any other id becomes STRINGS[0] followed by
     * ConversationDb.encode of its decimal form with an empty second argument. Example: 42 gives
     * STRINGS[0] plus encode("42", "").
     */
    private static String buildKey(long groupId) {
        if (0 != groupId) {
            return new StringBuilder(STRINGS[0]).append(ConversationDb.encode(String.valueOf(groupId), "")).toString();
        }
        return STRINGS[1];
    }

    public final Result<Long> addUser(long groupId, long userId, long messageId) {
        String key = buildKey(groupId);
        Set<Long> userSet = getUserSet(groupId);
        SetUtils.prepare(userSet, key);
        // A duplicate id leaves storage untouched and returns null, so callers must handle a null
        // Result.
        if (userSet.add(userId)) {
            return GroupHandler.insertId(userId, messageId, key);
        }
        return null;
    }

    /**
     * 从 @userIds 中移除内存集合里已存在的 id
     * 会更改 @userIds 的值
     */
    public final Collection<Long> removeCached(long groupId, Collection<Long> userIds) {
        Collection<Long> userIds2;

        // An empty input is logged and returned as is, without loading the group's set.
        if (userIds.isEmpty()) {
            Logger.info(STRINGS[3], STRINGS[2]);
            return userIds;
        }
        userIds2 = getUserSet(groupId);

        Logger.info(STRINGS[3], new StringBuilder(STRINGS[5]).append(groupId).append(STRINGS[4]).append(userIds2).toString());
        // Changes the caller's collection in place and returns that same instance. Ids already in
        // memory are removed.
        userIds.removeAll(userIds2);
        return userIds;
    }

    public final boolean contains(long groupId, long userId) {
        Set<Long> userSet = getUserSet(groupId);
        if (userSet != null) {
            return userSet.contains(userId);
        }
        return false;
    }

    public final Result<Void> saveAll(long groupId, Collection<MessageDatabase.SyncMessage> messages) {
        // Null or empty input returns Result.of(null) without building a key or loading the set.
        if (messages == null || messages.isEmpty()) {
            return Result.of(null);
        }
        String key = buildKey(groupId);
        // Loads the group's set and passes it to SetUtils.prepare with the key before the bulk
        // insert.
        SetUtils.prepare(getUserSet(groupId), key);
        return GroupHandler.insertAll(messages, key, groupId);
    }

    public final void clear() {
        userSets.clear();
    }

    public final void addCached(long groupId, long userId) {
        // Memory only, with no write. A later addUser for the same id then finds it present,
        // returns null and does not persist it.
        getUserSet(groupId).add(userId);
    }

    /**
     * Six strings: STRINGS[0] and STRINGS[1] build storage keys, STRINGS[3] is the log tag, and
     * STRINGS[2], STRINGS[4] and STRINGS[5] are log text.
     */
    private final static String STRINGS[];
    static {
        // Same scheme as the other cache class: the default branch fills slot 0, cases 0 to 3 fill
        // slots 1 to 4, and case 4 fills slot 5, publishes STRINGS and exits.
        String signatures[] = new String[6];
        String buffer = "";
        int index = -1;
        int offset = 0;
        outer:
        while (true) {
            char op_chars[] = buffer.toCharArray();
            int op_chars_len = op_chars.length;
            int i = 0;
            boolean cond = op_chars_len <= 1 ? true : false;
            while (true) {
                if (cond) {
                    char op_char;
                    int idx = i;
                    do {
                        int key;
                        op_char = op_chars[i];
                        // The key repeats every five characters, chosen by position modulo 5.
                        switch (idx % 5) {
                            case 0:
                                key = 61;
                                break;

                            case 1:
                                key = 103;
                                break;

                            case 2:
                                key = 15;
                                break;

                            case 3:
                                key = 7;
                                break;

                            default:
                                key = 120;
                                break;
                        }
                        op_chars[i] = (char) (op_char ^ key);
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
                String signature = new String(op_chars).intern();
                switch (index) {
                    case 0:
                        signatures[offset] = signature;
                        buffer = "";
                        index = 1;
                        offset = 2;
                        continue outer;

                    case 1:
                        signatures[offset] = signature;
                        buffer = "";
                        index = 2;
                        offset = 3;
                        continue outer;

                    case 2:
                        signatures[offset] = signature;
                        buffer = "";
                        index = 3;
                        offset = 4;
                        continue outer;

                    case 3:
                        signatures[offset] = signature;
                        buffer = "";
                        index = 4;
                        offset = 5;
                        continue outer;

                    case 4:
                        signatures[offset] = signature;
                        STRINGS = signatures;
                        break outer;

                    default:
                        signatures[offset] = signature;
                        buffer = "";
                        index = 0;
                        offset = 1;
                        continue outer;
                }
            }
        }
    }
}
