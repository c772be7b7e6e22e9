package cn.zensaro.base.cache.lru;

import cn.zensaro.base.cache.Cache;

/** The same LRU cache under the name ContactStore imports. */
public class LruCache<K, V> extends cn.zensaro.support.cache.impl.LruCache<K, V> implements Cache<K, V> {
    public LruCache() {
    }
}
