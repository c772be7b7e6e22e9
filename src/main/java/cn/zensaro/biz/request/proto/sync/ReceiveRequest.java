package cn.zensaro.biz.request.proto.sync;

/** The pushed message under the name MessageNotifier imports. */
public class ReceiveRequest extends cn.zensaro.biz.request.proto.im.ReceiveRequest {
    public ReceiveRequest(long msgId, long fromUid, long ctime, String content, String payload) {
        super(msgId, fromUid, ctime, content, payload);
    }
}
