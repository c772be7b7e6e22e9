// Stand-in for the JMessage SDK's GetAvatarBitmapCallback: avatar bitmap result.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.api.BasicCallback;

public abstract class GetAvatarBitmapCallback extends BasicCallback {
    public GetAvatarBitmapCallback() { }

    public GetAvatarBitmapCallback(boolean runInUIThread) { super(runInUIThread); }

    @Override
    public void gotResult(int responseCode, String responseMessage) { }
}
