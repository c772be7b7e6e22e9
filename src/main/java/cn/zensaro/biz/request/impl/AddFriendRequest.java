/*
 * Public final fields targetUid, src, note, rid and uid are what the channel sends; with no
 * onSuccess override, the answer reaches only the callback.
 */
package cn.zensaro.biz.request.impl;

public class AddFriendRequest extends AbstractRequest {
    public final long targetUid;
    public final int src;
    public final String note;
    public final long rid;
    public final long uid;

    public AddFriendRequest(long targetUid, int src, String note, long rid, long uid) {
        this.targetUid = targetUid; this.src = src; this.note = note; this.rid = rid; this.uid = uid;
    }
}
