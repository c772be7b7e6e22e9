/*
 * Keeps at most 200 entries in an access-ordered LinkedHashMap. Both get and put move an entry to
 * the newest end, and a put that pushes the size past the limit evicts the least recently used
 * entry. Every method locks the cache, and values returns a copy that later changes do not affect.
 */
package cn.zensaro.support.cache.impl;

import cn.zensaro.support.cache.Cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** Least-recently-used cache: keeps the last MAX_SIZE entries that were read or written. */
public class LruCache<K, V> implements Cache<K, V> {
    private static final int MAX_SIZE = 200;
    private final LinkedHashMap<K, V> map = new LinkedHashMap<K, V>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
            return size() > MAX_SIZE;
        }
    };

    public LruCache() {
    }

    public synchronized V get(K key) { return map.get(key); }
    public synchronized V put(K key, V value) { return map.put(key, value); }
    public synchronized V remove(K key) { return map.remove(key); }
    public synchronized Collection<V> values() { return new ArrayList<V>(map.values()); }
    public synchronized void clear() { map.clear(); }
}
