// Stand-in for PickTime's DatePickDialog (com.codbking.widget): a dialog with year/month/day/hour/minute wheels
// starting now, years within now ± the year limit; 确定 passes the chosen date to the OnSureLisener.
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import com.codbking.widget.bean.DateType;
import java.util.Calendar;

public class DatePickDialog extends Dialog {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private final NumberPicker[] cols = new NumberPicker[5];
    private int yearLimit = 5;
    private DateType type = DateType.TYPE_YMDHM;
    private OnSureLisener sureListener;

    public DatePickDialog(Context context) { super(context); }

    public void setYearLimt(int yearLimit) { this.yearLimit = yearLimit; }

    public void setType(DateType type) { this.type = type; }

    public void setOnSureLisener(OnSureLisener listener) { sureListener = listener; }

    @Override
    public void show() {
        if (cols[0] == null) build();
        super.show();
    }

    private void build() {
        Context c = getContext();
        Calendar now = Calendar.getInstance();
        int y = now.get(Calendar.YEAR);
        int[][] range = {{y - yearLimit, y + yearLimit}, {1, 12}, {1, 31}, {0, 23}, {0, 59}};
        LinearLayout root = new LinearLayout(c), row = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < 5; i++) {
            NumberPicker p = cols[i] = new NumberPicker(c);
            p.setMinValue(range[i][0]);
            p.setMaxValue(range[i][1]);
            p.setValue(now.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            if (i < 2) p.setOnValueChangedListener((w, o, n) -> fitDay());
            if (i < type.fields) row.addView(p);
        }
        fitDay();
        Button ok = new Button(c);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            Calendar r = Calendar.getInstance();
            r.clear();
            for (int i = 0; i < 5; i++) r.set(FIELDS[i], cols[i].getValue() - (i == 1 ? 1 : 0));
            dismiss();
            if (sureListener != null) sureListener.onSure(r.getTime());
        });
        root.addView(row);
        root.addView(ok);
        setContentView(root);
    }

    private void fitDay() {
        Calendar m = Calendar.getInstance();
        m.clear();
        m.set(cols[0].getValue(), cols[1].getValue() - 1, 1);
        cols[2].setMaxValue(m.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
