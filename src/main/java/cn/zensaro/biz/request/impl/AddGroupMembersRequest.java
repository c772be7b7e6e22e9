/*
 * Sends gid with a uids list and rid, uid; the list is kept by reference, and the answer goes only
 * to the callback.
 */
package cn.zensaro.biz.request.impl;

import java.util.List;

public class AddGroupMembersRequest extends AbstractRequest {
    public final long gid;
    public final List<Long> uids;
    public final long rid;
    public final long uid;

    public AddGroupMembersRequest(long gid, List<Long> uids, long rid, long uid) {
        this.gid = gid; this.uids = uids; this.rid = rid; this.uid = uid;
    }
}
