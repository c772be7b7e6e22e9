// Stand-in for Android-PickerView's OptionsPickerBuilder.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final int[] select = new int[3];
    private String title = "";

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String title) { this.title = title; return this; }

    /**
     * This and setLineSpacingMultiplier ignore their argument here, unlike Android-PickerView,
     * which applies them to the text of the wheel items.
     */
    public OptionsPickerBuilder setContentTextSize(int size) { return this; }

    public OptionsPickerBuilder setLineSpacingMultiplier(float multiplier) { return this; }

    public OptionsPickerBuilder setSelectOptions(int... options) {
        System.arraycopy(options, 0, select, 0, Math.min(3, options.length));
        return this;
    }

    public <T> OptionsPickerView<T> build() { return new OptionsPickerView<>(context, title, select, listener); }
}
