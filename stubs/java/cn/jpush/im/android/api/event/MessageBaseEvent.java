// Stand-in for the JMessage SDK's MessageBaseEvent: common base of message events (result code and text).
package cn.jpush.im.android.api.event;

public abstract class MessageBaseEvent {
    protected final int responseCode;
    protected final String responseDesc;

    protected MessageBaseEvent(int code, String desc) { responseCode = code; responseDesc = desc; }

    public int getResponseCode() { return responseCode; }

    public String getResponseDesc() { return responseDesc; }
}
