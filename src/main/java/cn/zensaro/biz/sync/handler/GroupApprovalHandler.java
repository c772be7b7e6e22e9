/*
 * Turns group sync messages of types 56, 57 and 58 into events posted on EventBus2. onResponse
 * gathers the sender and recipient uids of the batch into pendingUids. doSync fetches those users
 * in one call, and its callback walks the messages. For each message it skips ones already
 * handled, builds and posts the matching event, and marks the message handled. The callback passed
 * to doSync is answered with code 0 after the loop.
 */
package cn.zensaro.biz.sync.handler;

import android.text.TextUtils;

import cn.zensaro.common.event.EventBus2;
import cn.zensaro.common.log.Logger;
import cn.zensaro.common.json.JsonParser;
import cn.zensaro.biz.manager.BizStateManager;
import cn.zensaro.biz.sync.proto.message.SyncMessage;
import cn.zensaro.biz.util.CallbackUtils;
import cn.zensaro.biz.util.IdUtils;
import com.google.gson.JsonObject;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.event.GroupApprovalEvent;
import cn.jpush.im.android.api.event.GroupApprovalRefuseEvent;
import cn.jpush.im.android.api.event.GroupApprovedNotificationEvent;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GroupApprovalHandler extends BaseSyncTask {

    /**
     * Six slots, filled once by the first static block; index 0 is the JSON key read for type 58,
     * and the rest are check arguments and log text.
     */
    private static final String[] STRINGS;
    private static final String TAG = GroupApprovalHandler.class.getSimpleName();
    /**
     * Set by the second static block and passed as the message of the final success callback.
     */
    private static final String RESULT_MESSAGE;
    /**
     * Insertion-ordered and free of duplicates, so a sender seen in two messages is requested
     * once.
     */
    private final Set<Long> pendingUids = new LinkedHashSet<Long>();

    // Decodes the obfuscated string table
    static {
        // Six slots are filled in order: the default branch fills slot 0, steps 0 to 3 fill slots
        // 1 to 4, and step 4 fills slot 5 and publishes the array.
        String[] decoded = new String[6];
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
                        // Key schedule by position modulo 5: slots 0 and 1 keep 12, slot 2 uses
                        // 121, slot 3 uses 83 and slot 4 uses 109.
                        int keySlot = keyIndex % 5;
                        int key = 12;
                        switch (keySlot) {
                            case 0:
                            case 1:
                                break;
                            case 2:
                                key = 121;
                                break;
                            case 3:
                                key = 83;
                                break;
                            default:
                                key = 109;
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
                    String value = new String(chars).intern();
                    switch (step) {
                        case 0:
                            decoded[index] = value;
                            encoded = "";
                            step = 1;
                            index = 2;
                            // Restarts the outer loop on the next encoded value.
                            continue decodeLoop;
                        case 1:
                            decoded[index] = value;
                            encoded = "";
                            step = 2;
                            index = 3;
                            continue decodeLoop;
                        case 2:
                            decoded[index] = value;
                            encoded = "";
                            step = 3;
                            index = 4;
                            continue decodeLoop;
                        case 3:
                            decoded[index] = value;
                            encoded = "";
                            index = 5;
                            step = 4;
                            continue decodeLoop;
                        case 4:
                            decoded[index] = value;
                            STRINGS = decoded;
                            break decodeLoop;
                        default:
                            decoded[index] = value;
                            encoded = "";
                            step = 0;
                            index = 1;
                            continue decodeLoop;
                    }
                }
                pending = 1;
            }
        }
    }

    // Decodes the message passed to the sync callback
    static {
        // Uses the same XOR scheme with its own five keys, repeating every five characters, on a
        // single string that becomes RESULT_MESSAGE.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int position = 0;
        if (length <= 1 || length > position) {
            do {
                int keyIndex = position;
                while (true) {
                    char ch = chars[position];
                    int key;
                    switch (keyIndex % 5) {
                        case 0:
                            key = 13;
                            break;
                        case 1:
                            key = 55;
                            break;
                        case 2:
                            key = 100;
                            break;
                        case 3:
                            key = 36;
                            break;
                        default:
                            key = 69;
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
            } while (length > position);
        }
        RESULT_MESSAGE = new String(chars).intern();
    }

    /**
     * Exactly three event types match; the switch in doSync has one case for each.
     */
    static boolean isGroupApprovalType(int type) {
        return type == 56 || type == 57 || type == 58;
    }

    @Override
    protected final void onResponse(String rid, List<SyncMessage> messages, int code) {
        // The sender and every recipient of each message go into one set, so doSync can fetch them
        // all in a single request.
        for (final SyncMessage message : messages) {
            pendingUids.add(message.getFromUid());
            pendingUids.addAll(message.getToUidList());
        }
    }

    @Override
    protected final void doSync(final List<SyncMessage> messages, final BasicCallback callback) {
        // The loop inside runs whatever responseCode is; the bulk fetch is not checked before
        // events are built.
        IdUtils.getUserInfoList(pendingUids, new GetUserInfoListCallback(false) {
            @Override
            public final void gotResult(int responseCode, String responseMessage, List<UserInfo> userInfos) {
                for (SyncMessage message : messages) {
                    // A failed check skips markEventHandled as well, so the message stays
                    // unhandled.
                    if (!CallbackUtils.checkInitialized(STRINGS[2])) {
                        Logger.warnAlways(TAG, STRINGS[3]);
                        continue;
                    }
                    Logger.infoAlways(TAG, STRINGS[5] + message.getEventId());
                    // Already-handled messages are skipped without being posted or marked again.
                    if (BizStateManager.getInstance().isEventHandled(0, message.getEventId())) {
                        Logger.info(TAG, STRINGS[1] + message.getEventId());
                        continue;
                    }
                    switch (message.getEventType()) {

                    case 56:
                        final GroupApprovalEvent.Builder groupApprovalEvent = new GroupApprovalEvent.Builder();
                        // Type 56 posts only when the recipient list is non-empty; with no
                        // recipients nothing is posted, yet the message is still marked handled
                        // below.
                        if (message.getToUidList() != null && !message.getToUidList().isEmpty()) {
                            groupApprovalEvent.setcTime(message.getCtime()).setDesc(message.getDescription().toStringUtf8()).setEventId(message.getEventId()).setEventType(message.getEventType()).setExtra(message.getExtra()).setGid(message.getGid()).setFromUid(message.getFromUid()).setToUidList(message.getToUidList())
                                    .setFromGid(message.getFromGid()).setReturnCode(message.getReturnCode());
                            // The event is posted inside this callback, after the sender fetch
                            // returns, and the fetch's code is ignored.
                            IdUtils.getUserInfo(message.getFromUid(), new GetUserInfoListCallback(false) {
                                @Override
                                public final void gotResult(int code, String msg, List<UserInfo> users) {
                                    EventBus2.getInstance().post(groupApprovalEvent.build());
                                }
                            });
                        }
                        break;

                    case 57:
                        final GroupApprovalRefuseEvent.Builder groupApprovalRefuseEvent = new GroupApprovalRefuseEvent.Builder();
                        groupApprovalRefuseEvent.setcTime(message.getCtime()).setDesc(message.getDescription().toStringUtf8()).setEventId(message.getEventId())
                                .setEventType(message.getEventType()).setExtra(message.getExtra())
                                .setGid(message.getGid()).setFromUid(message.getFromUid()).setToUidList(message.getToUidList())
                                .setFromGid(message.getFromGid()).setReturnCode(message.getReturnCode());
                        // Same pattern as type 56 but without the recipient check, so a refusal is
                        // posted even with an empty list.
                        IdUtils.getUserInfo(message.getFromUid(), new GetUserInfoListCallback(false) {
                            @Override
                            public final void gotResult(int code, String msg, List<UserInfo> users) {
                                EventBus2.getInstance().post(groupApprovalRefuseEvent.build());
                            }
                        });
                        break;

                    case 58:
                        long approvalEventId = 0;
                        String desc = message.getDescription().toStringUtf8();
                        // approvalEventId stays 0 when the description is empty or the JSON lacks
                        // the key.
                        if (!TextUtils.isEmpty(desc)) {
                            JsonObject event = JsonParser.fromJson(desc, JsonObject.class);
                            if (event.has(STRINGS[0])) {
                                approvalEventId = event.getAsJsonPrimitive(STRINGS[0]).getAsLong();
                            }
                        }
                        long fromGid = message.getFromGid();
                        long fromUid = message.getFromUid();
                        // The recipient list of the message is passed as the event's last
                        // argument.
                        List<Long> toGid = message.getToUidList();
                        GroupApprovedNotificationEvent groupApprovedNotificationEvent = new GroupApprovedNotificationEvent(false, approvalEventId, fromGid, fromUid, toGid);
                        EventBus2.getInstance().post(groupApprovedNotificationEvent);
                        break;

                    default:
                        Logger.warnAlways(TAG, STRINGS[4] + message.getEventType());
                        break;
                    }
                    // Every message reaching this point is marked with its ctime, including
                    // unknown types and type 56 without recipients.
                    BizStateManager.getInstance().markEventHandled(0, message.getEventId(), message.getCtime());
                }
                // Always reports code 0, even when responseCode was an error or messages were
                // skipped.
                CallbackUtils.doCallback(callback, 0, RESULT_MESSAGE);
            }
        });
    }
}
