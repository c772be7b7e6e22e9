/*
 * Sends targetId, type, count, serverTime and uid, with no rid field; the answer goes only to the
 * callback.
 */
package cn.zensaro.biz.request.impl;

public class ResetUnreadCountRequest extends AbstractRequest {
    public final long targetId;
    public final int type;
    public final int count;
    public final long serverTime;
    public final long uid;

    public ResetUnreadCountRequest(long targetId, int type, int count, long serverTime, long uid) {
        this.targetId = targetId; this.type = type; this.count = count; this.serverTime = serverTime; this.uid = uid;
    }
}
