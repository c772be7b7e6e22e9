// Stand-in for PickTime's OnSureLisener: the date chosen in DatePickDialog.
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
