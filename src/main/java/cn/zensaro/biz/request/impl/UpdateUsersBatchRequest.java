/*
 * Sends gid with an ids list and rid, uid; the list is kept by reference, and the answer goes only
 * to the callback.
 */
package cn.zensaro.biz.request.impl;

import java.util.List;

public class UpdateUsersBatchRequest extends AbstractRequest {
    public final long gid;
    public final List<Long> ids;
    public final long rid;
    public final long uid;

    public UpdateUsersBatchRequest(long gid, List<Long> ids, long rid, long uid) {
        this.gid = gid; this.ids = ids; this.rid = rid; this.uid = uid;
    }
}
