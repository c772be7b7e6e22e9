/*
 * Builds plain dialogs. create() lays out a white vertical panel with the optional title, then the
 * content each subclass adds in onCreateContent, then one equal-width button per added action, in
 * the order the actions were added. show() creates the dialog and shows it.
 */
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qmuiteam.qmui.skin.QMUISkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for QMUI's QMUIDialog and its builders. QMUI 2 (the only QMUI served) is built on androidx appcompat,
 * whose resources clash with the support library's that this app is built on. A plain dialog: a title, the
 * builder's content, and a row of action buttons.
 */
public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    public abstract static class QMUIDialogBuilder<T extends QMUIDialogBuilder> {
        protected final Context mContext;
        private String title;
        private final List<CharSequence> actionTexts = new ArrayList<>();
        private final List<QMUIDialogAction.ActionListener> listeners = new ArrayList<>();
        private final List<Integer> props = new ArrayList<>();

        public QMUIDialogBuilder(Context context) {
            mContext = context;
        }

        public T setTitle(String title) {
            this.title = title;
            return (T) this;
        }

        /**
         * The skin manager is ignored in this stub, whereas QMUI applies it to the dialog's
         * colours.
         */
        public T setSkinManager(QMUISkinManager skinManager) {
            return (T) this;
        }

        public T addAction(CharSequence text, QMUIDialogAction.ActionListener listener) {
            return addAction(0, text, QMUIDialogAction.ACTION_PROP_POSITIVE, listener);
        }

        /**
         * The icon resource is ignored in this stub, unlike QMUI, which shows it on the action
         * button.
         */
        public T addAction(int iconRes, CharSequence text, int prop, QMUIDialogAction.ActionListener listener) {
            actionTexts.add(text);
            listeners.add(listener);
            props.add(prop);
            return (T) this;
        }

        protected abstract void onCreateContent(QMUIDialog dialog, LinearLayout parent);

        public QMUIDialog create() {
            return create(0);
        }

        /**
         * The style argument is ignored in this stub; QMUI uses it as the theme of the dialog it
         * builds.
         */
        public QMUIDialog create(int style) {
            QMUIDialog dialog = new QMUIDialog(mContext);
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.setPadding(40, 32, 40, 16);
            if (title != null) {
                TextView t = new TextView(mContext);
                t.setText(title);
                t.setTextColor(Color.BLACK);
                t.setTextSize(18);
                root.addView(t);
            }
            onCreateContent(dialog, root);
            LinearLayout buttons = new LinearLayout(mContext);
            for (int i = 0; i < actionTexts.size(); i++) {
                final int index = i;
                Button b = new Button(mContext);
                b.setText(actionTexts.get(i));
                b.setTextColor(props.get(i) == QMUIDialogAction.ACTION_PROP_NEGATIVE ? Color.RED : Color.rgb(0x2F, 0x80, 0xED));
                b.setOnClickListener(v -> listeners.get(index).onClick(dialog, index));
                buttons.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            root.addView(buttons);
            dialog.setContentView(root);
            return dialog;
        }

        public QMUIDialog show() {
            QMUIDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }

    public static class MessageDialogBuilder extends QMUIDialogBuilder<MessageDialogBuilder> {
        private CharSequence message;

        public MessageDialogBuilder(Context context) {
            super(context);
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        @Override
        protected void onCreateContent(QMUIDialog dialog, LinearLayout parent) {
            TextView t = new TextView(mContext);
            t.setText(message);
            t.setTextColor(Color.DKGRAY);
            t.setPadding(0, 16, 0, 16);
            parent.addView(t);
        }
    }

    public static class EditTextDialogBuilder extends QMUIDialogBuilder<EditTextDialogBuilder> {
        private final EditText editText;

        public EditTextDialogBuilder(Context context) {
            super(context);
            editText = new EditText(context);
        }

        public EditTextDialogBuilder setDefaultText(CharSequence text) {
            editText.setText(text);
            return this;
        }

        public EditText getEditText() {
            return editText;
        }

        @Override
        protected void onCreateContent(QMUIDialog dialog, LinearLayout parent) {
            parent.addView(editText);
        }
    }

    public static class CheckableDialogBuilder extends QMUIDialogBuilder<CheckableDialogBuilder> {
        private CharSequence[] items = new CharSequence[0];
        private DialogInterface.OnClickListener listener;
        private int checkedIndex = -1;

        public CheckableDialogBuilder(Context context) {
            super(context);
        }

        public CheckableDialogBuilder setCheckedIndex(int checkedIndex) {
            this.checkedIndex = checkedIndex;
            return this;
        }

        public CheckableDialogBuilder addItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.listener = listener;
            return this;
        }

        @Override
        protected void onCreateContent(QMUIDialog dialog, LinearLayout parent) {
            RadioGroup group = new RadioGroup(mContext);
            for (int i = 0; i < items.length; i++) {
                final int index = i;
                RadioButton r = new RadioButton(mContext);
                r.setText(items[i]);
                r.setChecked(i == checkedIndex);
                r.setOnClickListener(v -> listener.onClick(dialog, index));
                group.addView(r);
            }
            parent.addView(group);
        }
    }
}
