/*
 * Sends gid, newOwnerUid and uid, with no rid field; the answer goes only to the callback.
 */
package cn.zensaro.biz.request.impl;

public class UpdateGroupOwnerRequest extends AbstractRequest {
    public final long gid;
    public final long newOwnerUid;
    public final long uid;

    public UpdateGroupOwnerRequest(long gid, long newOwnerUid, long uid) {
        this.gid = gid; this.newOwnerUid = newOwnerUid; this.uid = uid;
    }
}
