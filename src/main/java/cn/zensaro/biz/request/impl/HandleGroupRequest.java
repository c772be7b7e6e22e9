/*
 * Sends gid, targetUid, rid and uid; there is no onSuccess override, so the answer reaches only
 * the callback.
 */
package cn.zensaro.biz.request.impl;

public class HandleGroupRequest extends AbstractRequest {
    public final long gid;
    public final long targetUid;
    public final long rid;
    public final long uid;

    public HandleGroupRequest(long gid, long targetUid, long rid, long uid) {
        this.gid = gid; this.targetUid = targetUid; this.rid = rid; this.uid = uid;
    }
}
