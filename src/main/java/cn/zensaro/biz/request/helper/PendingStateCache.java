package cn.zensaro.biz.request.helper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** States of operations waiting for the server, by id; cleared at logout. */
public class PendingStateCache {
    public static Map<Long, Object> entries = new ConcurrentHashMap<Long, Object>();
}
