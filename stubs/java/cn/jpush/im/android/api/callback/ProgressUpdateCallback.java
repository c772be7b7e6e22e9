// Stand-in for the JMessage SDK's ProgressUpdateCallback: upload/download progress (the progress travels as the extra result).
package cn.jpush.im.android.api.callback;

import cn.jpush.im.api.BasicCallback;

public abstract class ProgressUpdateCallback extends BasicCallback {
    public ProgressUpdateCallback() { }

    public ProgressUpdateCallback(boolean runInUIThread) { super(runInUIThread); }

    @Override
    public void gotResult(int responseCode, String responseMessage) { }
}
