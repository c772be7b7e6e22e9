/*
 * Turns client calls into request objects and hands them to RequestSender, and also covers login,
 * logout, heartbeat timing and connection-status checks. Most calls follow the same path: read the
 * logged-in uid from BizRuntime, fail the callback with 871300 when it is 0, build a request,
 * attach the callback, record it in pendingRequests under a caller-supplied long key, then send
 * it. The shared state is pendingRequests, the main-looper timerHandler that drives heartbeats,
 * and the identity in BizRuntime. Logout resets that identity to uid 0, so later calls fail the
 * login check. Login runs on TaskExecutor because it first waits in checkConnection. Heartbeats
 * begin with startHeartbeat and end with stopServices or logout.
 */
package cn.zensaro.biz.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jiguang.api.MultiSpHelper;
import cn.zensaro.biz.BizContext;
import cn.zensaro.biz.BizRuntime;
import cn.zensaro.biz.cache.AnnouncementCache;
import cn.zensaro.biz.cache.BizStateManager;
import cn.zensaro.biz.cache.ContactStore;
import cn.zensaro.biz.cache.LocalMessageStore;
import cn.zensaro.biz.chatroom.ChatMessage;
import cn.zensaro.biz.chatroom.LocalConversation;
import cn.zensaro.biz.httptask.task.AbstractTask;
import cn.zensaro.biz.httptask.task.GetGroupMembersTask;
import cn.zensaro.biz.httptask.task.GetTokenTask;
import cn.zensaro.biz.media.MediaDownloader;
import cn.zensaro.biz.notification.MessageNotifier;
import cn.zensaro.biz.request.helper.InitHelper;
import cn.zensaro.biz.request.helper.PendingStateCache;
import cn.zensaro.biz.request.helper.RequestStateManager;
import cn.zensaro.biz.request.impl.AbstractRequest;
import cn.zensaro.biz.request.impl.AddFriendRequest;
import cn.zensaro.biz.request.impl.AddFriendsBatchRequest;
import cn.zensaro.biz.request.impl.AddGroupAdminsRequest;
import cn.zensaro.biz.request.impl.AddGroupMembersRequest;
import cn.zensaro.biz.request.impl.AddToBlacklistRequest;
import cn.zensaro.biz.request.impl.ChangePasswordRequest;
import cn.zensaro.biz.request.impl.CreateChatRoomRequest;
import cn.zensaro.biz.request.impl.CreateGroupRequest;
import cn.zensaro.biz.request.impl.DeleteMembersRequest;
import cn.zensaro.biz.request.impl.GetBlacklistRequest;
import cn.zensaro.biz.request.impl.GetGroupInfoRequest;
import cn.zensaro.biz.request.impl.GetGroupListRequest;
import cn.zensaro.biz.request.impl.GetGroupMembersRequest;
import cn.zensaro.biz.request.impl.GetUserAvatarRequest;
import cn.zensaro.biz.request.impl.GetUserInfoRequest;
import cn.zensaro.biz.request.impl.GroupApprovalRequest;
import cn.zensaro.biz.request.impl.GroupOpRequest;
import cn.zensaro.biz.request.impl.HandleGroupRequest;
import cn.zensaro.biz.request.impl.HeartbeatRequest;
import cn.zensaro.biz.request.impl.LoginRequest;
import cn.zensaro.biz.request.impl.LogoutRequest;
import cn.zensaro.biz.request.impl.MembersOptionRequest;
import cn.zensaro.biz.request.impl.MembersTextRequest;
import cn.zensaro.biz.request.impl.MessageActionRequest;
import cn.zensaro.biz.request.impl.ModifyFriendRequest;
import cn.zensaro.biz.request.impl.RemoveFriendRequest;
import cn.zensaro.biz.request.impl.RemoveMembersRequest;
import cn.zensaro.biz.request.impl.ResetUnreadCountRequest;
import cn.zensaro.biz.request.impl.SendChatRoomMessageRequest;
import cn.zensaro.biz.request.impl.SendGroupMessageRequest;
import cn.zensaro.biz.request.impl.SendMessageRequest;
import cn.zensaro.biz.request.impl.SendSingleMessageRequest;
import cn.zensaro.biz.request.impl.SetGroupAdminsRequest;
import cn.zensaro.biz.request.impl.SetGroupFlagRequest;
import cn.zensaro.biz.request.impl.SetGroupMembersRequest;
import cn.zensaro.biz.request.impl.SetGroupNameRequest;
import cn.zensaro.biz.request.impl.SetGroupNoticeRequest;
import cn.zensaro.biz.request.impl.SetMemberFlagRequest;
import cn.zensaro.biz.request.impl.SetMemberRolesRequest;
import cn.zensaro.biz.request.impl.SetUserRemarkRequest;
import cn.zensaro.biz.request.impl.StartSessionRequest;
import cn.zensaro.biz.request.impl.SubmitRequest;
import cn.zensaro.biz.request.impl.SyncFriendStateRequest;
import cn.zensaro.biz.request.impl.SyncResultRequest;
import cn.zensaro.biz.request.impl.UpdateFriendStateRequest;
import cn.zensaro.biz.request.impl.UpdateGroupInfoRequest;
import cn.zensaro.biz.request.impl.UpdateGroupOwnerRequest;
import cn.zensaro.biz.request.impl.UpdateMemberRolesRequest;
import cn.zensaro.biz.request.impl.UpdateUserExtrasRequest;
import cn.zensaro.biz.request.impl.UpdateUserInfoRequest;
import cn.zensaro.biz.request.impl.UpdateUserListRequest;
import cn.zensaro.biz.request.impl.UpdateUsersBatchRequest;
import cn.zensaro.biz.request.impl.UploadBytesRequest;
import cn.zensaro.biz.request.impl.UploadFileRequest;
import cn.zensaro.biz.request.impl.UserActionRequest;
import cn.zensaro.biz.request.impl.UserDefaultActionRequest;
import cn.zensaro.biz.session.SessionCache;
import cn.zensaro.biz.store.ConversationStore;
import cn.zensaro.biz.store.file.FileEntry;
import cn.zensaro.biz.sync.SyncManager;
import cn.zensaro.biz.sync.SyncScheduler;
import cn.zensaro.biz.util.CallbackUtils;
import cn.zensaro.biz.util.FileNameUtils;
import cn.zensaro.biz.util.IdUtils;
import cn.zensaro.biz.util.CallbackUtils.LongComparator;
import cn.zensaro.core.log.Logger;
import cn.zensaro.core.task.TaskExecutor;
import cn.zensaro.data.db.DbTransaction;
import com.google.protobuf.ByteString;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.callback.PublishAnnouncementCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.content.CompoundContent;
import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.GroupApprovalEvent;
import cn.jpush.im.android.api.model.ChatRoomInfo;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Has only static members, so every caller in the process shares one pendingRequests map and one
 * heartbeat handler.
 */
public final class GroupRequests {

    /**
     * The what value that tags heartbeat ticks; hasMessages and removeMessages use it to find a
     * pending beat.
     */
    private static final int HEARTBEAT_MESSAGE = 1;
    /**
     * Upper bound in milliseconds on how long checkConnection keeps waiting while the stored
     * status is still -1.
     */
    private static final long STATUS_CODE_TIMEOUT = 30000L;
    /**
     * Sleep between status polls; with the 30000 ms timeout this allows at most 15 sleeps before
     * giving up.
     */
    private static final long STATUS_CODE_CHECK_STEP = 2000L;

    public static void uploadFile(FileEntry file, BasicCallback callback, long add) {
        long uid = BizRuntime.getUid();
        // A uid of 0 means no user is logged in; each callback-taking method here then fails with
        // 871300 before building anything, so nothing is registered or sent.
        if (uid == 0) {
            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }
        // The null-file check comes after the login check, so a logged-out call with a null file
        // reports 871300, not 871320.
        if (file == null) {
            Logger.warn(strings[2], strings[54]);
            CallbackUtils.errorLog(callback, 871320, strings[53]);
            return;
        }
        UploadFileRequest req = new UploadFileRequest(uid, file, add);
        req.setCallback(callback);
        // The entry is stored before the send, so it already exists when RequestSender runs; a
        // later put with the same add replaces this entry in the map.
        pendingRequests.put(add, req);
        Context context = BizContext.context;
        RequestSender.send(req);
    }

    /**
     * Uses no caller key; the request is filed under the current server time, which is also passed
     * into the request itself.
     */
    public static void uploadBytes(ByteString bytes, boolean isVoice, RequestCallback<ByteString> callback) {
        long uid = BizRuntime.getUid();
        if (uid == 0) {
            Logger.debug(strings[2], strings[57]);
            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }
        if (bytes == null) {
            Logger.error(strings[2], strings[56]);
            CallbackUtils.errorLog(callback, 871301, strings[55]);
            return;
        }
        // This single time value is both the request's time argument and its pendingRequests key,
        // so the two always match.
        long serverTime = CallbackUtils.getServerTime();
        UploadBytesRequest req = new UploadBytesRequest(uid, serverTime, isVoice, bytes);
        req.setCallback(callback);

        pendingRequests.put(serverTime, req);
        Context context = BizContext.context;
        RequestSender.send(req);
    }

    public static void createChatRoom(ChatRoomInfo chatRoomInfo, long add, RequestCallback<Conversation> callback) {
        long uid = BizRuntime.getUid();
        if (uid == 0) {
            Logger.debug(strings[2], strings[39]);
            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }

        // Takes chatRoomInfo as given with no null check; note that the constructor takes uid
        // before add.
        CreateChatRoomRequest req = new CreateChatRoomRequest(chatRoomInfo, uid, add);
        req.setCallback(callback);
        pendingRequests.put(add, req);
        Context context = BizContext.context;

        RequestSender.send(req);
    }

    /**
     * The first argument is passed on as the target id, and cachedMsgId becomes the key the
     * request is registered under.
     */
    public static CallResult sendMessage(long add, Message message, long cachedMsgId) {
        return doSendMessage(add, null, message, cachedMsgId);
    }

    public static CallResult sendMessage(long add, Message message, MessageSendingOptions options, long cachedMsgId) {
        return doSendMessage(add, options, message, cachedMsgId);
    }

    /**
     * Differs from the previous overload only in the order of options and message; both forward
     * the same values to doSendMessage.
     */
    public static CallResult sendMessage(long add, MessageSendingOptions options, Message message, long cachedMsgId) {
        return doSendMessage(add, options, message, cachedMsgId);
    }

    /**
     * The returned CallResult only says whether the request was dispatched; the server outcome
     * arrives later through the request registered under add.
     */
    private static CallResult doSendMessage(long targetId, MessageSendingOptions options, Message msg, long add) {
        long uid = BizRuntime.getUid();
        CallResult result = new CallResult();
        if (uid == 0) {
            Logger.debug(strings[2], strings[33] + uid);
            return result.setCode(871300).setMessage(strings[1]);
        }
        else {
            String content;
            // Works on a clone so that clearing local paths below leaves the caller's message
            // intact; the original msg is still what the request constructors receive.
            ChatMessage cMessage = (ChatMessage) ((ChatMessage) msg).clone();

            //clear local info
            switch (cMessage.getContentType()) {
                // Image messages drop both the thumbnail and the full local path, so no device
                // file paths end up in the serialized content.
                case image:
                    ImageContent iContent = (ImageContent) cMessage.getContent();
                    iContent.setLocalThumbnailPath(null);
                    iContent.setLocalPath(null);
                    break;
                case voice:
                    VoiceContent vContent = (VoiceContent) cMessage.getContent();
                    vContent.setLocalPath(null);
                    break;
                case file:
                    FileContent fContent = (FileContent) cMessage.getContent();
                    fContent.setLocalPath(null);
                    break;
                default:
                    break;
            }
            // Runs after the switch for any content type, so compound content has its local info
            // cleared even though no switch case matched it.
            if (cMessage.getContent() instanceof CompoundContent) {
                CompoundContent cContent = (CompoundContent) cMessage.getContent();
                cContent.clearLocalInfosWhenSend();
            }

            if (cMessage != null) {
                Logger.verbose(strings[38], strings[32] + cMessage.toString());
                // toContentString produces the payload string that goes into the request; its
                // length is logged below.
                content = cMessage.toContentString();
                Logger.verbose(strings[38], strings[34] + content);
            }
            else
                content = null;

            Logger.debug(strings[2], strings[36] + content.length());
            // A payload without the marker string at index 37 is rejected with 871318, and nothing
            // is registered or sent.
            if (!content.contains(strings[37])) {//content error
                return result.setCode(871318).setMessage(strings[35]);
            }

            // The target type comes from the original message; single and group requests also get
            // the sending options, while the chatroom request gets none and takes uid before add.
            ConversationType type = msg.getTargetType();
            SendMessageRequest req = null;
            switch (type) {
                case single:
                    req = new SendSingleMessageRequest(targetId, content, add, uid, options, msg);
                    break;
                case group:
                    req = new SendGroupMessageRequest(targetId, content, add, uid, options, msg);
                    break;
                case chatroom:
                    req = new SendChatRoomMessageRequest(targetId, content, uid, add, msg);
                    break;
                default:
                    break;
            }
            pendingRequests.put(add, req);
            Context context = BizContext.context;
            RequestSender.send(req);
            // Code 0 here means only that the request was handed to RequestSender.
            return result.setCode(0).setMessage(strings[31]);
        }
    }

    public static void addGroupMembers(long groupId, List<Long> memberIds, long add, BasicCallback callback) {
        long uid = BizRuntime.getUid();
        if (uid == 0) {
            Logger.debug(strings[2], strings[0] + uid);
            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }

        // The member list is passed through unchanged; no empty or duplicate check happens here.
        AddGroupMembersRequest req = new AddGroupMembersRequest(groupId, memberIds, add, uid);
        req.setCallback(callback);
        pendingRequests.put(add, req);
        RequestSender.send(req);
    }

    public static void reportLogout(String key, long add) {
        // The request is built, and so reads the uid, before the clearing steps below; logout
        // later sets the uid to 0, so doing this afterward would send the logout with uid 0.
        RequestSender.send(new LogoutRequest(key, add, BizRuntime.getUid()));

        // clear all resources
        ConversationStore.clearAll();
        // Queued tasks are dropped before caches and identity are reset; tasks that are already
        // running are not affected.
        clearPendingTasks();
        logout();
        // Context reset comes last, after logout has already stopped services and cleared every
        // cache.
        BizContext.reset();
    }

    public static void changePassword(String oldPwd, String newPwd, long uid, long add, BasicCallback callback) {
        long id = BizRuntime.getUid();
        if (id == 0) {
            Logger.debug(strings[2], strings[10]);
            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }

        // The uid parameter names the account whose password changes, while id, the logged-in
        // user, is passed separately as the sender.
        ChangePasswordRequest req = new ChangePasswordRequest(uid, oldPwd, newPwd, add, id);
        req.setCallback(callback);
        pendingRequests.put(add, req);

        RequestSender.send(req);
    }

    public static void createGroup(String name, String desc, Integer userCtrlFlag, int permission, int visible, String id, long add, CreateGroupCallback callback) {
        long uid = BizRuntime.getUid();
        if (uid == 0) {
            Logger.debug(strings[2], strings[17] + uid);
            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }

        // The constructor takes visible before permission, the reverse of this method's parameter
        // order; the string id is passed through untouched.
        CreateGroupRequest req = new CreateGroupRequest(name, desc, userCtrlFlag, visible, permission, id, add, uid);
        req.setCallback(callback);
        pendingRequests.put(add, req);

        RequestSender.send(req);
    }

    public static void deleteMembers(long groupId, List<Long> memberIds, long add, BasicCallback callback) {
        long uid = BizRuntime.getUid();
        if (uid == 0) {
            Logger.debug(strings[2], strings[16] + uid);

            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }

        DeleteMembersRequest req = new DeleteMembersRequest(groupId, memberIds, add, uid);
        req.setCallback(callback);
        pendingRequests.put(add, req);

        RequestSender.send(req);
    }

    public static void removeFriendAccount(long id, long add, BasicCallback callback) {
        long uid = BizRuntime.getUid();
        if (uid == 0) {
            Logger.debug(strings[2], strings[11]);

            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }
        // A user cannot target their own account: id equal to the logged-in uid fails with 871317
        // and nothing is sent.
        if (id == uid) {
            Logger.debug(strings[2], strings[12] + uid);
            CallbackUtils.errorLog(callback, 871317, strings[8]);
            return;
        }
        RemoveFriendRequest req = new RemoveFriendRequest(id, add, uid);
        req.setCallback(callback);
        pendingRequests.put(add, req);
        RequestSender.send(req);
    }

    public static void modifyFriend(long id, long add, BasicCallback callback) {
        long uid = BizRuntime.getUid();
        if (uid == 0) {
            Logger.debug(strings[2], strings[18] + id);
            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }

        ModifyFriendRequest req = new ModifyFriendRequest(id, add, uid);
        req.setCallback(callback);
        pendingRequests.put(add, req);

        RequestSender.send(req);
    }

    public static void handleGroupApproval(Collection<GroupApprovalEvent> events, long add, BasicCallback callback) {
        long uid = BizRuntime.getUid();
        if (uid == 0) {
            Logger.debug(strings[2], strings[30] + uid);
            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }

        // The whole collection of approval events travels in one request under a single key.
        GroupApprovalRequest req = new GroupApprovalRequest(events, uid, add);
        req.setCallback(callback);
        pendingRequests.put(add, req);
        RequestSender.send(req);
    }

    public static void login(final Context context, final String username, final String password, final long add, final BasicCallback callback) {
        // The whole flow runs on TaskExecutor because checkConnection can sleep for up to 30
        // seconds; any failure reaches the callback from that worker thread.
        TaskExecutor.submit(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // When the connection status is not 0, checkConnection has already reported the
                // mapped error to the callback, so this just stops.
                if (!checkConnection(context, callback)) {
                    return null;
                }
                // Only a username that differs from the stored one starts a fresh login; the
                // stored identity and queued work are discarded first.
                if (!username.equals(BizRuntime.getUsername())) {
                    // This clears the TaskExecutor queue, but the current task is already running
                    // and is therefore not removed.
                    clearPendingTasks();
                    logout();
                    // The password goes through FileNameUtils.encode before it is placed in the
                    // request.
                    String pwd = FileNameUtils.encode(password);
                    LoginRequest loginRequest = new LoginRequest(username, pwd, JMessageClient.getSdkVersionString(), add);
                    loginRequest.setCallback(callback);
                    pendingRequests.put(add, loginRequest);
                    RequestSender.send(loginRequest);
                    return null;
                }
                // Same user: the callback gets code 0 with SAME_USER_MESSAGE and no request is
                // sent.
                CallbackUtils.errorLog(callback, 0, SAME_USER_MESSAGE);
                return null;
            }
        });
    }

    public static void addToBlacklist(long id, long add) {
        // This and the next three senders do no login check, take no callback and register
        // nothing; the uid is read at call time and can be 0.
        RequestSender.send(new AddToBlacklistRequest(id, add, BizRuntime.getUid()));
    }

    public static void reportSyncResult(long id, long add) {
        RequestSender.send(new SyncResultRequest(id, add, BizRuntime.getUid()));
    }

    public static void sendHeartbeat(long flag, long key, long token, int version, long serverTime) {
        // PollHandler calls this on each tick with values it reads fresh from BizRuntime.
        RequestSender.send(new HeartbeatRequest(flag, key, token, version, serverTime, BizRuntime.getUid()));
    }

    public static void handleGroupRequest(long groupId, long uid, long add, BasicCallback callback) {
        long id = BizRuntime.getUid();
        if (id == 0) {
            Logger.debug(strings[2], strings[42] + id);
            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }

        // The uid parameter is the member the request concerns; id, the logged-in user, is passed
        // as the sender.
        HandleGroupRequest req = new HandleGroupRequest(groupId, uid, add, id);
        req.setCallback(callback);
        pendingRequests.put(add, req);
        RequestSender.send(req);
    }

    public static void updateFriendState(final long id, final int state, final boolean source, final long serverTime, final BasicCallback callback) {
        long uid = BizRuntime.getUid();
        if (uid == 0) {
            Logger.debug(strings[2], strings[70] + uid);
            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }

        UpdateFriendStateRequest req = new UpdateFriendStateRequest(id, state, source, serverTime, uid);
        req.setCallback(callback);
        // Keyed by serverTime rather than a separate add value; the same time is also passed into
        // the request.
        pendingRequests.put(serverTime, req);
        RequestSender.send(req);
    }

    public static void updateGroupInfo(long groupId, long flag, long ctrl, long ps, int vible, String desc, long add, BasicCallback callback) {
        long uid = BizRuntime.getUid();
        if (uid == 0) {
            Logger.debug(strings[2], strings[22] + uid);
            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }
        // This flag-based overload uses its own request type; the name and description overload
        // further down goes through groupOp instead.
        UpdateGroupInfoRequest req = new UpdateGroupInfoRequest(groupId, flag, ctrl, ps, vible, desc, add, uid);
        req.setCallback(callback);
        pendingRequests.put(add, req);
        RequestSender.send(req);
    }

    public static void requestMessageAction(long targetId, long add, LocalConversation conversation, Message message, BasicCallback callback) {
        long uid = BizRuntime.getUid();
        if (uid == 0) {
            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }
        // The cast requires the message to be a ChatMessage; any other Message implementation
        // throws ClassCastException here.
        ChatMessage chatMessage = (ChatMessage) message;
        MessageActionRequest req = new MessageActionRequest(targetId, uid, add, conversation, chatMessage);
        req.setCallback(callback);
        pendingRequests.put(add, req);
        RequestSender.send(req);
    }

    public static void getGroupInfo(long groupId, long add, BasicCallback callback) {
        long uid = BizRuntime.getUid();
        if (uid == 0) {
            Logger.debug(strings[2], strings[5] + uid);

            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }

        GetGroupInfoRequest req = new GetGroupInfoRequest(groupId, add, uid);
        req.setCallback(callback);
        pendingRequests.put(add, req);
        RequestSender.send(req);
    }

    public static void setGroupName(long groupId, long uid, String name, long add, BasicCallback callback) {
        long id = BizRuntime.getUid();
        if (id == 0) {
            Logger.debug(strings[2], strings[68] + id);
                CallbackUtils.errorLog(callback, 871300, strings[1]);
                return;
            }
        // Target uid and logged-in id are passed separately, in the same way as in
        // handleGroupRequest.
        SetGroupNameRequest req = new SetGroupNameRequest(groupId, uid, name, add, id);
        req.setCallback(callback);
        pendingRequests.put(add, req);
        RequestSender.send(req);
    }
    public static void updateUserInfo(long type, String info, long add, BasicCallback callback) {
        long uid = BizRuntime.getUid();
        if (uid == 0) {
            Logger.debug(strings[2], strings[49] + uid);
            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }
        UpdateUserInfoRequest req = new UpdateUserInfoRequest(type, info, add, uid);
        req.setCallback(callback);
        pendingRequests.put(add, req);
        RequestSender.send(req);
    }

    /**
     * There is no add parameter, so the request is keyed by version.
     */
    public static void updateUserExtras(long birthday, String address, String signature,String choice, long version, BasicCallback callback) {
        long uid = BizRuntime.getUid();
        if (uid == 0) {
            Logger.debug(strings[2], strings[50] + uid);
            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }
        UpdateUserExtrasRequest req = new UpdateUserExtrasRequest(birthday, address, signature,choice, version, uid);

        req.setCallback(callback);
        pendingRequests.put(version, req);
        RequestSender.send(req);
    }

    public static void removeMembers(List<Long> ids, long add, BasicCallback callback) {
        long id = BizRuntime.getUid();
        if (id == 0) {
            Logger.debug(strings[2], strings[19] + id);
            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }
        // contains autoboxes id to Long and matches entries by value; a list that includes the
        // caller fails with 871317 and nothing is sent.
        if (ids.contains(id)) {
            Logger.debug(strings[2], strings[19] + id);
            CallbackUtils.errorLog(callback, 871317, strings[8]);
        } else {
            RemoveMembersRequest req = new RemoveMembersRequest(ids, add, id);
            req.setCallback(callback);
            pendingRequests.put(add, req);
            RequestSender.send(req);
        }
    }

    public static void updateUserList(List<Long> ids, long add, BasicCallback callback) {
        long id = BizRuntime.getUid();
        if (id == 0) {
            Logger.debug(strings[2], strings[7] + id);
            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }
        // Applies the same self-exclusion rule as removeMembers, but returns early instead of
        // using an else branch.
        if (ids.contains(id)) {
            Logger.debug(strings[2], strings[7] + id);
            CallbackUtils.errorLog(callback, 871317, strings[8]);
            return;
        }
        UpdateUserListRequest req = new UpdateUserListRequest(ids, add, id);
        req.setCallback(callback);
        pendingRequests.put(add, req);
        RequestSender.send(req);
    }

    public static void setMemberFlag(long groupId, int flag, long add, BasicCallback callback) {
        long uid = BizRuntime.getUid();
        if (uid == 0) {
            Logger.debug(strings[2], strings[47] + uid);
            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }

        SetMemberFlagRequest req = new SetMemberFlagRequest(groupId, flag, add, uid);
        req.setCallback(callback);
        pendingRequests.put(add, req);

        RequestSender.send(req);
    }

    public static void setGroupFlag(long groupId, String ext, boolean scope, long add, BasicCallback callback) {
        long uid = BizRuntime.getUid();
        if (uid == 0) {
            Logger.debug(strings[2], strings[6] + uid);
            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }
        SetGroupFlagRequest req = new SetGroupFlagRequest(groupId, ext, scope, add, uid);
        req.setCallback(callback);
        pendingRequests.put(add, req);
        RequestSender.send(req);
    }

    public static void setGroupMembers(long groupId, List<Long> ids, long add, BasicCallback callback) {
        long uid = BizRuntime.getUid();
        if (uid == 0) {
            Logger.debug(strings[2], strings[43] + uid);
            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }

        SetGroupMembersRequest req = new SetGroupMembersRequest(groupId, ids, add, uid);
        req.setCallback(callback);
        pendingRequests.put(add, req);

        RequestSender.send(req);
    }

    public static void setMembersText(long groupId, List<Long> ids, String text, long add, BasicCallback callback) {
        long uid = BizRuntime.getUid();
        if (uid == 0) {
            Logger.debug(strings[2], strings[14] + uid);
            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }
        // Sorts the caller's list in place with LongComparator, so the caller sees the reordered
        // list; an unmodifiable list makes Collections.sort throw UnsupportedOperationException.
        Collections.sort(ids, new LongComparator());
        MembersTextRequest req = new MembersTextRequest(groupId, ids, text, add, uid);
        req.setCallback(callback);
        pendingRequests.put(add, req);
        RequestSender.send(req);
    }

    public static void setMembersOption(long groupId, boolean enabled, List<Long> ids, long add, BasicCallback callback) {
        long uid = BizRuntime.getUid();
        if (uid == 0) {
            Logger.debug(strings[2], strings[52] + uid);
            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }
        MembersOptionRequest req = new MembersOptionRequest(groupId, enabled, ids, add, uid);
        req.setCallback(callback);
        pendingRequests.put(add, req);
        RequestSender.send(req);
    }

    public static void getUserInfo(long id, long add, BasicCallback callback) {
        long uid = BizRuntime.getUid();
        if (uid == 0) {
            Logger.debug(strings[2], strings[26] + uid);
            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }

        GetUserInfoRequest req = new GetUserInfoRequest(id, add, uid);
        req.setCallback(callback);
        pendingRequests.put(add, req);
        RequestSender.send(req);
    }

    public static void addFriendsBatch(long groupId, List<Long> ids, long add, BasicCallback callback) {
        long uid = BizRuntime.getUid();
        if (uid == 0) {
            Logger.debug(strings[2], strings[9] + uid);

            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }

        AddFriendsBatchRequest req = new AddFriendsBatchRequest(groupId, ids, add, uid);
        req.setCallback(callback);
        pendingRequests.put(add, req);
        RequestSender.send(req);
    }

    public static void updateUsersBatch(long groupId, List<Long> ids, long add, BasicCallback callback) {
        long uid = BizRuntime.getUid();
        if (uid == 0) {
            Logger.debug(strings[2], strings[51] + uid);
            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }
        UpdateUsersBatchRequest req = new UpdateUsersBatchRequest(groupId, ids, add, uid);
        req.setCallback(callback);
        pendingRequests.put(add, req);
        RequestSender.send(req);
    }

    public static void getGroupMembers(long groupId, long add, BasicCallback callback) {
        long uid = BizRuntime.getUid();
        if (uid == 0) {
            Logger.debug(strings[2], strings[48] + groupId);

            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }

        GetGroupMembersRequest req = new GetGroupMembersRequest(groupId, add, uid);
        req.setCallback(callback);
        pendingRequests.put(add, req);

        RequestSender.send(req);
    }

    public static void setMemberRoles(long groupId, List<Long> roles, long add, BasicCallback callback) {
        long uid = BizRuntime.getUid();
        if (uid == 0) {
            Logger.debug(strings[2], strings[27] + uid);
            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }

        // Like the other role and admin requests, this constructor takes uid before add.
        SetMemberRolesRequest req = new SetMemberRolesRequest(groupId, roles, uid, add);
        req.setCallback(callback);
        pendingRequests.put(add, req);
        Context context = BizContext.context;

        RequestSender.send(req);
    }

    public static void updateMemberRoles(long groupId, List<Long> roles, long add, BasicCallback callback) {
        long uid = BizRuntime.getUid();
        if (uid == 0) {
            Logger.debug(strings[2], strings[74] + uid);
            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }

        UpdateMemberRolesRequest req = new UpdateMemberRolesRequest(groupId, roles, uid, add);
        req.setCallback(callback);
        pendingRequests.put(add, req);
        Context context = BizContext.context;

        RequestSender.send(req);
    }

    /**
     * There is no add parameter, so the request is keyed by the target id.
     */
    public static void submitUserRequest(int action, long id, BasicCallback callback) {
        long uid = BizRuntime.getUid();
        if (uid == 0) {
            Logger.debug(strings[2], strings[21]);
            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }
        AbstractRequest req = null;
        // Only action 1 selects UserActionRequest; any other value, for example 2 or 0, selects
        // UserDefaultActionRequest.
        if (action == 1) {
            req = new UserActionRequest(id, uid);
        } else {
            req = new UserDefaultActionRequest(id, uid);
        }

        req.setCallback(callback);
        pendingRequests.put(id, req);
        RequestSender.send(req);
    }

    public static void submitRequest(long id, int type, long add, BasicCallback callback) {
        long uid = BizRuntime.getUid();
        if (uid == 0) {
            Logger.debug(strings[2], strings[3] + uid);
            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }

        SubmitRequest req = new SubmitRequest(id, type, add, uid);
        req.setCallback(callback);
        pendingRequests.put(add, req);
        RequestSender.send(req);
    }

    public static void setUserRemark(long id, int type, String alias, long add, BasicCallback callback) {
        long uid = BizRuntime.getUid();
        if (uid == 0) {
            Logger.debug(strings[2], strings[69] + uid);
            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }
        SetUserRemarkRequest req = new SetUserRemarkRequest(id, type, alias, add, uid);
        req.setCallback(callback);
        pendingRequests.put(add, req);
        RequestSender.send(req);
    }

    public static void syncFriendState(long id, long time) {
        // Fire-and-forget, like addToBlacklist: no callback, no registration, and the uid is read
        // as is.
        RequestSender.send(new SyncFriendStateRequest(id, time, BizRuntime.getUid()));
    }

    public static void setGroupAdmins(long groupId, List<Long> adminArray, long add, BasicCallback callback) {
        long id = BizRuntime.getUid();
        if (id == 0) {
            Logger.debug(strings[2], strings[41] + id);
            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }
        SetGroupAdminsRequest req = new SetGroupAdminsRequest(groupId, adminArray, id, add);
        req.setCallback(callback);
        pendingRequests.put(add, req);
        Context context = BizContext.context;
        RequestSender.send(req);
    }

    public static void setGroupNotice(long groupId, long add, BasicCallback callback) {
        long uid = BizRuntime.getUid();
        if (uid == 0) {
            Logger.debug(strings[2], strings[44] + groupId);

            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }

        // Also rejects the call with 871317 when the logged-in uid equals groupId.
        if (uid == groupId) {
            Logger.debug(strings[2], strings[45] + uid);
            CallbackUtils.errorLog(callback, 871317, strings[8]);
            return;
        }

        SetGroupNoticeRequest req = new SetGroupNoticeRequest(groupId, add, uid);
        req.setCallback(callback);
        pendingRequests.put(add, req);
        RequestSender.send(req);
    }

    public static void getGroupList(long uid, long add, BasicCallback callback) {
        long id = BizRuntime.getUid();
        if (id == 0) {
            Logger.debug(strings[2], strings[13] + uid);

            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }

        // The uid parameter is the user whose groups are listed; id is the logged-in sender.
        GetGroupListRequest req = new GetGroupListRequest(uid, add, id);
        req.setCallback(callback);
        pendingRequests.put(add, req);

        RequestSender.send(req);
    }

    public static void updateGroupOwner(long groupId, long adminUid, BasicCallback callback) {
        long uid = BizRuntime.getUid();
        if (uid == 0) {
            Logger.debug(strings[2], strings[59] + groupId);

            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }

        // Uses the same 871317 rejection as setGroupNotice when the logged-in uid equals groupId.
        if (uid == groupId) {
            Logger.debug(strings[2], strings[58] + uid);

            CallbackUtils.errorLog(callback, 871317, strings[8]);
            return;
        }

        UpdateGroupOwnerRequest req = new UpdateGroupOwnerRequest(groupId, adminUid, uid);
        req.setCallback(callback);
        // There is no add parameter, so the request is keyed by adminUid.
        pendingRequests.put(adminUid, req);

        RequestSender.send(req);
    }

    public static void addFriend(long id, int src, String note, long add, BasicCallback callback) {
        long uid = BizRuntime.getUid();
        if (uid == 0) {
            Logger.debug(strings[2], strings[29]);
            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }

        // Adding oneself is refused with 871317 before any request is built.
        if (id == uid) {
            Logger.debug(strings[2], strings[28] + uid);
            CallbackUtils.errorLog(callback, 871317, strings[8]);
            return;
        }

        AddFriendRequest req = new AddFriendRequest(id, src, note, add, uid);
        req.setCallback(callback);
        pendingRequests.put(add, req);
        RequestSender.send(req);
    }

    /**
     * Takes no callback, so the skip cases below only log a warning; the request is sent without
     * being registered in pendingRequests.
     */
    public static void resetUnreadCount(Conversation conversation, int count, long serverTime) {
        long uid = BizRuntime.getUid();
        // Skips both when no one is logged in and when there is nothing to reset, since a count of
        // 0 has no effect.
        if (uid == 0 || count == 0) {
            Logger.warn(strings[2], strings[72] + uid + strings[71] + count);
            return;
        }

        long id = 0;
        int type = 0;

        Object obj = conversation.getTargetInfo();
        ConversationType t = conversation.getType();
        // The conversation type picks the target id and a numeric type code; for example, a single
        // chat with user 42 sends id 42 and type 3, and a group chat sends the group id with type
        // 4.
        switch (t) {
            case single:
                UserInfo user = (UserInfo) obj;
                id = user.getUserID();
                type = 3;
                break;
            case group:
                GroupInfo groupInfo = (GroupInfo) obj;
                id = groupInfo.getGroupID();
                type = 4;
                break;
            // Chatroom unread counts are not reported, so this returns after logging without
            // sending anything.
            case chatroom:
                Logger.info(strings[2], strings[73]);
                return;
            default:
                break;
        }
        ResetUnreadCountRequest req = new ResetUnreadCountRequest(id, type, count, serverTime, uid);
        Context context = BizContext.context;
        RequestSender.send(req);
    }

    public static void getUserAvatar(long id, long add, BasicCallback callback) {
        long uid = BizRuntime.getUid();
        if (uid == 0) {
            Logger.debug(strings[2], strings[40] + id);
            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }

        GetUserAvatarRequest req = new GetUserAvatarRequest(id, add, uid);
        req.setCallback(callback);
        pendingRequests.put(add, req);
        RequestSender.send(req);
    }

    /**
     * Does nothing when the uid is 0, so it must run before the uid is reset; logout calls it for
     * that reason.
     */
    public static void stopServices() {
        if (0 != BizRuntime.getUid()) {
            Logger.trace(strings[2], strings[23]);
            timerHandler.removeMessages(HEARTBEAT_MESSAGE);
            SyncManager.getInstance().stop();
            SyncScheduler.getInstance().stop();
        }
    }


    public static void startHeartbeat() {
        // The hasMessages check keeps at most one heartbeat chain alive; the first beat fires 2000
        // ms later.
        if (!timerHandler.hasMessages(HEARTBEAT_MESSAGE) && 0 != BizRuntime.getUid()) {
            Logger.trace(strings[2], strings[20]);
            timerHandler.sendEmptyMessageDelayed(HEARTBEAT_MESSAGE, 2000L);
        }
    }

    /**
     * Drops any pending beat and schedules the next one 30000 ms out; after that, PollHandler
     * keeps a 300000 ms rhythm.
     */
    public static void restartHeartbeat() {
        if (0 != BizRuntime.getUid()) {
            timerHandler.removeMessages(HEARTBEAT_MESSAGE);
            Logger.trace(strings[2], strings[46]);
            timerHandler.sendEmptyMessageDelayed(HEARTBEAT_MESSAGE, 30000L);
        }
    }

    /**
     * Clears caches and session state in this order, calling stopServices while the uid is still
     * nonzero so the heartbeat and sync really stop; the uid is reset last.
     */
    public static void logout() {
        SessionCache.clear();
        MessageNotifier.getInstance().clear();
        PendingStateCache.entries.clear();
        LocalMessageStore.getInstance().clearCache();
        ContactStore.getInstance().clearCache();
        IdUtils.reset();
        AnnouncementCache.getInstance().clear();
        stopServices();
        GetTokenTask.resetFlag();
        BizStateManager.getInstance().clear();
        RequestStateManager.getInstance().clear();
        GetGroupMembersTask.clearGidCache();
        BizRuntime.setUsername("");
        BizRuntime.setSessionKey("");
        BizRuntime.setSessionSecret("");
        // From here on, every method with a login check fails with 871300, and startHeartbeat and
        // stopServices do nothing.
        BizRuntime.setUid(0L);
    }

    /**
     * Removes only tasks still waiting in each queue; running tasks continue. The casts assume
     * each executor is a ThreadPoolExecutor, and throw ClassCastException otherwise.
     */
    private static void clearPendingTasks() {
        ((ThreadPoolExecutor) TaskExecutor.executor).getQueue().clear();
        DbTransaction.clearPending();
        ((ThreadPoolExecutor) MediaDownloader.executor).getQueue().clear();
        ((ThreadPoolExecutor) AbstractTask.httpTaskExecutor).getQueue().clear();
    }

    /**
     * Returns false with nothing sent when no one is logged in; true means only that the session
     * request was dispatched.
     */
    public static boolean startSession(Context context, String appKey, long serverTime) {
        long uid = BizRuntime.getUid();
        if (uid == 0) {
            return false;
        }
        // The stored init flag defaults to false when it is absent.
        boolean isInit = MultiSpHelper.getBoolean(context.getApplicationContext(), strings[25], false);
        // Initialization runs only when checkLogin passes and the init flag is still false.
        if (CallbackUtils.checkLogin(strings[24])) {
            if (!isInit) {
                InitHelper.initialize(context, true);
            }
        }

        StartSessionRequest snReq = new StartSessionRequest(appKey, serverTime, uid);
        // Keyed by serverTime and sent without a callback.
        pendingRequests.put(serverTime, snReq);
        RequestSender.send(snReq);
        return true;
    }

    /**
     * Blocking: it may sleep for up to 30 seconds, which is why login calls it from a worker task.
     * Returns true only when the stored status is 0.
     */
    public static boolean checkConnection(Context context, BasicCallback callback) {
        int status = MultiSpHelper.getInt(context, strings[61], -1);
        // wait until the connection status is known or the timeout passes
        long duration = 0;
        // Worked case: if the status stays -1, the loop sees duration 0, 2000, up to 28000, so
        // there are 15 sleeps, about 30 seconds, and the result maps to 871504.
        while (-1 == status && duration < STATUS_CODE_TIMEOUT) {
            try {
                Thread.sleep(STATUS_CODE_CHECK_STEP);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            status = MultiSpHelper.getInt(context, strings[61], -1);
            duration += STATUS_CODE_CHECK_STEP;
        }

        String msg;
        boolean error = true;

        // Raw statuses 1005 to 1009 are translated into 8715xx codes, for example 1008 becomes
        // 871502; an unlisted value such as 1010 keeps its raw code and gets the generic message
        // at index 60.
        switch (status) {
            case -1:
                status = 871504;
                msg = strings[62];
                break;
            case 0:
                status = 0;
                msg = strings[31];
                error = false;
                break;
            case 1005:
                status = 871501;
                msg = strings[64];
                break;
            case 1006:
                status = 871505;
                msg = strings[63];
                break;
            case 1007:
                status = 871506;
                msg = strings[67];
                break;
            case 1008:
                status = 871502;
                msg = strings[66];
                break;
            case 1009:
                status = 871503;
                msg = strings[65];
                break;
            default:
                msg = strings[60];
                break;
        }

        // Only failures reach the callback; on success the callback is left untouched so the
        // caller can go on to use it.
        if (error) {
            CallbackUtils.errorLog(callback, status, msg);
        }
        return !error;
    }

    /**
     * Runs handleMessage on the looper it is given, which is the main looper for timerHandler, so
     * the network work is moved onto TaskExecutor.
     */
    private static final class PollHandler extends Handler {

        /**
         * Uses its own string table and mask, separate from the outer class's strings.
         */
        private static final String[] strings = decode(new String[]{"", ""}, new int[]{62, 122, 37, 58, 58});

        PollHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(android.os.Message msg) {
            // Other what values skip the heartbeat and only reach the superclass handler.
            if (msg.what == HEARTBEAT_MESSAGE) {
                Logger.debug(strings[1], strings[0]);
                TaskExecutor.submit(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        long uid = BizRuntime.getUid();
                        Context context = BizContext.context;
                        // Flag, key and token are looked up for the uid read at this tick, so
                        // after a re-login the next beat uses the new user's values.
                        long flag = BizRuntime.getFlag(uid);
                        long key = BizRuntime.getKey(uid);
                        long token = BizRuntime.getToken(uid);
                        int version = BizRuntime.getVersion();
                        long serverTime = CallbackUtils.getServerTime();
                        sendHeartbeat(flag, key, token, version, serverTime);
                        // The reschedule lives inside the task, so if clearPendingTasks removes
                        // the queued task before it runs, the chain ends until startHeartbeat or
                        // restartHeartbeat is called. A Handler accepts posts from any thread, and
                        // the 300000 ms delay gives a five-minute interval.
                        PollHandler.this.sendEmptyMessageDelayed(HEARTBEAT_MESSAGE, 300000L);
                        return null;
                    }
                });
            }
            super.handleMessage(msg);
        }
    }

    public static void getUserBlacklist(long type, long add, BasicCallback callback) {
        long uid = BizRuntime.getUid();
        if (uid == 0) {
            Logger.debug(strings[2], strings[4]);
            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }
        // The constructor takes type, then uid, then add.
        GetBlacklistRequest req = new GetBlacklistRequest(type, uid, add);
        req.setCallback(callback);
        pendingRequests.put(add, req);
        Context context = BizContext.context;
        RequestSender.send(req);
    }

    /**
     * A small mutable result used by doSendMessage; both setters return this so that code and
     * message can be set in one chained expression.
     */
    public static final class CallResult {
        private int code;
        private String message;

        public CallResult setCode(int code) {
            this.code = code;
            return this;
        }

        public CallResult setMessage(String message) {
            this.message = message;
            return this;
        }

        public String getMessage() {
            return message;
        }

        public int getCode() {
            return this.code;
        }
    }

    public static void addGroupAdmins(long groupId, List<Long> addIds, long add, BasicCallback callback) {
        long uid = BizRuntime.getUid();
        if (uid == 0) {
            Logger.debug(strings[2], strings[15] + uid);
            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }
        AddGroupAdminsRequest req = new AddGroupAdminsRequest(groupId, addIds, uid, add);
        req.setCallback(callback);
        pendingRequests.put(add, req);

        Context context = BizContext.context;
        RequestSender.send(req);
    }

    // strings are stored XOR-masked and unmasked when the class is loaded
    private static String[] decode(String[] encoded, int[] mask) {
        // Each character is XORed with the mask entry at its position modulo the mask length; for
        // example, a 7-character string with a 5-entry mask uses entries 0, 1, 2, 3, 4, 0, 1, and
        // applying the same mask again restores the input.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                chars[position] = (char) (chars[position] ^ mask[position % mask.length]);
            }
            // Interning makes equal decoded strings share a single instance.
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Created during class initialization and bound to the main looper, so heartbeat messages are
     * delivered on the main thread whichever thread posts them.
     */
    private static Handler timerHandler = new PollHandler(Looper.getMainLooper());

    //cached requests
    public static Map<Long, AbstractRequest> pendingRequests = new HashMap<Long, AbstractRequest>();

    /**
     * Holds 75 entries, used by index 0 to 74 in log and error calls throughout the class, all
     * decoded with one five-entry mask.
     */
    private static final String[] strings = decode(new String[]{
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", ""
    }, new int[]{88, 108, 11, 52, 13});

    /**
     * A single entry decoded with its own mask; login reports it when the requested username
     * matches the stored one.
     */
    private static final String SAME_USER_MESSAGE = decode(new String[]{""}, new int[]{94, 30, 67, 64, 116})[0];

    /**
     * One request type serves many group operations, told apart by the op name; value carries the
     * op-specific payload, which may be three strings, a uid list, a boxed int, an Object pair, or
     * null.
     */
    private static void groupOp(String op, long gid, Object value, long add, BasicCallback callback) {
        long uid = BizRuntime.getUid();
        if (uid == 0) {
            CallbackUtils.errorLog(callback, 871300, strings[1]);
            return;
        }
        GroupOpRequest req = new GroupOpRequest(op, gid, value, add, uid);
        req.setCallback(callback);
        pendingRequests.put(add, req);
        RequestSender.send(req);
    }

    public static void updateGroupInfo(long gid, String name, String desc, String avatarMediaId, long add, BasicCallback callback) {
        // The array order name, desc, avatarMediaId is the payload layout the op request receives.
        groupOp("updateGroupInfo", gid, new String[]{name, desc, avatarMediaId}, add, callback);
    }

    /**
     * Block, unblock and the no-disturb toggles carry no payload, so null is passed as the value.
     */
    public static void blockGroup(long gid, long add, BasicCallback callback) { groupOp("blockGroup", gid, null, add, callback); }

    public static void unblockGroup(long gid, long add, BasicCallback callback) { groupOp("unblockGroup", gid, null, add, callback); }

    public static void enableNoDisturb(long gid, long add, BasicCallback callback) { groupOp("enableNoDisturb", gid, null, add, callback); }

    public static void disableNoDisturb(long gid, long add, BasicCallback callback) { groupOp("disableNoDisturb", gid, null, add, callback); }

    /**
     * The keeper and blacklist operations pass the caller's uid list as the payload without
     * copying or checking it.
     */
    public static void addKeepers(long gid, List<Long> uids, long add, BasicCallback callback) { groupOp("addKeepers", gid, uids, add, callback); }

    public static void removeKeepers(long gid, List<Long> uids, long add, BasicCallback callback) { groupOp("removeKeepers", gid, uids, add, callback); }

    public static void addBlacklist(long gid, List<Long> uids, long add, BasicCallback callback) { groupOp("addBlacklist", gid, uids, add, callback); }

    public static void removeBlacklist(long gid, List<Long> uids, long add, BasicCallback callback) { groupOp("removeBlacklist", gid, uids, add, callback); }

    /**
     * The int type is autoboxed to an Integer payload; deleteAnnouncement boxes its id the same
     * way.
     */
    public static void changeGroupType(long gid, int type, long add, BasicCallback callback) { groupOp("changeGroupType", gid, type, add, callback); }

    public static void deleteAnnouncement(long gid, int id, long add, BasicCallback callback) { groupOp("deleteAnnouncement", gid, id, add, callback); }

    public static void setTopAnnouncement(long gid, int id, boolean top, long add, BasicCallback callback) {
        // The payload pairs the announcement id and the top flag as a boxed Integer and Boolean,
        // in that order.
        groupOp("setTopAnnouncement", gid, new Object[]{id, top}, add, callback);
    }

    public static void publishAnnouncement(long gid, String text, boolean sendMessage, long add, PublishAnnouncementCallback callback) {
        // Passing the callback to groupOp, which takes a BasicCallback, works because
        // PublishAnnouncementCallback is a subtype; the text and sendMessage flag travel as a
        // two-element payload.
        groupOp("publishAnnouncement", gid, new Object[]{text, sendMessage}, add, callback);
    }
}
