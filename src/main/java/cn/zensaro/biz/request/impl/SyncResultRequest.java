/*
 * Sends id, rid and uid; the answer goes only to the callback.
 */
package cn.zensaro.biz.request.impl;

public class SyncResultRequest extends AbstractRequest {
    public final long id;
    public final long rid;
    public final long uid;

    public SyncResultRequest(long id, long rid, long uid) {
        this.id = id; this.rid = rid; this.uid = uid;
    }
}
