/*
 * Process-wide static holder of the logged-in user's session. It keeps the uid, username, session
 * key and secret, a server-clock offset, notification flags, per-user heartbeat parameters and a
 * sequence counter. Every field is static and either volatile or concurrent, so any thread may
 * read it. isLoggedIn treats uid 0 as logged out, and isConnected only checks whether
 * RequestSender has a channel.
 */
package cn.zensaro.biz;

import android.content.Context;

import cn.zensaro.biz.request.RequestSender;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/** Session state of the logged-in IM user. */
public class BizRuntime {
    private static volatile long uid;
    private static volatile String username = "";
    private static volatile String sessionKey = "";
    private static volatile String sessionSecret = "";
    /**
     * Both time bases start equal, so before setServerTime is called getServerTimeRaw returns
     * plain local time.
     */
    private static volatile long serverTimeBase = System.currentTimeMillis();
    private static volatile long localTimeBase = serverTimeBase;
    /** Bit 31 set: notifications off for the whole account; bits 0-2: sound, vibrate, lights. */
    private static volatile int notifyFlags = 7;
    private static final Map<Long, long[]> heartbeat = new ConcurrentHashMap<Long, long[]>();
    /**
     * Seeds the counter from the clock's milliseconds modulo one million, times 1000. For example,
     * a clock reading of ...123456789 starts it at 456789000, and each nextSequence adds 1.
     */
    private static final AtomicLong sequence = new AtomicLong(System.currentTimeMillis() % 1000000L * 1000L);

    public static long getUid() { return uid; }
    public static long getUserId() { return uid; }
    public static long getCurrentUserId() { return uid; }
    public static void setUid(long v) { uid = v; }
    public static boolean isLoggedIn() { return uid != 0; }
    public static boolean isConnected() { return RequestSender.channel != null; }
    public static String getUsername() { return username; }
    public static void setUsername(String v) { username = v; }
    public static void setSessionKey(String v) { sessionKey = v; }
    public static void setSessionSecret(String v) { sessionSecret = v; }
    public static long nextSequence() { return sequence.incrementAndGet(); }
    public static Context getContext() { return BizContext.appContext; }

    /** Server time as the server reported it at login, moved on by the local clock. */
    public static void setServerTime(long serverTime) {
        localTimeBase = System.currentTimeMillis();
        serverTimeBase = serverTime;
    }

    public static long getServerTimeBase() { return serverTimeBase; }
    public static long getLocalTimeBase() { return localTimeBase; }
    /**
     * Adds the local time elapsed since setServerTime to the server base. Example: base 1000
     * recorded when local time was 5000; at local time 5300 this returns 1300.
     */
    public static long getServerTimeRaw() { return serverTimeBase + System.currentTimeMillis() - localTimeBase; }

    public static int getSilentMode() { return 0; }
    public static int getNotifyFlags() { return notifyFlags; }
    public static int getNotifyPeriod() { return 1; }

    /** 1: account-wide no-disturb on, 0: off. */
    public static void setNotificationFlag(int v) {
        // Only bit 31 changes and the low bits are kept. For example, 7 becomes 0x80000007 for v
        // 1, and any other v clears it back to 7.
        notifyFlags = v == 1 ? notifyFlags | 0x80000000 : notifyFlags & 0x7fffffff;
    }

    /** Heartbeat parameters the server gave this user: flag, key, token. */
    public static void setHeartbeat(long uid, long flag, long key, long token) {
        heartbeat.put(uid, new long[]{flag, key, token});
    }

    /**
     * An unknown uid yields 0 for every field. i indexes flag (0), key (1) and token (2).
     */
    private static long heartbeat(long uid, int i) {
        long[] v = heartbeat.get(uid);
        return v == null ? 0 : v[i];
    }

    public static long getFlag(long uid) { return heartbeat(uid, 0); }
    public static long getKey(long uid) { return heartbeat(uid, 1); }
    public static long getToken(long uid) { return heartbeat(uid, 2); }
    public static int getVersion() { return 1; }
}
