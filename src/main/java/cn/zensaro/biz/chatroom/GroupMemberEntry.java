package cn.zensaro.biz.chatroom;

import cn.zensaro.biz.cache.ContactStore;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.UserInfo;

/** A row of a group's member table: member uid, list sequence (0 = from a partial list), role and flags. */
public class GroupMemberEntry extends GroupMemberInfo {
    private final long uid;
    private final long seq;
    private boolean flagged;

    public GroupMemberEntry(long uid, long seq) {
        this.uid = uid;
        this.seq = seq;
    }

    public long getUid() { return uid; }
    public long getId() { return uid; }
    public long getSeq() { return seq; }
    /** Order among members that joined at the same time. */
    public long getSortKey() { return seq != 0 ? seq : uid; }
    public void setKeepSilence(boolean v) { keepSilence = v; }
    public void setDisplayName(String v) { displayName = v; }
    /** The group nickname (null when none is set). */
    public String getNickname() { return displayName; }
    public void setFlagged(boolean v) { flagged = v; }
    public boolean isFlagged() { return flagged; }
    public void setJoinGroupTime(long v) { joinGroupTime = v; }

    /** Sets the role by its Type value. */
    public void setType(int value) {
        for (Type t : Type.values()) if (t.getValue() == value) type = t;
    }

    /** Adds a role: the member keeps the higher of owner > keeper > member. */
    public void addRole(int value) {
        for (Type t : Type.values()) {
            if (t.getValue() == value && rank(t) > rank(type)) type = t;
        }
    }

    private static int rank(Type t) {
        return t == Type.group_owner ? 2 : t == Type.group_keeper ? 1 : 0;
    }

    @Override
    public UserInfo getUserInfo() {
        if (userInfo == null) userInfo = ContactStore.getInstance().getUser(uid);
        return userInfo;
    }

    @Override
    public String getDisplayName() {
        if (displayName != null && !displayName.isEmpty()) return displayName;
        UserInfo u = getUserInfo();
        return u instanceof CachedUserInfo ? ((CachedUserInfo) u).getDisplayName(true) : String.valueOf(uid);
    }
}
