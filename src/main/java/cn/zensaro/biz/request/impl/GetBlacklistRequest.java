/*
 * Sends type, uid and rid, taking uid before rid; the answer goes only to the callback.
 */
package cn.zensaro.biz.request.impl;

public class GetBlacklistRequest extends AbstractRequest {
    public final long type;
    public final long uid;
    public final long rid;

    public GetBlacklistRequest(long type, long uid, long rid) {
        this.type = type; this.uid = uid; this.rid = rid;
    }
}
