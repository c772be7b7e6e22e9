/*
 * Carries one channel ID together with a growing list of pairs, each matching an IM user ID to an
 * integer channel user ID. addMemberInfo appends one pair per call. getMemberInfos returns the
 * list field itself, so a caller that changes the list changes this notification too.
 */
package cn.jiguang.jmrtc.api;

import java.util.ArrayList;
import java.util.List;

public class ChannelUidNotification {
    private long channelID;
    private List<MemberInfo> memberInfos = new ArrayList<MemberInfo>();

    public ChannelUidNotification(long channelID) {
        this.channelID = channelID;
    }

    /**
     * Each call adds a new MemberInfo without checking the list, so adding the same imUid twice
     * leaves two entries, in the order they were added.
     */
    public void addMemberInfo(long imUid,int channelUid){
        MemberInfo memmbrInfo = new MemberInfo();
        memmbrInfo.imUid = imUid;
        memmbrInfo.channelUid = channelUid;
        memberInfos.add(memmbrInfo);

    }

    public long getChannelID() {
        return channelID;
    }

    public List<MemberInfo> getMemberInfos() {
        return memberInfos;
    }

    @Override
    public String toString() {
        return "ChannelUidNotification{" +
                "channelID=" + channelID +
                ", memberInfos=" + memberInfos +
                '}';
    }

    public static class MemberInfo {
        public long imUid;
        public int channelUid;

        @Override
        public String toString() {
            return "MemberInfo{" +
                    "imUid=" + imUid +
                    ", channelUid=" + channelUid +
                    '}';
        }
    }
}
