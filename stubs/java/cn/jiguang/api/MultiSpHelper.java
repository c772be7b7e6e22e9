// Stand-in for the Jiguang core SDK's MultiSpHelper: preferences shared by the core and the IM SDK.
package cn.jiguang.api;

import android.content.Context;
import android.content.SharedPreferences;

public class MultiSpHelper {
    static SharedPreferences prefs(Context c) { return c.getSharedPreferences("cn.jiguang.multi", Context.MODE_PRIVATE); }

    public static boolean getBoolean(Context c, String key, boolean def) { return prefs(c).getBoolean(key, def); }

    public static int getInt(Context c, String key, int def) { return prefs(c).getInt(key, def); }
}
