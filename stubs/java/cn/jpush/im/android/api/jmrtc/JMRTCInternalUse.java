// Stand-in for the JMessage SDK's JMRTCInternalUse: the IM services the call SDK uses (context, my uid, users, signalling relay).
package cn.jpush.im.android.api.jmrtc;

import android.content.Context;

import java.util.Collection;
import java.util.List;

import cn.jpush.im.android.api.ImCore;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;
import com.google.protobuf.ByteString;

public class JMRTCInternalUse {
    public static Context getApplicationContext() { return ImCore.ctx; }

    /** 0 while no account is logged in. */
    public static long getMyUID() { return ImCore.myUid(); }

    public static void getUserInfos(Collection<Long> uids, GetUserInfoListCallback callback) { ImCore.getUserInfos(uids, callback); }

    public static List<UserInfo> getUserInfosFromCache(Collection<Long> uids) { return ImCore.cachedUsers(uids); }

    public static void doCompleteCallBackToUser(BasicCallback callback, int code, String desc, Object... extras) {
        ImCore.complete(callback, code, desc, extras);
    }

    /** Posts the envelope to the server (every request is answered; the flag only says whether the caller waits for it). */
    public static void sendRtcRequest(ByteString envelope, boolean needResponse, RequestCallback<ByteString> callback) {
        ImCore.sendRtc(envelope.toByteArray(), callback);
    }
}
