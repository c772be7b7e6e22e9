/*
 * Sends raw ByteString bytes with uid, serverTime and an isVoice switch, with no rid field; there
 * is no onSuccess override, so the answer reaches only the callback.
 */
package cn.zensaro.biz.request.impl;

import com.google.protobuf.ByteString;

public class UploadBytesRequest extends AbstractRequest {
    public final long uid;
    public final long serverTime;
    public final boolean isVoice;
    public final ByteString bytes;

    public UploadBytesRequest(long uid, long serverTime, boolean isVoice, ByteString bytes) {
        this.uid = uid; this.serverTime = serverTime; this.isVoice = isVoice; this.bytes = bytes;
    }
}
