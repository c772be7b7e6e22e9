// Stand-in for the JMessage SDK's UserInfo: an IM account's public profile (nickname, extras such as the avatar).
package cn.jpush.im.android.api.model;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class UserInfo {
    public enum Field { nickname, birthday, signature, gender, region, address, extras, all }

    public enum Gender {
        unknown, male, female;

        public static Gender get(int v) { return v == 1 ? male : v == 2 ? female : unknown; }
    }

    protected long userID;
    protected String userName, appKey, nickname, notename;
    protected int noDisturb, mTime;
    protected final Map<String, String> extras = new HashMap<>();

    protected UserInfo() { }

    public long getUserID() { return userID; }

    public String getUserName() { return userName; }

    public String getAppKey() { return appKey; }

    public String getNickname() { return nickname; }

    public void setNickname(String nickname) { this.nickname = nickname; }

    public String getNotename() { return notename; }

    /** Note name, else nickname, else user name. */
    public String getDisplayName() {
        return notename != null && !notename.isEmpty() ? notename : nickname != null && !nickname.isEmpty() ? nickname : userName;
    }

    public Map<String, String> getExtras() { return extras; }

    public void setUserExtras(String key, String value) { extras.put(key, value); }

    public void setUserExtras(Map<String, String> values) {
        extras.clear();
        if (values != null) extras.putAll(values);
    }

    /** The stand-in IM service keeps no avatar files. */
    public File getAvatarFile() { return null; }

    public int getNoDisturb() { return noDisturb; }

    public int getmTime() { return mTime; }

    @Override
    public String toString() { return "UserInfo{" + userID + ", " + userName + ", " + nickname + ", " + extras + '}'; }
}
