// Stand-in for the JMessage SDK's EventNotificationContent: a group event notice.
package cn.jpush.im.android.api.content;

import com.google.gson.JsonObject;

import cn.jpush.im.android.api.enums.ContentType;

public class EventNotificationContent extends MessageContent {
    /**
     * Only four of the SDK's event types are defined; any other name makes read throw in valueOf.
     */
    public enum EventNotificationType { group_member_added, group_member_removed, group_member_exit, group_info_updated }

    private EventNotificationType type;
    private String eventText;

    EventNotificationContent() { super(ContentType.eventNotification); }

    public EventNotificationType getEventNotificationType() { return type; }

    public String getEventText() { return eventText; }

    @Override
    protected void write(JsonObject o) { o.addProperty("event", type == null ? null : type.name()); o.addProperty("text", eventText); }

    @Override
    protected void read(JsonObject o) {
        String t = str(o, "event");
        type = t == null ? null : EventNotificationType.valueOf(t);
        eventText = str(o, "text");
    }
}
