package cn.zensaro.biz.request.proto.im;

import com.google.protobuf.ByteString;

/** A message pushed to this user: server id, sender uid, time, the message JSON and the push payload. */
public class ReceiveRequest {
    private final long msgId, fromUid, ctime;
    private final ByteString content, payload;

    public ReceiveRequest(long msgId, long fromUid, long ctime, String content, String payload) {
        this.msgId = msgId;
        this.fromUid = fromUid;
        this.ctime = ctime;
        this.content = content == null ? ByteString.EMPTY : ByteString.copyFromUtf8(content);
        this.payload = payload == null ? ByteString.EMPTY : ByteString.copyFromUtf8(payload);
    }

    public long getMsgId() { return msgId; }
    public long getFromUid() { return fromUid; }
    public long getCtime() { return ctime; }
    public ByteString getContent() { return content; }
    public ByteString getPayload() { return payload; }
}
