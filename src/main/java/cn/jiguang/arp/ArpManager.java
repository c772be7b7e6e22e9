package cn.jiguang.arp;

import android.content.Context;
import android.util.Log;

/** Owner of ArpFinishCallback: the key of the ARP report and when the last report finished. */
public class ArpManager {
    String arpKey;
    long lastReportTime;

    void afterArpReport(Context c, String tag) {
        lastReportTime = System.currentTimeMillis();
        Log.d("JArp", "report finished: " + tag);
    }
}
