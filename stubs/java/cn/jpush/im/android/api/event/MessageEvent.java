// Stand-in for the JMessage SDK's MessageEvent: posted to event receivers for every received message.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class MessageEvent extends MessageBaseEvent {
    private final Message message;

    public MessageEvent(int code, String desc, Message message) { super(code, desc); this.message = message; }

    public Message getMessage() { return message; }
}
