/*
 * Sends gid, rid and uid; there is no onSuccess override, so the answer reaches only the callback.
 */
package cn.zensaro.biz.request.impl;

public class GetGroupMembersRequest extends AbstractRequest {
    public final long gid;
    public final long rid;
    public final long uid;

    public GetGroupMembersRequest(long gid, long rid, long uid) {
        this.gid = gid; this.rid = rid; this.uid = uid;
    }
}
