// Stand-in for Android-PickerView's BasePickerView: a bottom dialog with a title bar (取消 / title / 确定) over a
// row of wheels; 确定 hands the selection to the listener and closes the dialog.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public abstract class BasePickerView {
    protected final Context context;
    protected final LinearLayout wheels;
    private final Dialog dialog;

    protected BasePickerView(Context context, String title) {
        this.context = context;
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context), bar = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        Button cancel = new Button(context), submit = new Button(context);
        cancel.setText("取消");
        cancel.setTag("cancel");
        submit.setText("确定");
        submit.setTag("submit");
        TextView tv = new TextView(context);
        tv.setText(title);
        tv.setGravity(Gravity.CENTER);
        bar.addView(cancel);
        bar.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(submit);
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        root.addView(bar);
        root.addView(wheels);
        cancel.setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> { returnData(v); dismiss(); });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window w = dialog.getWindow();
        if (w != null) {
            w.setGravity(Gravity.BOTTOM);
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Wheels here are plain NumberPickers, not Android-PickerView's own WheelView, so the
     * library's wheel styling has no counterpart.
     */
    protected NumberPicker addWheel(String label, final Runnable onChange) {
        NumberPicker p = new NumberPicker(context) {
            @Override
            public void setValue(int value) { super.setValue(value); if (onChange != null) onChange.run(); }
        };
        if (onChange != null) p.setOnValueChangedListener((w, o, n) -> onChange.run());
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(p);
        if (label != null) {
            TextView tv = new TextView(context);
            tv.setText(label);
            wheels.addView(tv);
        }
        return p;
    }

    protected abstract void returnData(View v);

    public void show() { dialog.show(); }

    public void dismiss() { dialog.dismiss(); }
}
