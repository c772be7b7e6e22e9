package cn.zensaro.base.cache;

/** The same cache interface under the name ContactStore imports. */
public interface Cache<K, V> extends cn.zensaro.support.cache.Cache<K, V> {
}
