// Stand-in for the JMessage SDK's CreateGroupCallback: group creation result.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.api.BasicCallback;

public abstract class CreateGroupCallback extends BasicCallback {
    public CreateGroupCallback() { }

    public CreateGroupCallback(boolean runInUIThread) { super(runInUIThread); }

    @Override
    public void gotResult(int responseCode, String responseMessage) { }
}
