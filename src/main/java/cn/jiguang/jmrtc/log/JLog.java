/*
 * Static logging helpers that send each message to Android logcat. Each tag gets a fixed prefix,
 * so all lines from this logger share one tag namespace.
 */
package cn.jiguang.jmrtc.log;

import android.util.Log;

/**
 * SDK logger: every line goes to logcat under "JMRTC.<tag>".
 */
public class JLog {

    private static final String PREFIX = "JMRTC.";

    /**
     * d and debug both log at debug level and differ only in name.
     */
    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(PREFIX + tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(PREFIX + tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }
}
