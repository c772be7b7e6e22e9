// Stand-in for lib_zxing's ZXingLibrary: keeps the display metrics the scanner screen sizes itself by.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

public class ZXingLibrary {
    static DisplayMetrics metrics;

    public static void initDisplayOpinion(Context context) {
        metrics = context.getApplicationContext().getResources().getDisplayMetrics();
    }
}
