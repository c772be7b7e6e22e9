// Stand-in for the JMessage SDK's GroupInfo: the group API that the IM internals' GroupInfoImpl implements.
package cn.jpush.im.android.api.model;

import java.io.File;
import java.util.List;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.callback.PublishAnnouncementCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.api.BasicCallback;

public abstract class GroupInfo extends GroupBasicInfo {
    protected int _id, maxMemberCount, groupFlag, groupLevel, noDisturb, isGroupBlocked;
    protected String groupDescription, groupOwner, avatarMediaID;

    /** Group flag 2 marks a public group. */
    @Override
    public Type getGroupType() { return groupFlag == 2 ? Type.public_group : Type.private_group; }

    public abstract void addGroupBlacklist(List<UserInfo> list, BasicCallback cb);
    public abstract void addGroupKeeper(List<UserInfo> list, BasicCallback cb);
    public abstract void changeGroupAdmin(String username, String appKey, BasicCallback cb);
    public abstract void changeGroupType(GroupBasicInfo.Type type, BasicCallback cb);
    public abstract void delGroupAnnouncement(int id, BasicCallback cb);
    public abstract void delGroupBlacklist(List<UserInfo> list, BasicCallback cb);
    public abstract void getAnnouncementsByOrder(RequestCallback<List<GroupAnnouncement>> cb);
    public abstract void getAvatarBitmap(GetAvatarBitmapCallback cb);
    public abstract File getAvatarFile();
    public abstract void getBigAvatarBitmap(GetAvatarBitmapCallback cb);
    public abstract File getBigAvatarFile();
    public abstract void getGroupBlackList(RequestCallback<List<UserInfo>> cb);
    public abstract List<GroupMemberInfo> getGroupKeeperMemberInfos();
    public abstract List<UserInfo> getGroupKeepers();
    public abstract GroupMemberInfo getGroupMember(String username, String appKey);
    public abstract UserInfo getGroupMemberInfo(String username);
    public abstract UserInfo getGroupMemberInfo(String username, String appKey);
    public abstract List<GroupMemberInfo> getGroupMemberInfos();
    public abstract List<UserInfo> getGroupMembers();
    public abstract String getGroupOwner();
    public abstract List<GroupMemberInfo> getGroupSilenceMemberInfos();
    public abstract List<UserInfo> getGroupSilenceMembers();
    public abstract int getMaxMemberCount();
    public abstract int getNoDisturb();
    public abstract String getOwnerAppkey();
    public abstract GroupMemberInfo getOwnerMemberInfo();
    public abstract int isGroupBlocked();
    public abstract boolean isKeepSilence(String username, String appKey);
    public abstract void publishGroupAnnouncement(String text, Boolean sendMessage, PublishAnnouncementCallback cb);
    public abstract void removeGroupKeeper(List<UserInfo> list, BasicCallback cb);
    public abstract void setBlockGroupMessage(int flag, BasicCallback cb);
    public abstract void setGroupMemSilence(String username, String appKey, boolean silence, BasicCallback cb);
    public abstract void setMemNickname(String username, String appKey, String nickname, BasicCallback cb);
    public abstract void setNoDisturb(int flag, BasicCallback cb);
    public abstract void setTopAnnouncement(int id, boolean top, BasicCallback cb);
    public abstract void updateAvatar(File file, String format, BasicCallback cb);
    public abstract void updateDescription(String desc, BasicCallback cb);
    public abstract void updateName(String name, BasicCallback cb);
}
