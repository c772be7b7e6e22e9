// Stand-in for the JMessage SDK's MessageSendingOptions: per-message notification settings.
package cn.jpush.im.android.api.options;

public class MessageSendingOptions {
    private boolean show = true, custom;
    private String title, text, atPrefix;

    public void setShowNotification(boolean v) { show = v; }
    public boolean isShowNotification() { return show; }
    public void setCustomNotificationEnabled(boolean v) { custom = v; }
    public boolean isCustomNotficationEnabled() { return custom; }
    public void setNotificationTitle(String v) { title = v; }
    public String getNotificationTitle() { return title; }
    public void setNotificationText(String v) { text = v; }
    public String getNotificationText() { return text; }
    public void setNotificationAtPrefix(String v) { atPrefix = v; }
    public String getNotificationAtPrefix() { return atPrefix; }
}
