/*
 * Sends id, type, rid and uid; there is no onSuccess override, so the answer reaches only the
 * callback.
 */
package cn.zensaro.biz.request.impl;

public class SubmitRequest extends AbstractRequest {
    public final long id;
    public final int type;
    public final long rid;
    public final long uid;

    public SubmitRequest(long id, int type, long rid, long uid) {
        this.id = id; this.type = type; this.rid = rid; this.uid = uid;
    }
}
