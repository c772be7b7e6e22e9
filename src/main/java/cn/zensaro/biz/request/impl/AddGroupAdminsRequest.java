/*
 * Sends gid and an ids list; the constructor takes uid before rid, unlike the batch friend
 * request, so the argument order matters.
 */
package cn.zensaro.biz.request.impl;

import java.util.List;

public class AddGroupAdminsRequest extends AbstractRequest {
    public final long gid;
    public final List<Long> ids;
    public final long uid;
    public final long rid;

    public AddGroupAdminsRequest(long gid, List<Long> ids, long uid, long rid) {
        this.gid = gid; this.ids = ids; this.uid = uid; this.rid = rid;
    }
}
