package cn.zensaro.biz.httptask.task;

import cn.zensaro.biz.chatroom.CachedUserInfo;
import cn.zensaro.biz.chatroom.GroupInfoImpl;
import cn.zensaro.biz.chatroom.GroupMemberEntry;
import cn.jpush.im.android.api.model.UserInfo;

import java.util.List;
import java.util.Map;

/** JSON models of the IM HTTP service. */
public class JsonModels {
    /** A friend's note name and note. */
    public static class ContactInfoEntity {
        public String memo_name;
        public String memo_others;
    }

    /** A blacklisted user and when it was added. */
    public static class BlacklistEntity {
        public long ctime;
        public UserInfo userInfo;
    }

    /** A user as the service sends it (memo fields only in the friend list). */
    public static class UserEntity extends ContactInfoEntity {
        public long uid;
        public String username, appkey, nickname, avatar, signature, region, address, birthday;
        public int gender, mtime;
        public Map<String, String> extras;

        public CachedUserInfo toUser() {
            CachedUserInfo u = new CachedUserInfo();
            u.setUserID(uid);
            u.setUserName(username);
            u.setAppKey(appkey);
            u.setNickname(nickname);
            u.setAvatar(avatar);
            u.setSignature(signature);
            u.setRegion(region);
            u.setAddress(address);
            u.setBirthday(birthday);
            u.setGender(gender);
            u.setmTime(mtime);
            u.setUserExtras(extras);
            u.setNotename(memo_name);
            u.setNoteText(memo_others);
            return u;
        }
    }

    public static class GroupModel {
        public long gid;
        public String name, desc, owner, avatar;
        public int maxMemberCount, flag, level;

        public GroupInfoImpl toGroup() {
            GroupInfoImpl g = new GroupInfoImpl();
            g.setGroupId(gid);
            g.setGroupName(name);
            g.setGroupDescription(desc);
            g.setGroupOwner(owner);
            g.setAvatarMediaId(avatar);
            g.setMaxMemberCount(maxMemberCount);
            g.setGroupFlag(flag);
            g.setGroupLevel(level);
            return g;
        }
    }

    /** A group member: type is the GroupMemberInfo.Type value; seq its place in the full member list. */
    public static class MemberModel {
        public long uid, seq, joinTime;
        public int type;
        public String nickname;
        public boolean silence;

        public GroupMemberEntry toMember() {
            GroupMemberEntry m = new GroupMemberEntry(uid, seq);
            m.setType(type);
            m.setDisplayName(nickname);
            m.setKeepSilence(silence);
            m.setJoinGroupTime(joinTime);
            return m;
        }
    }

    /** Users and groups the logged-in user set to no-disturb. */
    public static class NoDisturbModel {
        public List<Long> users, groups;
    }
}
