package cn.jiguang.share.android.api;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for the JShare SDK's entry point (an outside sharing service): it lists the configured platforms and
 * answers a share as a device without the social apps does, with an error, from a worker thread (the SDK may call back off
 * the main thread).
 */
public class JShareInterface {
    public static final int ERROR_NOT_INSTALLED = 40009;
    private static PlatformConfig config = new PlatformConfig();
    private static boolean debug;

    public static void init(Context context, PlatformConfig platformConfig) {
        config = platformConfig;
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static List<String> getPlatformList() {
        return config.platforms;
    }

    public static void share(String name, ShareParams params, PlatActionListener listener) {
        Platform platform = new Platform(name);
        new Thread(() -> listener.onError(platform, Platform.ACTION_SHARE,
                ERROR_NOT_INSTALLED, new IllegalStateException(name + " is not installed on this device")), "jshare").start();
    }
}
