/*
 * Sends gid, an ids list, a text, rid and uid; the list is kept by reference, and the answer goes
 * only to the callback.
 */
package cn.zensaro.biz.request.impl;

import java.util.List;

public class MembersTextRequest extends AbstractRequest {
    public final long gid;
    public final List<Long> ids;
    public final String text;
    public final long rid;
    public final long uid;

    public MembersTextRequest(long gid, List<Long> ids, String text, long rid, long uid) {
        this.gid = gid; this.ids = ids; this.text = text; this.rid = rid; this.uid = uid;
    }
}
