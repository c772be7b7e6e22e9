// Stand-in for Android-PickerView's TimePickerView: year/month/day/hour/minute/second wheels (shown per type),
// starting at the given date; the day wheel follows the month's length.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[][] RANGE = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
    private final OnTimeSelectListener listener;
    private final NumberPicker[] cols = new NumberPicker[6];
    private final Calendar cal;

    public TimePickerView(Context context, String title, Calendar date, boolean[] type, String[] labels, OnTimeSelectListener listener) {
        super(context, title);
        this.listener = listener;
        cal = date == null ? Calendar.getInstance() : (Calendar) date.clone();
        for (int i = 0; i < 6; i++) {
            NumberPicker p = cols[i] = addWheel(labels == null ? null : labels[i], i < 2 ? this::fitDay : null);
            p.setMinValue(RANGE[i][0]);
            p.setMaxValue(RANGE[i][1]);
            p.setValue(cal.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            if (type != null && !type[i]) {
                p.setVisibility(View.GONE);
                if (labels != null) wheels.getChildAt(wheels.indexOfChild(p) + 1).setVisibility(View.GONE);
            }
        }
        fitDay();
    }

    private void fitDay() {
        if (cols[2] == null) return;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(cols[0].getValue(), cols[1].getValue() - 1, 1);
        cols[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void returnData(View v) {
        Calendar c = (Calendar) cal.clone();
        c.set(Calendar.MILLISECOND, 0);
        c.set(cols[0].getValue(), cols[1].getValue() - 1, cols[2].getValue(), cols[3].getValue(), cols[4].getValue(), cols[5].getValue());
        if (listener != null) listener.onTimeSelect(c.getTime(), v);
    }
}
