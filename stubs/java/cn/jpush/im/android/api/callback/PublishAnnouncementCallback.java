// Stand-in for the JMessage SDK's PublishAnnouncementCallback: group announcement result.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.api.BasicCallback;

public abstract class PublishAnnouncementCallback extends BasicCallback {
    public PublishAnnouncementCallback() { }

    public PublishAnnouncementCallback(boolean runInUIThread) { super(runInUIThread); }

    @Override
    public void gotResult(int responseCode, String responseMessage) { }
}
