/*
 * Every public method passes its tag and message to one private method that prints through
 * android.util.Log at the priority fixed by that method's name; several names share a priority, so
 * verbose and trace print alike, as do i, info, infoAlways and log.
 */
package cn.zensaro.common.log;

import android.util.Log;

/** Log wrapper over android.util.Log; the SDK's other Logger names extend this one. */
public class Logger {
    /**
     * Protected so that the Logger subclasses in other packages can extend it; every method is
     * static, so callers never need an instance.
     */
    protected Logger() {
    }

    private static void log(int priority, String tag, String msg, Throwable t) {
        // A null tag becomes "" and a null message prints as "null"; with a throwable, message "x"
        // prints as "x", a newline, then the stack trace.
        Log.println(priority, tag == null ? "" : tag, String.valueOf(msg) + (t == null ? "" : "\n" + Log.getStackTraceString(t)));
    }

    public static void verbose(String tag, String msg) { log(Log.VERBOSE, tag, msg, null); }
    public static void trace(String tag, String msg) { log(Log.VERBOSE, tag, msg, null); }
    public static void debug(String tag, String msg) { log(Log.DEBUG, tag, msg, null); }
    public static void debug(String tag, String msg, Throwable t) { log(Log.DEBUG, tag, msg, t); }
    public static void i(String tag, String msg) { log(Log.INFO, tag, msg, null); }
    public static void info(String tag, String msg) { log(Log.INFO, tag, msg, null); }
    public static void infoAlways(String tag, String msg) { log(Log.INFO, tag, msg, null); }
    /**
     * Only the argument count tells this public INFO-level log apart from the private
     * four-argument one.
     */
    public static void log(String tag, String msg) { log(Log.INFO, tag, msg, null); }
    public static void warn(String tag, String msg) { log(Log.WARN, tag, msg, null); }
    public static void warn(String tag, String msg, Throwable t) { log(Log.WARN, tag, msg, t); }
    public static void warning(String tag, String msg) { log(Log.WARN, tag, msg, null); }
    public static void warnAlways(String tag, String msg) { log(Log.WARN, tag, msg, null); }
    public static void error(String tag, String msg) { log(Log.ERROR, tag, msg, null); }
    public static void error(String tag, String msg, Throwable t) { log(Log.ERROR, tag, msg, t); }
    public static void severe(String tag, String msg) { log(Log.ERROR, tag, msg, null); }
    /**
     * ASSERT, the highest priority Log offers, is used only here.
     */
    public static void fatal(String tag, String msg) { log(Log.ASSERT, tag, msg, null); }
    public static void logException(String tag, String msg, Throwable t) { log(Log.ERROR, tag, msg, t); }
}
