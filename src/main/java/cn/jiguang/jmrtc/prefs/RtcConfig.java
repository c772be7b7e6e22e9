/*
 * Named settings stored in PrefsStore's file. Each getter returns a fixed default when its key was
 * never written, and PrefsStore.init must have run first.
 */
package cn.jiguang.jmrtc.prefs;

public class RtcConfig extends PrefsStore {

    /**
     * Returns 30 until setVideoProfile stores another value.
     */
    public static int getVideoProfile() {
        return getInt("video_profile", 30);
    }

    public static void setVideoProfile(int videoProfile) {
        putInt("video_profile", videoProfile);
    }

    /**
     * Null means no app key has been saved yet.
     */
    public static String getAppKey() {
        return getString("appkey", null);
    }

    public static void setAppKey(String appKey) {
        putString("appkey", appKey);
    }
    public static String getAgoraAppId() {
        return getString("agora_appid", null);
    }

    public static void setAgoraAppId(String agoraAppId) {
        putString("agora_appid", agoraAppId);
    }


}
