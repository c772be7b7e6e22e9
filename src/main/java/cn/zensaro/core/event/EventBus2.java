package cn.zensaro.core.event;

/** The same event bus under the name ChatRoomConversation imports; getInstance() is the shared bus. */
public class EventBus2 extends cn.zensaro.common.event.EventBus2 {
    private EventBus2() {
    }
}
