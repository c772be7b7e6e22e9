/*
 * Sends only id and uid, the same as UserActionRequest; the answer goes only to the callback.
 */
package cn.zensaro.biz.request.impl;

public class UserDefaultActionRequest extends AbstractRequest {
    public final long id;
    public final long uid;

    public UserDefaultActionRequest(long id, long uid) {
        this.id = id; this.uid = uid;
    }
}
