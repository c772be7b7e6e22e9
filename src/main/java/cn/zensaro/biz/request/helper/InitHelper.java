/*
 * Fills the shared BizContext fields for the first session, makes sure the avatar directory
 * exists, and then records the initialized flag.
 */
package cn.zensaro.biz.request.helper;

import android.content.Context;

import cn.zensaro.biz.BizContext;

import java.io.File;

/** First-session set-up: the SDK's contexts and its avatar directory. */
public class InitHelper {
    public static volatile boolean initialized;

    public static void initialize(Context context, boolean flag) {
        // Falls back to the given context when getApplicationContext() returns null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Each BizContext field is set only while still null, so values from the first call stay
        // in place.
        if (BizContext.appContext == null) BizContext.appContext = app;
        if (BizContext.context == null) BizContext.context = app;
        if (BizContext.avatarDir == null) BizContext.avatarDir = new File(app.getFilesDir(), "im/avatar").getAbsolutePath();
        // Runs on every call and ignores the result of mkdirs, so a directory that already exists
        // raises no error.
        new File(BizContext.avatarDir).mkdirs();
        // Overwritten on each call, even when the contexts were already set.
        initialized = flag;
    }
}
