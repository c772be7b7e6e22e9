// Stand-in for the JMessage SDK's RequestCallback: result callback carrying a typed result.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.api.BasicCallback;

public abstract class RequestCallback<T> extends BasicCallback {
    public RequestCallback() { }

    public RequestCallback(boolean runInUIThread) { super(runInUIThread); }

    public abstract void gotResult(int responseCode, String responseMessage, T result);

    @Override
    public void gotResult(int responseCode, String responseMessage) { gotResult(responseCode, responseMessage, (T) null); }

    @SuppressWarnings("unchecked")
    @Override
    public void gotResult(int responseCode, String responseMessage, Object... result) {
        gotResult(responseCode, responseMessage, result != null && result.length > 0 ? (T) result[0] : null);
    }
}
