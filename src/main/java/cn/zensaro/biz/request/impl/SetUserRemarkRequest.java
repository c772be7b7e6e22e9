/*
 * Sends targetUid, type, alias, rid and uid; there is no onSuccess override, so the answer reaches
 * only the callback.
 */
package cn.zensaro.biz.request.impl;

public class SetUserRemarkRequest extends AbstractRequest {
    public final long targetUid;
    public final int type;
    public final String alias;
    public final long rid;
    public final long uid;

    public SetUserRemarkRequest(long targetUid, int type, String alias, long rid, long uid) {
        this.targetUid = targetUid; this.type = type; this.alias = alias; this.rid = rid; this.uid = uid;
    }
}
