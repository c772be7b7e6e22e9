package cn.jiguang.report;

import android.content.Context;
import android.util.Log;

/** Owner of ReportFinishCallback: the key of the report and when the last report finished. */
public class ReportManager {
    String reportKey;
    long lastReportTime;

    void afterReport(Context c, String tag) {
        lastReportTime = System.currentTimeMillis();
        Log.d("JReport", "report finished: " + tag);
    }
}
