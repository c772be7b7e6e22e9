/*
 * Sends only id and uid; the answer goes only to the callback.
 */
package cn.zensaro.biz.request.impl;

public class UserActionRequest extends AbstractRequest {
    public final long id;
    public final long uid;

    public UserActionRequest(long id, long uid) {
        this.id = id; this.uid = uid;
    }
}
