package cn.zensaro.biz.chatroom;

/** A stored group record: id, state and the serial of its last change. */
public class GroupData {
    private final long groupID;
    private final int state;
    private final long serial;

    public GroupData(long groupID, int state, long serial) {
        this.groupID = groupID;
        this.state = state;
        this.serial = serial;
    }

    public long getGroupID() { return groupID; }
    public int getState() { return state; }
    public long getSerial() { return serial; }
}
