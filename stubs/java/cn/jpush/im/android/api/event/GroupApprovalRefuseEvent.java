// Stand-in for the JMessage SDK's GroupApprovalRefuseEvent: a group join request was refused.
package cn.jpush.im.android.api.event;

import java.util.List;

public class GroupApprovalRefuseEvent {
    long cTime, eventId, gid, fromUid, fromGid;
    int eventType, extra, returnCode;
    String desc;
    List<Long> toUidList;

    public long getEventId() { return eventId; }

    public long getGid() { return gid; }

    public String getReason() { return desc; }

    public static class Builder {
        private final GroupApprovalRefuseEvent e = new GroupApprovalRefuseEvent();

        public Builder setcTime(long v) { e.cTime = v; return this; }
        public Builder setDesc(String v) { e.desc = v; return this; }
        public Builder setEventId(long v) { e.eventId = v; return this; }
        public Builder setEventType(int v) { e.eventType = v; return this; }
        public Builder setExtra(int v) { e.extra = v; return this; }
        public Builder setGid(long v) { e.gid = v; return this; }
        public Builder setFromUid(long v) { e.fromUid = v; return this; }
        public Builder setToUidList(List<Long> v) { e.toUidList = v; return this; }
        public Builder setFromGid(long v) { e.fromGid = v; return this; }
        public Builder setReturnCode(int v) { e.returnCode = v; return this; }
        public GroupApprovalRefuseEvent build() { return e; }
    }
}
