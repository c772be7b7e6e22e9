/*
 * Report completion handler that acts only on result code 0. It marks the tag as reported, and
 * when the owner holds a non-empty report key it saves that key and calls the owner's afterReport.
 */
package cn.jiguang.report;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.api.ReportCallBack;
import cn.jiguang.storage.SpUtils;

final class ReportFinishCallback implements ReportCallBack {
    final ReportManager owner;
    final Context context;
    final String tag;

    ReportFinishCallback(ReportManager owner, Context context, String str) {
        this.owner = owner;
        this.context = context;
        this.tag = str;
    }

    @Override
    public final void onFinish(int intValue) {
        if (intValue == 0) {
            SpUtils.markReported(this.context, this.tag);
            // With no key, the tag stays marked, but the key is not saved and afterReport is
            // skipped.
            if (TextUtils.isEmpty(this.owner.reportKey)) {
                return;
            }
            SpUtils.saveReportKey(this.context, this.owner.reportKey);
            this.owner.afterReport(this.context, this.tag);
        }
    }
}
