/*
 * Sends an ids list with rid and uid but no gid; the list is kept by reference, and the answer
 * goes only to the callback.
 */
package cn.zensaro.biz.request.impl;

import java.util.List;

public class UpdateUserListRequest extends AbstractRequest {
    public final List<Long> ids;
    public final long rid;
    public final long uid;

    public UpdateUserListRequest(List<Long> ids, long rid, long uid) {
        this.ids = ids; this.rid = rid; this.uid = uid;
    }
}
