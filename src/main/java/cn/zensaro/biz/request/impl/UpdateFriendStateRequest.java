/*
 * Sends targetUid, the int state, a source boolean, serverTime and uid, with no rid field; there
 * is no onSuccess override, so the answer reaches only the callback.
 */
package cn.zensaro.biz.request.impl;

public class UpdateFriendStateRequest extends AbstractRequest {
    public final long targetUid;
    public final int state;
    public final boolean source;
    public final long serverTime;
    public final long uid;

    public UpdateFriendStateRequest(long targetUid, int state, boolean source, long serverTime, long uid) {
        this.targetUid = targetUid; this.state = state; this.source = source; this.serverTime = serverTime; this.uid = uid;
    }
}
