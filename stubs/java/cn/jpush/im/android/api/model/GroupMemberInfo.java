// Stand-in for the JMessage SDK's GroupMemberInfo: one member of a group (user, role, nickname, silence, join time).
package cn.jpush.im.android.api.model;

public abstract class GroupMemberInfo {
    public enum Type {
        group_member, group_owner, group_keeper;

        public int getValue() { return ordinal(); }
    }

    protected UserInfo userInfo;
    protected String displayName;
    protected Type type = Type.group_member;
    protected boolean keepSilence;
    protected long joinGroupTime;

    public UserInfo getUserInfo() { return userInfo; }

    public String getDisplayName() { return displayName != null ? displayName : userInfo == null ? null : userInfo.getDisplayName(); }

    public Type getType() { return type; }

    public boolean isKeepSilence() { return keepSilence; }

    public long getJoinGroupTime() { return joinGroupTime; }
}
