/*
 * Builds a tip dialog holding one centred text: a character picked from MARKS by icon type, then
 * the tip word, where QMUI shows a loading spinner or an icon image instead.
 */
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for QMUI's tip dialog (see QMUIDialog for why): a small dark box with the kind of tip and its words.
 */
public class QMUITipDialog extends Dialog {

    public QMUITipDialog(Context context) {
        super(context);
    }

    public static class Builder {
        public static final int ICON_TYPE_NOTHING = 0;
        public static final int ICON_TYPE_LOADING = 1;
        public static final int ICON_TYPE_SUCCESS = 2;
        public static final int ICON_TYPE_FAIL = 3;
        public static final int ICON_TYPE_INFO = 4;
        private static final String[] MARKS = {"", "…", "✓", "✗", "!"};
        private final Context context;
        private int iconType;
        private CharSequence tipWord = "";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIconType(int iconType) {
            this.iconType = iconType;
            return this;
        }

        public Builder setTipWord(CharSequence tipWord) {
            this.tipWord = tipWord;
            return this;
        }

        public QMUITipDialog create() {
            return create(true);
        }

        public QMUITipDialog create(boolean cancelable) {
            QMUITipDialog dialog = new QMUITipDialog(context);
            dialog.setCancelable(cancelable);
            TextView t = new TextView(context);
            t.setText(MARKS[iconType] + " " + tipWord);
            t.setTextColor(Color.WHITE);
            t.setBackgroundColor(0xCC333333);
            t.setGravity(Gravity.CENTER);
            t.setPadding(48, 32, 48, 32);
            dialog.setContentView(t);
            return dialog;
        }
    }
}
