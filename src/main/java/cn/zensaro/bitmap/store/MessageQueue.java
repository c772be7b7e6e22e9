package cn.zensaro.bitmap.store;

import java.util.ArrayDeque;

/** Received messages waiting until notifications start (first in, first out); size is their number. */
public class MessageQueue {
    private final ArrayDeque<Object> items = new ArrayDeque<Object>();
    public volatile int size;

    public synchronized void add(Object o) {
        items.add(o);
        size = items.size();
    }

    public synchronized boolean hasPending() {
        return !items.isEmpty();
    }

    public synchronized Object poll() {
        Object o = items.poll();
        size = items.size();
        return o;
    }

    public synchronized void clear() {
        items.clear();
        size = 0;
    }
}
