// Stand-in for the Jiguang core SDK's JCoreInterface: app key (manifest meta-data JPUSH_APPKEY) and the logged-in uid.
package cn.jiguang.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.jpush.im.android.api.ImCore;

public class JCoreInterface {
    private static volatile String appKey;

    public static String getAppKey() {
        Context c = ImCore.ctx;
        if (appKey == null && c != null) {
            try {
                Bundle md = c.getPackageManager().getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA).metaData;
                if (md != null) appKey = md.getString("JPUSH_APPKEY");
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return appKey != null ? appKey : "dddcoker";
    }

    public static long getUid() { return ImCore.myUid(); }
}
