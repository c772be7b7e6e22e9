// Stand-in for the JMessage SDK's ChatRoomMessageEvent: received chat-room messages.
package cn.jpush.im.android.api.event;

import java.util.List;

import cn.jpush.im.android.api.model.Message;

public class ChatRoomMessageEvent extends MessageBaseEvent {
    private final List<Message> messages;

    public ChatRoomMessageEvent(int code, String desc, List<Message> messages) { super(code, desc); this.messages = messages; }

    public List<Message> getMessages() { return messages; }
}
