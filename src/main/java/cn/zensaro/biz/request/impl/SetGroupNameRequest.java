/*
 * Sends gid, targetUid, the new name, rid and uid; there is no onSuccess override, so the answer
 * reaches only the callback.
 */
package cn.zensaro.biz.request.impl;

public class SetGroupNameRequest extends AbstractRequest {
    public final long gid;
    public final long targetUid;
    public final String name;
    public final long rid;
    public final long uid;

    public SetGroupNameRequest(long gid, long targetUid, String name, long rid, long uid) {
        this.gid = gid; this.targetUid = targetUid; this.name = name; this.rid = rid; this.uid = uid;
    }
}
