package cn.zensaro.biz.request.helper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Send times of requests by request id; cleared at logout. */
public class RequestStateManager {
    private static final RequestStateManager INSTANCE = new RequestStateManager();
    final Map<Long, Long> sentAt = new ConcurrentHashMap<Long, Long>();

    public static RequestStateManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
        sentAt.clear();
    }
}
