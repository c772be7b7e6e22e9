/*
 * A key-value cache whose methods follow the Map operations of the same names.
 */
package cn.zensaro.support.cache;

import java.util.Collection;

/** Map-like cache. */
public interface Cache<K, V> {
    V get(K key);

    V put(K key, V value);

    V remove(K key);

    Collection<V> values();

    void clear();
}
