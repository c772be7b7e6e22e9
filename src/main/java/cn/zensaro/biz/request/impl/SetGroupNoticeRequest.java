/*
 * Sends only gid, rid and uid, with no notice text field; the answer goes only to the callback.
 */
package cn.zensaro.biz.request.impl;

public class SetGroupNoticeRequest extends AbstractRequest {
    public final long gid;
    public final long rid;
    public final long uid;

    public SetGroupNoticeRequest(long gid, long rid, long uid) {
        this.gid = gid; this.rid = rid; this.uid = uid;
    }
}
