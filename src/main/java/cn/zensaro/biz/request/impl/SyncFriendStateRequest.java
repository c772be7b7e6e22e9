/*
 * Sends id, time and uid, with no rid field; the answer goes only to the callback.
 */
package cn.zensaro.biz.request.impl;

public class SyncFriendStateRequest extends AbstractRequest {
    public final long id;
    public final long time;
    public final long uid;

    public SyncFriendStateRequest(long id, long time, long uid) {
        this.id = id; this.time = time; this.uid = uid;
    }
}
