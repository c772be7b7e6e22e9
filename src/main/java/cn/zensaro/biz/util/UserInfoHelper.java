package cn.zensaro.biz.util;

import cn.jpush.im.android.api.callback.GetUserInfoListCallback;

/** One user's info, from the cache or the server, as a one-element list. */
public class UserInfoHelper {
    public static void fetchUserInfo(long uid, GetUserInfoListCallback callback) {
        IdUtils.getUserInfo(uid, callback);
    }
}
