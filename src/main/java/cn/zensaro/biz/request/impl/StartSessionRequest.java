/*
 * Sends appKey, serverTime and uid, with no rid field; there is no onSuccess override, so the
 * answer reaches only the callback.
 */
package cn.zensaro.biz.request.impl;

public class StartSessionRequest extends AbstractRequest {
    public final String appKey;
    public final long serverTime;
    public final long uid;

    public StartSessionRequest(String appKey, long serverTime, long uid) {
        this.appKey = appKey; this.serverTime = serverTime; this.uid = uid;
    }
}
