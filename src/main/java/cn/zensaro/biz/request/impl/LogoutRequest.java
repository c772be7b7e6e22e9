/*
 * Sends key, rid and uid; the answer goes only to the callback.
 */
package cn.zensaro.biz.request.impl;

public class LogoutRequest extends AbstractRequest {
    public final String key;
    public final long rid;
    public final long uid;

    public LogoutRequest(String key, long rid, long uid) {
        this.key = key; this.rid = rid; this.uid = uid;
    }
}
