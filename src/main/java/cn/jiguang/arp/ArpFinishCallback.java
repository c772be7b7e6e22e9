/*
 * Completion handler for an ARP report that acts whatever result code it receives. It marks a key
 * built from "JArp" plus the owner's ARP key as reported, saves the ARP key when the plain "JArp"
 * entry reads 0, and then calls the owner's afterArpReport.
 */
package cn.jiguang.arp;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.api.ReportCallBack;
import cn.jiguang.storage.SpUtils;

final class ArpFinishCallback implements ReportCallBack {
    final ArpManager owner;
    final Context context;
    final String tag;

    ArpFinishCallback(ArpManager owner, Context context, String str) {
        this.owner = owner;
        this.context = context;
        this.tag = str;
    }

    @Override
    public final void onFinish(int intValue) {
        // A null key is replaced here so that the concatenation below does not append the text
        // "null".
        if (TextUtils.isEmpty(this.owner.arpKey)) {
            this.owner.arpKey = "";
        }
        SpUtils.markReported(this.context, "JArp" + this.owner.arpKey);
        if (SpUtils.getReportedTime(this.context, "JArp") == 0L) {
            SpUtils.saveArpKey(this.context, this.owner.arpKey);
        }
        this.owner.afterArpReport(this.context, this.tag);
    }
}
