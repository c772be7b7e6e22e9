/*
 * A mutable user record that extends the API UserInfo with profile, friend, blacklist, no-disturb
 * and state values. It is filled by setters and copied between instances by copyFrom. Several
 * setter pairs write one field under two names: setStarFlag/setFriend, setBlacklist/setBlockFlag,
 * setNoDisturb/setFlag, setAvatar/setAvatarMediaId and setmTime/setModifyTime. getDisplayName
 * picks the first non-empty name, and getAvatarFile returns a file only when it exists on disk.
 */
package cn.zensaro.biz.chatroom;

import android.text.TextUtils;

import cn.zensaro.biz.util.AvatarUtils;
import cn.jpush.im.android.api.model.UserInfo;

import java.io.File;

/** The concrete user: a row of the users table and the entry of the users cache. */
public class CachedUserInfo extends UserInfo {
    private String noteText, signature, country, region, address, birthday, customField, genderText, avatar;
    private int star, blacklist, state;
    private boolean friend;
    /**
     * setGender(Gender) maps null to unknown, so this field stays non-null through that setter.
     */
    private Gender gender = Gender.unknown;

    public CachedUserInfo() {
    }

    /** Copies the profile of other; its blacklist, no-disturb and friend data only where asked. */
    public void copyFrom(CachedUserInfo other, boolean blacklist, boolean noDisturb, boolean friend) {
        // state is never copied. With all three flags false, the receiver keeps its own blacklist,
        // no-disturb, friend flag, note name and note text.
        userID = other.userID;
        userName = other.userName;
        appKey = other.appKey;
        nickname = other.nickname;
        signature = other.signature;
        country = other.country;
        region = other.region;
        address = other.address;
        birthday = other.birthday;
        avatar = other.avatar;
        gender = other.gender;
        genderText = other.genderText;
        star = other.star;
        customField = other.customField;
        mTime = other.mTime;
        // Extras go through setUserExtras exactly as other returns them.
        setUserExtras(other.getExtras());
        if (blacklist) this.blacklist = other.blacklist;
        if (noDisturb) this.noDisturb = other.noDisturb;
        if (friend) {
            this.friend = other.friend;
            notename = other.notename;
            noteText = other.noteText;
        }
    }

    /** Note name (when preferNote), else nickname, else username. */
    public String getDisplayName(boolean preferNote) {
        // Example: note "Bob" and nickname "Robert" give "Bob" when preferNote is true, else
        // "Robert". An empty nickname falls back to userName.
        if (preferNote && !TextUtils.isEmpty(notename)) return notename;
        return !TextUtils.isEmpty(nickname) ? nickname : userName;
    }

    @Override
    public File getAvatarFile() {
        // Null when the avatar id maps to no file or the file is not on disk.
        File f = AvatarUtils.getAvatarFile(avatar);
        return f != null && f.exists() ? f : null;
    }

    public void setUserID(long v) { userID = v; }
    public void setUserName(String v) { userName = v; }
    public void setAppKey(String v) { appKey = v; }
    public void setNotename(String v) { notename = v; }
    public void setNoteText(String v) { noteText = v; }
    public String getNoteText() { return noteText; }
    public void setSignature(String v) { signature = v; }
    public String getSignature() { return signature; }
    public void setCountry(String v) { country = v; }
    public String getCountry() { return country; }
    public void setRegion(String v) { region = v; }
    public String getRegion() { return region; }
    public void setAddress(String v) { address = v; }
    public String getAddress() { return address; }
    public void setBirthday(String v) { birthday = v; }
    public void setStar(int v) { star = v; }
    public int getStar() { return star; }
    /** Friend ("starred" contact) flag. */
    public void setStarFlag(boolean v) { friend = v; }
    public void setFriend(boolean v) { friend = v; }
    public boolean isFriend() { return friend; }
    public void setBlacklist(int v) { blacklist = v; }
    public int getBlacklist() { return blacklist; }
    /**
     * Boolean view of the blacklist value: true stores 1, false stores 0.
     */
    public void setBlacklisted(boolean v) { blacklist = v ? 1 : 0; }
    public void setBlockFlag(int v) { blacklist = v; }
    public void setNoDisturb(int v) { noDisturb = v; }
    public void setFlag(int v) { noDisturb = v; }
    public void setCustomField(String v) { customField = v; }
    public String getCustomField() { return customField; }
    public void setGenderText(String v) { genderText = v; }
    /**
     * Returns an empty string rather than null when unset.
     */
    public String getGenderText() { return genderText == null ? "" : genderText; }
    public void setGender(Gender g) { gender = g == null ? Gender.unknown : g; }
    /**
     * Maps the numeric code through Gender.get.
     */
    public void setGender(int g) { gender = Gender.get(g); }
    public void setAvatar(String v) { avatar = v; }
    public void setAvatarMediaId(String v) { avatar = v; }
    public String getAvatar() { return avatar; }
    public void setmTime(int v) { mTime = v; }
    /**
     * Narrowed to int, so a long outside the int range loses its high bits.
     */
    public void setModifyTime(long v) { mTime = (int) v; }
    public void setState(int v) { state = v; }
}
