// Stand-in for the JMessage SDK's JMessageClient: the IM entry point (accounts, users, conversations, sending, event receivers).
package cn.jpush.im.android.api;

import android.content.Context;

import java.util.List;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

/** Talks to the IM server named by the system property dddcoker.server; without one every request answers 871504. */
public class JMessageClient {
    public static void init(Context context, boolean msgRoaming) { ImCore.init(context); }

    public static String getSdkVersionString() { return "2.9.2"; }

    /** 0, or 898001 when the user name is taken. */
    public static void register(String username, String password, BasicCallback callback) {
        ImCore.request("register", ImCore.body("username", username, "password", password), callback, null);
    }

    /** 0, 801003 for an unknown user, 801004 for a wrong password; the same user again answers 0 at once. */
    public static void login(String username, String password, BasicCallback callback) { ImCore.login(username, password, callback); }

    public static void logout() { ImCore.logout(); }

    public static UserInfo getMyInfo() { return ImCore.myInfo(); }

    public static void getUserInfo(String username, GetUserInfoCallback callback) { ImCore.getUserInfo(username, callback); }

    public static void getUserInfo(String username, String appKey, GetUserInfoCallback callback) { ImCore.getUserInfo(username, callback); }

    /** Sends the nickname (Field.nickname), the extras (Field.extras) or both (Field.all). */
    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) { ImCore.updateMyInfo(field, info, callback); }

    public static void registerEventReceiver(Object receiver) { ImCore.register(receiver); }

    public static void unRegisterEventReceiver(Object receiver) { ImCore.unregister(receiver); }

    /** Newest first; null while no account is logged in. */
    public static List<Conversation> getConversationList() { return ImCore.conversations(); }

    public static Conversation getSingleConversation(String username) { return ImCore.conversation(username, null, false); }

    public static Conversation getSingleConversation(String username, String appKey) { return ImCore.conversation(username, appKey, false); }

    public static boolean deleteSingleConversation(String username) { return ImCore.deleteConversation(username); }

    public static boolean deleteSingleConversation(String username, String appKey) { return ImCore.deleteConversation(username); }

    /** The message's send-complete callback gets the result; the message's status and server id follow it. */
    public static void sendMessage(Message message) { ImCore.send(message); }
}
