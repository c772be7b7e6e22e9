/*
 * Sends a type with an info string, rid and uid; the answer goes only to the callback.
 */
package cn.zensaro.biz.request.impl;

public class UpdateUserInfoRequest extends AbstractRequest {
    public final long type;
    public final String info;
    public final long rid;
    public final long uid;

    public UpdateUserInfoRequest(long type, String info, long rid, long uid) {
        this.type = type; this.info = info; this.rid = rid; this.uid = uid;
    }
}
