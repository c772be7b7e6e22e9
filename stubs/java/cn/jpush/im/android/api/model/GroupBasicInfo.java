// Stand-in for the JMessage SDK's GroupBasicInfo: id, name and type of a group.
package cn.jpush.im.android.api.model;

public abstract class GroupBasicInfo {
    public enum Type {
        unknown, private_group, public_group;

        public int getValue() { return ordinal(); }
    }

    protected long groupID;
    protected String groupName;

    public long getGroupID() { return groupID; }

    public String getGroupName() { return groupName; }

    public Type getGroupType() { return Type.private_group; }
}
