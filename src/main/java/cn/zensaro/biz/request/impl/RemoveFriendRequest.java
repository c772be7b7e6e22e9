/*
 * Sends targetUid, rid and uid; there is no onSuccess override, so the answer reaches only the
 * callback.
 */
package cn.zensaro.biz.request.impl;

public class RemoveFriendRequest extends AbstractRequest {
    public final long targetUid;
    public final long rid;
    public final long uid;

    public RemoveFriendRequest(long targetUid, long rid, long uid) {
        this.targetUid = targetUid; this.rid = rid; this.uid = uid;
    }
}
