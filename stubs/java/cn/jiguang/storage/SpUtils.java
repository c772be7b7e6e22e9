// Stand-in for the Jiguang core SDK's SpUtils: report bookkeeping in preferences (time reported, last report keys).
package cn.jiguang.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {
    private static SharedPreferences prefs(Context c) { return c.getSharedPreferences("cn.jiguang.storage", Context.MODE_PRIVATE); }

    public static void markReported(Context c, String key) { prefs(c).edit().putLong("reported_" + key, System.currentTimeMillis()).apply(); }

    public static long getReportedTime(Context c, String key) { return prefs(c).getLong("reported_" + key, 0); }

    public static void saveArpKey(Context c, String key) { prefs(c).edit().putString("arp_key", key).apply(); }

    public static void saveReportKey(Context c, String key) { prefs(c).edit().putString("report_key", key).apply(); }
}
