package cn.zensaro.biz;

import android.content.Context;

import cn.zensaro.biz.cache.LocalMessageStore;

import java.util.concurrent.atomic.AtomicInteger;

/** Process-wide IM context: application context, avatar dir, notification switch, open chat, global unread count. */
public class BizContext {
    public static Context context;
    public static Context appContext;
    public static String avatarDir;
    /** Notifications switched off. */
    public static boolean disabled;
    /** targetId + appKey of the chat on screen (no notification for it). */
    public static String currentTargetKey;
    /** Unread messages of all conversations that are not no-disturb. */
    public static final AtomicInteger unreadCount = new AtomicInteger();

    public static void adjustUnreadCount(int delta) {
        int v;
        do {
            v = unreadCount.get();
        } while (!unreadCount.compareAndSet(v, Math.max(0, v + delta)));
    }

    /** Recounts after a no-disturb setting changed. */
    public static void refreshNoDisturb() {
        LocalMessageStore.fillUnreadCount(unreadCount);
    }

    public static void reset() {
        currentTargetKey = null;
        unreadCount.set(0);
    }
}
