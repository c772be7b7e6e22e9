/*
 * Static wrapper around one private SharedPreferences file, which subclasses reach through
 * protected string and int accessors.
 */
package cn.jiguang.jmrtc.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    private static SharedPreferences prefs = null;

    /**
     * Must run before any accessor is used, or they throw NullPointerException on prefs. Only the
     * first call's Context is used, and later calls are ignored.
     */
    public static void init(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("cn.jmrtc.preferences", Context.MODE_PRIVATE);
        }
    }

    /**
     * apply() updates the in-memory values at once but writes to disk asynchronously, so a crash
     * soon after may lose the write.
     */
    protected static void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    protected static String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    protected static void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    protected static int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

}
