package com.qmuiteam.qmui.widget.dialog;

/** Stand-in for QMUI's dialog action (see QMUIDialog): a button of a QMUIDialog and its listener. */
public class QMUIDialogAction {
    public static final int ACTION_PROP_POSITIVE = 0;
    public static final int ACTION_PROP_NEUTRAL = 1;
    public static final int ACTION_PROP_NEGATIVE = 2;

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}
