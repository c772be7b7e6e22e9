// Stand-in for Android-PickerView's OptionsPickerView: up to three linked columns (each item shown by toString());
// changing a column refills the ones after it.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final NumberPicker[] cols = new NumberPicker[3];
    private final int[] select;
    private List<? extends List<? extends T>> items2;
    private List<? extends List<? extends List<? extends T>>> items3;

    public OptionsPickerView(Context context, String title, int[] select, OnOptionsSelectListener listener) {
        super(context, title);
        this.select = select;
        this.listener = listener;
        for (int i = 0; i < 3; i++) {
            final int c = i;
            cols[i] = addWheel(null, () -> refill(c + 1, 0));
        }
    }

    public void setPicker(List<? extends T> options1) { setPicker(options1, null, null); }

    public void setPicker(List<? extends T> options1, List<? extends List<? extends T>> options2) { setPicker(options1, options2, null); }

    public void setPicker(List<? extends T> options1, List<? extends List<? extends T>> options2,
                          List<? extends List<? extends List<? extends T>>> options3) {
        items2 = options2;
        items3 = options3;
        cols[1].setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        cols[2].setVisibility(options3 == null ? View.GONE : View.VISIBLE);
        fill(0, options1, select[0]);
        refill(1, select[1]);
        refill(2, select[2]);
    }

    private void refill(int col, int sel) {
        if (col > 2 || cols[2] == null) return;
        int i = cols[0].getValue(), j = cols[1].getValue();
        List<?> list = null;
        if (col == 1 && items2 != null && i < items2.size()) list = items2.get(i);
        if (col == 2 && items3 != null && i < items3.size() && items3.get(i) != null && j < items3.get(i).size())
            list = items3.get(i).get(j);
        fill(col, list, sel);
    }

    private void fill(int col, List<?> list, int sel) {
        int n = list == null ? 0 : list.size();
        String[] names = new String[Math.max(n, 1)];
        names[0] = "";
        // Items always show by String.valueOf here, while Android-PickerView shows an
        // IPickerViewData item by its getPickerViewText().
        for (int k = 0; k < n; k++) names[k] = String.valueOf(list.get(k));
        NumberPicker p = cols[col];
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(names.length - 1);
        p.setDisplayedValues(names);
        p.setValue(Math.max(0, Math.min(sel, names.length - 1)));
    }

    @Override
    protected void returnData(View v) {
        if (listener != null)
            listener.onOptionsSelect(cols[0].getValue(), items2 == null ? 0 : cols[1].getValue(), items3 == null ? 0 : cols[2].getValue(), v);
    }
}
