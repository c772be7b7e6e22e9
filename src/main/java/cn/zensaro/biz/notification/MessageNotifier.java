/*
 * Takes in incoming chat messages from single protocol records, sync requests or whole batches,
 * converts each into a ChatMessage and starts automatic media download for image, voice and
 * compound content. Once a message needs no download, or its download callback fires, it is
 * dispatched. While the notifier is not running, dispatched messages wait in a queue; once
 * running, they are handled at once. Handling fetches missing group or user info, records the
 * message in its local conversation, posts an event and, for received messages, may show a system
 * notification. The running flag, the queue, the notification manager and the last-notify time are
 * shared by the one singleton instance; start2 drains the queue and clear resets it.
 */
package cn.zensaro.biz.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import cn.zensaro.common.task.Result;
import cn.zensaro.common.task.TaskContinuation;
import cn.zensaro.common.event.EventBus2;
import cn.zensaro.common.log.Logger;
import cn.zensaro.bitmap.store.MessageQueue;
import cn.zensaro.biz.BizContext;
import cn.zensaro.biz.BizRuntime;
import cn.zensaro.biz.cache.AnnouncementCache;
import cn.zensaro.biz.cache.ContactStore;
import cn.zensaro.biz.cache.LocalMessageStore;
import cn.zensaro.biz.chatroom.CachedUserInfo;
import cn.zensaro.biz.chatroom.ChatMessage;
import cn.zensaro.biz.chatroom.GroupInfoImpl;
import cn.zensaro.biz.chatroom.LocalConversation;
import cn.zensaro.biz.download.MediaDownloader;
import cn.zensaro.biz.httptask.task.GetGroupInfoTask;
import cn.zensaro.biz.httptask.task.GetGroupMembersTask;
import cn.zensaro.biz.httptask.task.GetUserInfoTask;
import cn.zensaro.biz.message.convert.MessageConverter;
import cn.zensaro.biz.request.proto.GroupMessage;
import cn.zensaro.biz.request.proto.SyncProto;
import cn.zensaro.biz.request.proto.sync.ReceiveRequest;
import cn.zensaro.biz.util.CallbackUtils;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.content.CompoundContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.event.MessageBaseEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.helpers.IMReceiver;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Singleton reached only through getInstance, because the constructor is private.
 */
public final class MessageNotifier {

    /**
     * Table whose entry 10 is the log tag for every log call below; other entries serve as log
     * text, intent extra keys, reflective class and method names, resource lookup names and
     * notification wording.
     */
    private static final String[] strings;
    // Log tag and message used by the queue worker thread
    private static final String[] workerStrings;
    // Log tag and message used by the media download callback
    private static final String[] callbackStrings;

    static {
        // Fifty-five entries decoded with a five-value key; indices up to 54 are used below.
        strings = decodeStrings(new String[]{
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        }, new int[]{119, 97, 81, 59, 97});
        // Read only by the worker thread in start2, with its own key.
        workerStrings = decodeStrings(new String[]{"", ""}, new int[]{6, 96, 56, 40, 23});
        // Read only by MediaDownloadCallback, with its own key.
        callbackStrings = decodeStrings(new String[]{"", ""}, new int[]{61, 14, 66, 48, 37});
    }

    // Reverses the XOR obfuscation of a string table; every string is decoded at least one character deep
    private static String[] decodeStrings(String[] encoded, int[] key) {
        // Builds a new array of the same length, so the input table is left as it was.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do {
                // The key index wraps every five characters; for example, the character at
                // position 7 uses key[2].
                chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
                pos++;
            } while (pos < chars.length);
            // Interning makes equal decoded strings share one instance.
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Created lazily by getInstance under the class lock.
     */
    private static MessageNotifier instance = null;
    /**
     * While false, dispatchMessage queues messages instead of handling them; start2 sets it and
     * clear resets it.
     */
    private AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Time in milliseconds of the last notification that was allowed to keep its sound, vibrate
     * and light flags.
     */
    private long lastNotifyTime = 0;

    /**
     * Holds PendingNotification entries until a start2 worker drains them.
     */
    private MessageQueue messageQueue = new MessageQueue();
    /**
     * Fetched once here and later used for notify, cancel and cancelAll.
     */
    private NotificationManager notificationManager;

    private MessageNotifier() {
        // The system service to use is named by a table entry.
        notificationManager = (NotificationManager) BizContext.context.getSystemService(strings[3]);

        // The same entry is used here as both id and label, and showNotification passes it again
        // to the builder on API 26 and above.
        String id = strings[1];
        CharSequence label = strings[1];

        // Only on API 26 and above: a class is loaded by name, built through its (String,
        // CharSequence, int) constructor with the value 3, and then handed to a one-argument
        // manager method that is also looked up by name.
        if (Build.VERSION.SDK_INT >= 26) {
            Class targetClass = null;
            try {
                targetClass = Class.forName(strings[2]);
                Constructor constructor = targetClass.getConstructor(String.class,
                        CharSequence.class, int.class);
                Object created = constructor.newInstance(id, label, 3);
                Method method = notificationManager.getClass().getMethod(strings[0], targetClass);
                method.invoke(notificationManager, created);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized so that concurrent first calls create exactly one instance.
     */
    public static synchronized MessageNotifier getInstance() {
        if (instance == null) {
            instance = new MessageNotifier();
        }
        return instance;
    }

    /**
     * Returns null when logged out. Otherwise it returns the converted message at once, even while
     * its media is still downloading; in that case the download callback does the dispatch, with
     * shouldUpdateInfo true.
     */
    private ChatMessage loadMessage(GroupMessage.MessageInfo messageInfo, boolean shouldNotify, int source) {
        // When the login check fails, the call logs and returns before any conversion takes place.
        if (!CallbackUtils.checkLogin(strings[4])) {
            Logger.info(strings[10], strings[6]);
            return null;
        }

        GroupMessage.ProtoContent contentProto = messageInfo.getContent();
        // Logs the payload bytes decoded as UTF-8 text.
        Logger.debug(strings[10], strings[5] + contentProto.getData().toStringUtf8());
        Logger.debug(strings[10], strings[9] + messageInfo.getHead().getTargetId() + strings[7]
                + messageInfo.getHead().getMsgType() + strings[8] + messageInfo.getHead().getMsgId());

        // May yield null, in which case no download or dispatch happens and null is returned.
        ChatMessage msg = (ChatMessage) MessageConverter.fromProtoMessage(messageInfo, source);
        if (msg != null) {
            // A false result means no download was started, so the message has to be dispatched
            // here or it would never be handled.
            if (!autoDownloadMedia(msg, shouldNotify, true, false)) {
                dispatchMessage(msg, shouldNotify, true);
            }
        }
        return msg;
    }

    /**
     * A chatroom message is wrapped in a single-element list event; any other message, or a null
     * one, goes into a MessageEvent.
     */
    public static void postMessageEvent(int status, String error, Message message) {
        MessageBaseEvent event;
        if (message != null && message.getTargetType() == ConversationType.chatroom) {
            event = new ChatRoomMessageEvent(status, error, Collections.singletonList(message));
        } else {
            event = new MessageEvent(status, error, message);
        }

        // Delivered through the global event bus with the given status and error text.
        EventBus2.getInstance().post(event);
    }

    /**
     * Before start2 runs, or after clear, messages are queued together with their flags; once
     * running, they are handled on the caller's thread.
     */
    private void dispatchMessage(ChatMessage message, boolean shouldNotify, boolean shouldUpdateInfo) {
        if (!running.get()) {
            // Logs the queue size as it was before this addition.
            Logger.debug(strings[10], strings[17] + messageQueue.size);
            messageQueue.add(new PendingNotification(message, shouldNotify, shouldUpdateInfo));
        } else {
            Logger.debug(strings[10], strings[18]);
            handleMessage(message, shouldNotify, shouldUpdateInfo);
        }
    }

    /**
     * Returns true when a download was started for image, voice or compound content, so the
     * callback will dispatch later; returns false for any other content, leaving the dispatch to
     * the caller. The sync flag reaches the downloader only for image and voice.
     */
    private boolean autoDownloadMedia(final ChatMessage message, final boolean shouldNotify, final boolean shouldUpdateInfo,
                                      boolean sync) {
        boolean willDownload;
        // A new downloader is created for each call.
        MediaDownloader mediaDownloader = new MediaDownloader();

        // The callback carries both flags so that the later dispatch behaves as a direct one would
        // have.
        DownloadCompletionCallback callback = new MediaDownloadCallback(message, shouldNotify, shouldUpdateInfo);

        if (message.getContent() instanceof ImageContent) {
            ImageContent content = (ImageContent) message.getContent();
            mediaDownloader.downloadImage(message, content.getWidth(), content.getHeight(), content.getMediaID(),
                    callback, sync);
            willDownload = true;
        } else if (message.getContent() instanceof VoiceContent) {
            VoiceContent content = (VoiceContent) message.getContent();
            mediaDownloader.downloadVoice(message, content.getMediaID(), callback, sync);
            willDownload = true;
        } else if (message.getContent() instanceof CompoundContent) {
            CompoundContent content = (CompoundContent) message.getContent();
            // Compound content runs its own downloads but reports through the same callback.
            content.autoDownloadWhenMsgReceived(message, callback);
            willDownload = true;
        } else {
            willDownload = false;
        }
        return willDownload;
    }

    /**
     * Applies every suppression rule, then builds the title, text, ticker and tap intent, and
     * posts one notification per conversation.
     */
    private void showNotification(ChatMessage message) {
        // When BizContext.disabled is set, no notification is built at all.
        if (BizContext.disabled) {
            Logger.debug(strings[10], strings[22]);
            return;
        }

        boolean notifyDisabled = false;
        boolean isTargetNoDisturb = false;
        String targetKey;

        // Silent mode value 1 suppresses the notification.
        if ((BizRuntime.getSilentMode() == 1)) {
            notifyDisabled = true;
        }

        // Single chats are keyed by target id plus app key, and every other type by target id
        // alone; the target info is cast to UserInfo or GroupInfo to match.
        if (ConversationType.single == message.getTargetType()) {
            targetKey = message.getTargetID() + message.getTargetAppKey();
            UserInfo userInfo = (UserInfo) message.getTargetInfo();
            // A no-disturb value of 1 mutes this target.
            isTargetNoDisturb = (userInfo.getNoDisturb() == 1);
        } else {
            targetKey = message.getTargetID();
            GroupInfo groupInfo = (GroupInfo) message.getTargetInfo();
            isTargetNoDisturb = (groupInfo.getNoDisturb() == 1);
        }

        boolean showNotification = true;
        // When a message has no sending options, it notifies by default.
        if (message.getMessageSendingOptions() != null) {
            showNotification = message.getMessageSendingOptions().isShowNotification();
        }
        // A message whose key equals BizContext.currentTargetKey gets no notification.
        boolean isTargetActiviated = targetKey.equals(BizContext.currentTargetKey);

        // When the sign bit of the notify flags is set, all notifications are suppressed; the low
        // bits are read further down for sound, vibrate and lights.
        boolean atAll = ((BizRuntime.getNotifyFlags() & 0x80000000) != 0);
        // custom messages only notify when their sending options enable it
        boolean notifyCustomer = (message.getContentType() != ContentType.custom)
                || (message.getMessageSendingOptions() != null
                && message.getMessageSendingOptions().isCustomNotficationEnabled());

        //下列情况不发通知
        boolean shouldNotify = !(notifyDisabled || isTargetNoDisturb) && showNotification && !isTargetActiviated
                && !atAll && notifyCustomer;
        // All five conditions must allow it, and a custom-type message must also have custom
        // notification enabled.
        if (shouldNotify) {
            long now = System.currentTimeMillis();
            int notifyFlags = BizRuntime.getNotifyFlags();
            // Inside the 5000 ms window the notification still posts, but with its flags cleared;
            // lastNotifyTime only advances outside that window. Example: at t=0 the flags are kept
            // and last=0; at t=3000 the notification is silent; at t=6000 the flags are kept and
            // last=6000. The abs call also covers a clock that has moved backwards.
            if (Math.abs(now - lastNotifyTime) < 5000)
                //连续会进来
                notifyFlags = 0;
            else
                //5s 以后
                lastNotifyTime = now;

            Notification notification = null;

            // Without a local conversation only a warning is logged; notification stays null and
            // nothing is posted.
            LocalConversation localConversation = LocalMessageStore.getInstance()
                    .getConversation(message.getTargetType(), message.getTargetID(),
                            message.getTargetAppKey());

            if (localConversation == null) {
                Logger.warn(strings[10], strings[47]);
            } else {
                // Used below to add a count to the title.
                int unReadMsgCnt = localConversation.getUnReadMsgCnt();
                String title = "";
                CachedUserInfo userInfo = ((CachedUserInfo) message.getFromUser());
                String name = message.getFromName();

                // A from-name of type 1 is used as it is. Otherwise a note name wins; failing
                // that, an empty from-name falls back to the display name, or to the sender id
                // when there is no cached user. A non-empty from-name of another type with no note
                // name is kept.
                if (!TextUtils.isEmpty(name) && message.getFromNameType() == 1) {
                    name = message.getFromName();
                } else {
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.getNotename())) {
                        name = userInfo.getNotename();
                    } else if (TextUtils.isEmpty(name)) {
                        name = userInfo != null ? userInfo.getDisplayName(false) : message.getFromID();
                    }
                }

                // The count is added only when more than one message is unread, formatted with
                // Locale.CHINA.
                if (unReadMsgCnt > 1) {
                    title = String.format(Locale.CHINA, strings[35], unReadMsgCnt);
                }

                String conversationName = name;
                // A group shows its group name, then the conversation title, then a fixed table
                // entry; a single chat keeps the sender name.
                if (ConversationType.group == localConversation.getType()) {
                    GroupInfoImpl groupInfo = (GroupInfoImpl) localConversation.getTargetInfo();
                    if (groupInfo != null && !TextUtils.isEmpty(groupInfo.getGroupName())) {
                        conversationName = groupInfo.getGroupName();
                    } else {
                        if (!TextUtils.isEmpty(localConversation.getTitle())) {
                            conversationName = localConversation.getTitle();
                        } else {
                            conversationName = strings[24];
                        }
                    }
                }

                // The title is the conversation name followed by the optional count suffix.
                title = conversationName + title;
                // text is the content text, msgInfo the ticker
                String text = "";
                String msgInfo = "";

                // For a prompt message, its prompt text serves as both the content text and the
                // ticker.
                if (ContentType.prompt == message.getContentType()) {
                    PromptContent content = (PromptContent) message.getContent();
                    msgInfo = content.getPromptText();
                    text = msgInfo;
                } else {
                    // Custom notification options replace the whole title, which drops the count,
                    // and build the text from an optional mention prefix plus the custom text.
                    if (message.getMessageSendingOptions() != null
                            && message.getMessageSendingOptions().isCustomNotficationEnabled()) {
                        title = message.getMessageSendingOptions().getNotificationTitle();
                        if (message.isAtMe() || message.isAtAll()) {
                            text += message.getMessageSendingOptions().getNotificationAtPrefix();
                        }
                        Logger.debug(strings[10], strings[20]
                                + message.isAtMe() + strings[37]
                                + message.isAtAll() + strings[46]
                                + message.getMessageSendingOptions().getNotificationAtPrefix());
                        text += message.getMessageSendingOptions().getNotificationText();
                        Logger.debug(strings[10], strings[34] + text);
                        msgInfo = text;
                    } else {
                        // At-all is checked after at-me, so when both are set the at-all marker
                        // wins; the sender name is then appended.
                        if (message.isAtMe()) {
                            msgInfo = strings[28];
                        }
                        if (message.isAtAll()) {
                            msgInfo = strings[39];
                        }
                        msgInfo += name + "";
                        // Text content shows the real text; each other type gets one table entry
                        // for the content text and a different one for the ticker.
                        switch (message.getContentType()) {
                            case image:
                                text = msgInfo + strings[44];
                                msgInfo += strings[26];
                                break;
                            case voice:
                                text = msgInfo + strings[49];
                                msgInfo += strings[27];
                                break;
                            case location:
                                text = msgInfo + strings[42];
                                msgInfo += strings[40];
                                break;
                            case video:
                                text = msgInfo + strings[29];
                                msgInfo += strings[43];
                                break;
                            case file:
                                text = msgInfo + strings[19];
                                msgInfo += strings[38];
                                break;
                            case text:
                                TextContent content = (TextContent) message.getContent();
                                text = msgInfo + content.getText();
                                msgInfo += content.getText();
                                break;
                            default:
                                text = msgInfo + strings[41];
                                msgInfo += strings[21];
                                break;
                        }
                    }
                }
                ApplicationInfo applicationInfo = BizContext.context.getApplicationInfo();
                // A broadcast to IMReceiver, restricted by category to this package, that carries
                // target id, app key, conversation type and server message id.
                Intent intent = new Intent(BizContext.context, IMReceiver.class);
                intent.addCategory(BizContext.context.getPackageName());
                intent.putExtra(strings[30], strings[33]);
                intent.putExtra(strings[25], message.getTargetID());
                intent.putExtra(strings[31], message.getTargetAppKey());
                intent.putExtra(strings[45], localConversation.getType().toString());
                intent.putExtra(strings[32], message.getServerMessageId());

                // The request code equals the notification id, which gives one pending intent per
                // conversation; FLAG_UPDATE_CURRENT updates its extras so they hold the latest
                // message id.
                PendingIntent viewChattingPendingIntent = PendingIntent.getBroadcast(BizContext.context,
                        (message.getTargetID() + message.getTargetAppKey()).hashCode(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                // Below Honeycomb, the legacy Notification fields are filled in by hand.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    notification = new Notification();
                    notification.setLatestEventInfo(BizContext.context, title, text, viewChattingPendingIntent);
                    notification.icon = applicationInfo.icon;
                    notification.when = System.currentTimeMillis();
                    notification.tickerText = msgInfo;
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                } else {
                    // A resource found by name and type in the app package becomes the small icon
                    // when it exists (non-zero id); otherwise the app icon is used.
                    int stringId = BizContext.context.getResources().getIdentifier(strings[23], strings[48],
                            BizContext.context.getPackageName());

                    int smallIcon;
                    smallIcon = applicationInfo.icon;
                    if (stringId != 0) {
                        smallIcon = stringId;
                    }

                    // The large icon is always decoded from the app icon.
                    Bitmap bitmap = BitmapFactory.decodeResource(BizContext.context.getResources(),
                            applicationInfo.icon);
                    Notification.Builder builder = new Notification.Builder(BizContext.context)
                            .setContentTitle(title)
                            .setContentText(text).setTicker(msgInfo)
                            .setSmallIcon(smallIcon).setLargeIcon(bitmap)
                            .setAutoCancel(true)
                            .setContentIntent(viewChattingPendingIntent);

                    String id = strings[1];
                    // On API 26 and above, a builder method named by a table entry is called with
                    // the same id string as in the constructor; a failure is only printed and the
                    // notification is still built.
                    if (Build.VERSION.SDK_INT >= 26) {
                        try {
                            Method method = builder.getClass().getMethod(strings[36],
                                    String.class);
                            method.invoke(builder, id);
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }

                    // Below Jelly Bean, getNotification is used instead of build.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        notification = builder.getNotification();
                    } else {
                        notification = builder.build();
                    }
                }
                // Bit 1 adds sound, bit 2 vibration and bit 4 lights; all three are off while the
                // 5 s window is active.
                if ((notifyFlags & 1) != 0) {
                    notification.defaults |= Notification.DEFAULT_SOUND;
                }
                if ((notifyFlags & 2) != 0) {
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                }
                if ((notifyFlags & 4) != 0) {
                    notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                    notification.defaults |= Notification.DEFAULT_LIGHTS;
                }
            }
            // Posted only when the notify period is non-zero. The id is the hash of target id plus
            // app key, so a newer notification replaces the older one for that conversation, and
            // cancelNotification can remove it.
            if (notification != null && BizRuntime.getNotifyPeriod() != 0) {
                notificationManager.notify((message.getTargetID() + message.getTargetAppKey()).hashCode(), notification);
            }
        }
    }

    /**
     * Works only when the message's local conversation exists; otherwise it just logs.
     */
    private void handleMessage(ChatMessage message, boolean shouldNotify, boolean shouldUpdateInfo) {
        if (message == null) {
            Logger.error(strings[10], strings[50]);
            return;
        }

        LocalConversation localConversation = LocalMessageStore.getInstance()
                .getConversation(message.getTargetType(), message.getTargetID(),
                        message.getTargetAppKey());

        if (localConversation != null) {
            // Fetching info for a group or user is started here, but this method neither waits for
            // it nor reads its result.
            switch (localConversation.getType()) {
                case group:
                    long groupId;
                    try {
                        // A group target id that is not numeric ends handling before any event or
                        // notification.
                        groupId = Long.parseLong(localConversation.getTargetId());
                    } catch (NumberFormatException e) {
                        Logger.fatal(strings[10], strings[51]);
                        return;
                    }
                    AnnouncementCache announcementCache = AnnouncementCache.getInstance();
                    GroupInfoImpl groupInfoImpl = announcementCache.getGroup(groupId);
                    // An uncached group fetches its info, while a cached group with no members
                    // fetches only its members.
                    if (null == groupInfoImpl) {
                        //没有
                        GetGroupInfoTask getGroupInfoTask = new GetGroupInfoTask(groupId, null, false,false);
                        getGroupInfoTask.execute();
                    } else {
                        if (groupInfoImpl.getMemberIds().isEmpty()) {
                            //没有成员
                            GetGroupMembersTask getGroupMembersTask = new GetGroupMembersTask(groupId, false,true);
                            getGroupMembersTask.execute();
                        }
                    }
                    break;
                case single:
                    UserInfo userInfo = ContactStore.getInstance().getUserByName(localConversation.getTargetId(),
                            localConversation.getTargetAppKey());
                    // A user missing from the contact store is fetched by id and app key.
                    if (null == userInfo) {
                        //没有
                        GetUserInfoTask getUserInfoTask = new GetUserInfoTask(localConversation.getTargetId(),
                                localConversation.getTargetAppKey(),
                                null, false, false,true);
                        getUserInfoTask.execute();
                    }
                    break;
                default:
                    break;
            }
            // With this flag off, as on the batch path, no sender refresh, message-id record or
            // event happens here.
            if (shouldUpdateInfo) {
                UserInfo fromUser = message.getFromUser();

                if (fromUser != null) {
                    // The sender is refreshed only when the message's sender mtime is newer than
                    // the cached one.
                    if (message.getSenderUserInfoMTime() > fromUser.getmTime()) {
                        Logger.debug(strings[10], strings[54]);
                        GetUserInfoTask getUserInfoTask = new GetUserInfoTask(fromUser.getUserID(), null,
                                true, false,false);
                        getUserInfoTask.execute();
                    }
                }

                // Stores the server id together with the create time before the event is posted,
                // so listeners find the message recorded.
                localConversation.addMessageId(message.getServerMessageId().longValue(), message.getCreateTime());
                // Status 0 marks the event as a success.
                postMessageEvent(0, strings[53], message);
            }
            if (shouldNotify) {
                // Only received messages notify; sent ones never do.
                if (message.getDirect() == MessageDirect.receive) {
                    showNotification(message);
                }
            }
        } else {
            Logger.debug(strings[10], strings[52]);
        }
    }

    /**
     * 处理一批收到的消息
     */
    public final Result<Collection<ChatMessage>> handleMessageBatch(long gid, List<GroupMessage.MessageInfo> messageInfos,
                                                                    Map<Long, SyncProto.MessageReceipt> msgReceiptMap,
                                                                    final Collection<Long> serverIds,
                                                                    final Collection<Long> rejectIds) {
        // When logged out, returns a finished result holding null.
        if (!CallbackUtils.checkLogin(strings[13])) {
            Logger.info(strings[10], strings[12]);
            return Result.forResult(null);
        }

        // The continuation runs after conversion and returns the same collection; notification and
        // download decisions are made per message inside it.
        return MessageConverter.buildMessageList(gid, messageInfos, msgReceiptMap, serverIds, rejectIds)
                .continueWith(new TaskContinuation<Collection<ChatMessage>, Collection<ChatMessage>>() {
                    @Override
                    public Collection<ChatMessage> then(Result<Collection<ChatMessage>> chatMessages) throws Exception {
                        // The cast assumes the converter returns a List.
                        List<ChatMessage> chatMsgs = (List<ChatMessage>) chatMessages.getResult();
                        if (chatMsgs == null) {
                            return null;
                        }
                        Object[] array = chatMsgs.toArray();
                        // Only when serverIds is non-empty does the last message of the batch lead
                        // to a notification.
                        final boolean isAndroid = !serverIds.isEmpty();
                        final int size = array.length;
                        //这里是用作过滤的
                        ChatMessage chatMessage = null;
                        boolean isLast = false;
                        for (int index = 0; index < size; index++) {
                            ChatMessage msg = (ChatMessage) array[index];
                            if (msg.getMessageSendingOptions() == null || msg.getMessageSendingOptions().isShowNotification()) {
                                chatMessage = msg;
                            }
                            // only the last 20 messages of a large batch download their media
                            boolean skipDownload = size > 20 && (size - 20 > index);
                            skipDownload = skipDownload || !msg.getContent().needAutoDownloadWhenRecv();
                            isLast = (size - 1 == index);
                            if (!skipDownload) {
                                // Downloads run with sync set and shouldUpdateInfo false; only the
                                // last message, and only when serverIds is non-empty, asks its
                                // callback to notify.
                                autoDownloadMedia(msg, isAndroid && isLast, false, true);
                            } else if (isAndroid && isLast) {
                                // When the last message skips download, the latest notifiable
                                // message is dispatched in its place; if none was notifiable this
                                // is null, and handleMessage logs an error and stops.
                                dispatchMessage(chatMessage, true, false);
                            }
                        }
                        return chatMessages.getResult();
                    }
                });
    }

    public final ChatMessage receiveMessage(ReceiveRequest receiveRequest, boolean shouldNotify, boolean shouldUpdateInfo
            , int source) {
        // When logged out, returns null without converting.
        if (!CallbackUtils.checkLogin(strings[15])) {
            Logger.info(strings[10], strings[16]);
            return null;
        }

        // The payload is decoded as UTF-8 only for the debug log.
        String tag = receiveRequest.getPayload().toStringUtf8();
        Logger.debug(strings[10], strings[14] + tag);
        ChatMessage chatMessage
                = (ChatMessage) MessageConverter.fromSyncMessage(receiveRequest, source);

        // Same download-or-dispatch rule as loadMessage, but both flags come from the caller.
        if (!autoDownloadMedia(chatMessage, shouldNotify, shouldUpdateInfo, false)) {
            dispatchMessage(chatMessage, shouldNotify, shouldUpdateInfo);
        }
        // The message may still be waiting for its download callback.
        return chatMessage;
    }

    /**
     * Skips the queue and handleMessage and goes straight to the suppression rules in
     * showNotification; null is ignored.
     */
    public final void notifyMessage(ChatMessage message) {
        if (message != null) {
            showNotification(message);
        }
    }

    public final void receiveAsync(final ReceiveRequest msg) {
        // Runs receiveMessage through Result.call with both flags true and source 0.
        Result.call(new Callable<Void>() {
            @Override
            public Void call() {
                receiveMessage(msg, true, true, 0);
                return null;
            }
        });
    }

    public final void receiveAsyncWithRetry(final GroupMessage.MessageInfo msg, final int source) {
        // Runs loadMessage through Result.call with notification on and the given source.
        Result.call(new Callable<Void>() {
            @Override
            public Void call() {
                loadMessage(msg, true, source);
                return null;
            }
        });
    }

    public final void cancelNotification(String targetId, String targetAppKey) {
        // Uses the same hash id as notify; if either argument is null, nothing is cancelled.
        if (targetId != null && targetAppKey != null) {
            notificationManager.cancel((targetId + targetAppKey).hashCode());
        }
    }

    /**
     * Removes every notification and stops running, so later messages queue again; anything
     * already queued is discarded.
     */
    public final void clear() {
        notificationManager.cancelAll();
        running.set(false);
        messageQueue.clear();
    }

    /**
     * Each call starts a new worker thread. Because running is set first, new messages are handled
     * on their callers' threads while the worker still drains older ones.
     */
    public final void start2() {
        running.set(true);
        if (running.get()) {
            Logger.debug(strings[10], strings[11] + messageQueue.size);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // The worker ends as soon as the queue reports nothing pending.
                    while (messageQueue.hasPending()) {
                        Logger.debug(workerStrings[0], workerStrings[1] + messageQueue.size);
                        PendingNotification pendingNotification = (PendingNotification) messageQueue.poll();
                        handleMessage(pendingNotification.message, pendingNotification.notifyNeeded, pendingNotification.updateNeeded);
                    }
                }
            }).start();
        }
    }

    /**
     * Queue entry that keeps a message together with the two dispatch flags until it is handled.
     */
    private final class PendingNotification {
        public ChatMessage message;
        boolean notifyNeeded;
        boolean updateNeeded;

        public PendingNotification(ChatMessage message, boolean shouldNotify, boolean shouldUpdateInfo) {
            this.message = message;
            notifyNeeded = shouldNotify;
            updateNeeded = shouldUpdateInfo;
        }
    }

    /**
     * Finishes a media download by updating the stored message and then dispatching it with the
     * flags captured when the download began.
     */
    private final class MediaDownloadCallback extends DownloadCompletionCallback {
        private ChatMessage message;
        /**
         * These defaults are always overwritten by the constructor.
         */
        private boolean shouldNotify = true;
        private boolean shouldUpdateInfo = true;

        MediaDownloadCallback(ChatMessage message, boolean shouldNotify, boolean shouldUpdateInfo) {
            super(false);
            this.message = message;
            this.shouldNotify = shouldNotify;
            this.shouldUpdateInfo = shouldUpdateInfo;
        }

        @Override
        public void onComplete(final int status, final String desc, final File file) {
            String targetID = message.getTargetID();
            ConversationType targetType = message.getTargetType();
            LocalConversation localConversation = LocalMessageStore.getInstance()
                    .getConversation(targetType, targetID,
                            message.getTargetAppKey());

            // Without a local conversation, the message is never dispatched.
            if (localConversation == null) {
                Logger.warn(callbackStrings[0], callbackStrings[1]);
                return;
            }

            // Compound content skips the path and status updates here but is still dispatched.
            if (!(message.getContent() instanceof CompoundContent)) {
                MessageStatus msgStatus = MessageStatus.receive_success;
                // Status 0 is success: the file path is stored as the image thumbnail or voice
                // path and the content is saved; any other status marks the message as failed.
                if (status == 0) {
                    switch (message.getContentType()) {
                        case image:
                            ImageContent imageContent = (ImageContent) message.getContent();
                            imageContent.setLocalThumbnailPath(file.getAbsolutePath());
                            break;
                        case voice:
                            VoiceContent voiceContent = (VoiceContent) message.getContent();
                            voiceContent.setLocalPath(file.getAbsolutePath());
                            break;
                        default:
                            break;
                    }
                    localConversation.updateMessageContent(message, message.getContent());
                } else {
                    msgStatus = MessageStatus.receive_fail;
                }
                // The status is written only for received messages.
                if (MessageDirect.receive == message.getDirect()) {
                    localConversation.updateMessageStatus(message, msgStatus);
                }
            }
            // Runs on success and on failure alike, so a failed download still leads to handling
            // and a possible notification.
            dispatchMessage(message, shouldNotify, shouldUpdateInfo);
        }
    }
}
