package cn.zensaro.biz.session;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Values kept for the current login session only. */
public class SessionCache {
    public static final Map<String, Object> values = new ConcurrentHashMap<String, Object>();

    public static void clear() {
        values.clear();
    }
}
