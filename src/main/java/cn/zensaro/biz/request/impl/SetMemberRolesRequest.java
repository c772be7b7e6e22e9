/*
 * Sends gid and a roles list, taking uid before rid in the constructor; the list is kept by
 * reference, and the answer goes only to the callback.
 */
package cn.zensaro.biz.request.impl;

import java.util.List;

public class SetMemberRolesRequest extends AbstractRequest {
    public final long gid;
    public final List<Long> roles;
    public final long uid;
    public final long rid;

    public SetMemberRolesRequest(long gid, List<Long> roles, long uid, long rid) {
        this.gid = gid; this.roles = roles; this.uid = uid; this.rid = rid;
    }
}
