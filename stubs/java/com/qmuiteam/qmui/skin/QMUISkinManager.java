package com.qmuiteam.qmui.skin;

import android.content.Context;

/**
 * Stand-in for QMUI's skin manager. QMUI 2 (the only QMUI served) is built on androidx appcompat, whose
 * resources clash with the support library's that this app is built on; the skin is the one default look.
 */
public class QMUISkinManager {
    private static final QMUISkinManager DEFAULT = new QMUISkinManager();

    public static QMUISkinManager defaultInstance(Context context) {
        return DEFAULT;
    }
}
