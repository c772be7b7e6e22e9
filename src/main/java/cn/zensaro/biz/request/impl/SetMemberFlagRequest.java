/*
 * Sends gid, an int flag, rid and uid; there is no onSuccess override, so the answer reaches only
 * the callback.
 */
package cn.zensaro.biz.request.impl;

public class SetMemberFlagRequest extends AbstractRequest {
    public final long gid;
    public final int flag;
    public final long rid;
    public final long uid;

    public SetMemberFlagRequest(long gid, int flag, long rid, long uid) {
        this.gid = gid; this.flag = flag; this.rid = rid; this.uid = uid;
    }
}
