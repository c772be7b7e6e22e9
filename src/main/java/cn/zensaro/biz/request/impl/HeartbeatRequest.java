/*
 * Sends flag, key, token, version, serverTime and uid, with no rid field unlike most requests; the
 * answer goes only to the callback.
 */
package cn.zensaro.biz.request.impl;

public class HeartbeatRequest extends AbstractRequest {
    public final long flag;
    public final long key;
    public final long token;
    public final int version;
    public final long serverTime;
    public final long uid;

    public HeartbeatRequest(long flag, long key, long token, int version, long serverTime, long uid) {
        this.flag = flag; this.key = key; this.token = token; this.version = version; this.serverTime = serverTime; this.uid = uid;
    }
}
