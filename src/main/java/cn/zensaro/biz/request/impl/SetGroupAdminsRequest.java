/*
 * Sends gid and an admins list, taking uid before rid in the constructor; the list is kept by
 * reference, and the answer goes only to the callback.
 */
package cn.zensaro.biz.request.impl;

import java.util.List;

public class SetGroupAdminsRequest extends AbstractRequest {
    public final long gid;
    public final List<Long> admins;
    public final long uid;
    public final long rid;

    public SetGroupAdminsRequest(long gid, List<Long> admins, long uid, long rid) {
        this.gid = gid; this.admins = admins; this.uid = uid; this.rid = rid;
    }
}
