/*
 * Sends gid, the enabled switch, an ids list, rid and uid; the list is kept by reference, and the
 * answer goes only to the callback.
 */
package cn.zensaro.biz.request.impl;

import java.util.List;

public class MembersOptionRequest extends AbstractRequest {
    public final long gid;
    public final boolean enabled;
    public final List<Long> ids;
    public final long rid;
    public final long uid;

    public MembersOptionRequest(long gid, boolean enabled, List<Long> ids, long rid, long uid) {
        this.gid = gid; this.enabled = enabled; this.ids = ids; this.rid = rid; this.uid = uid;
    }
}
