// Stand-in for the JMessage SDK's GroupApprovedNotificationEvent: a group join request was decided.
package cn.jpush.im.android.api.event;

import java.util.List;

/**
 * Stores fromUid and toUids but has no getter for them, unlike the SDK's getOperator and
 * getApprovedUserInfoList.
 */
public class GroupApprovedNotificationEvent {
    private final boolean agreed;
    private final long approvalEventId, fromGid, fromUid;
    private final List<Long> toUids;

    public GroupApprovedNotificationEvent(boolean isAgreed, long approvalEventId, long fromGid, long fromUid, List<Long> toUids) {
        agreed = isAgreed; this.approvalEventId = approvalEventId; this.fromGid = fromGid; this.fromUid = fromUid; this.toUids = toUids;
    }

    public boolean getApprovalResult() { return agreed; }

    public long getApprovalEventID() { return approvalEventId; }

    public long getGroupID() { return fromGid; }
}
