package cn.zensaro.biz.request;

import cn.zensaro.biz.request.impl.AbstractRequest;

/** Hands requests to the connection; without one, a request is answered 871310 (offline) at once. */
public final class RequestSender {
    /** The connection: sends the request's fields and later calls request.onResponse(code, desc, data...). */
    public interface Channel {
        void send(AbstractRequest request);
    }

    public static volatile Channel channel;

    public static void send(AbstractRequest request) {
        if (request == null) return;
        Channel c = channel;
        if (c == null) request.onResponse(871310, "not connected");
        else c.send(request);
    }
}
