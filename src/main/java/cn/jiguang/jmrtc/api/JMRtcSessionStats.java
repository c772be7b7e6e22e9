/*
 * Holds call statistics as public int fields: the running call time, total bytes sent and
 * received, send and receive bit rates, last-mile network quality, and total and app CPU usage.
 * Every field is marked @Expose, so a Gson instance set to exclude fields without that annotation
 * still serializes all of them.
 */
package cn.jiguang.jmrtc.api;

import com.google.gson.annotations.Expose;

/**
 * 当前视频通话实时统计数据类
 */
public class JMRtcSessionStats {
    /**
     * <p>当前累计通话时间
     */
    @Expose
    public int totalDuration;
    /**
     * <p>发送字节数（累计值）
     */
    @Expose
    public int txBytes;
    /**
     * <p>接收字节数（累计值）
     */
    @Expose
    public int rxBytes;

    /**
     * <p>发送码率
     */
    @Expose
    public int txKBitRate;
    /**
     * <p>接收码率
     */
    @Expose
    public int rxKBitRate;

    /**
     * <p>最后一公里网络质量
     */
    @Expose
    public int lastmileQuality;

    /**
     * <p>CPU使用率（%）
     */
    @Expose
    public int cpuTotalUsage;
    /**
     * <p>应用CPU使用率（%）
     */
    @Expose
    public int cpuAppUsage;

    /**
     * Lists all eight fields in the order they are declared, each printed as a bare int.
     */
    @Override
    public String toString() {
        return "JMRtcSessionStats{" +
                "totalDuration=" + totalDuration +
                ", txBytes=" + txBytes +
                ", rxBytes=" + rxBytes +
                ", txKBitRate=" + txKBitRate +
                ", rxKBitRate=" + rxKBitRate +
                ", lastmileQuality=" + lastmileQuality +
                ", cpuTotalUsage=" + cpuTotalUsage +
                ", cpuAppUsage=" + cpuAppUsage +
                '}';
    }
}
