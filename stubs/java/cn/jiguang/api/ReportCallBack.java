// Stand-in for the Jiguang core SDK's ReportCallBack: result of a statistics report.
package cn.jiguang.api;

public interface ReportCallBack {
    void onFinish(int code);
}
