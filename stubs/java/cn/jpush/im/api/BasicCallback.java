// Stand-in for the JMessage SDK's BasicCallback: base of every result callback (code 0 = success).
package cn.jpush.im.api;

public abstract class BasicCallback {
    private final boolean ui;

    public BasicCallback() { this(true); }

    public BasicCallback(boolean runInUIThread) { ui = runInUIThread; }

    public abstract void gotResult(int responseCode, String responseMessage);

    /** Dispatch with result objects; typed callbacks route this to their typed gotResult. */
    public void gotResult(int responseCode, String responseMessage, Object... result) { gotResult(responseCode, responseMessage); }

    public boolean isRunInUIThread() { return ui; }
}
