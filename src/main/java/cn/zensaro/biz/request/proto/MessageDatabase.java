/*
 * Holds the sync event record as a nested type of a holder that cannot be instantiated. The
 * constructor replaces a null description or recipient list, so getDescription and getToUidList
 * never return null.
 */
package cn.zensaro.biz.request.proto;

import com.google.protobuf.ByteString;

import java.util.ArrayList;
import java.util.List;

/** Stored sync data. */
public final class MessageDatabase {
    private MessageDatabase() {
    }

    /**
     * A sync event (contacts, blacklist, no-disturb, group approvals): who, when, type, extra code, the JSON
     * description and the users or groups it concerns.
     */
    public static class SyncMessage {
        private final long eventId, ctime, fromUid, gid, fromGid;
        private final int eventType, extra, returnCode;
        private final ByteString description;
        private final List<Long> toUidList;

        public SyncMessage(long eventId, int eventType, int extra, long ctime, long fromUid, long gid, long fromGid,
                           int returnCode, String description, List<Long> toUidList) {
            this.eventId = eventId;
            this.eventType = eventType;
            this.extra = extra;
            this.ctime = ctime;
            this.fromUid = fromUid;
            this.gid = gid;
            this.fromGid = fromGid;
            this.returnCode = returnCode;
            // A null description becomes ByteString.EMPTY. Other text is encoded once as UTF-8
            // bytes, so "{}" is stored as two bytes.
            this.description = description == null ? ByteString.EMPTY : ByteString.copyFromUtf8(description);
            // A null list is replaced by a new empty ArrayList. A non-null list is kept as the
            // same object, so later changes the caller makes to it show through getToUidList.
            this.toUidList = toUidList == null ? new ArrayList<Long>() : toUidList;
        }

        public long getEventId() { return eventId; }
        public int getEventType() { return eventType; }
        public int getExtra() { return extra; }
        public long getCtime() { return ctime; }
        public long getFromUid() { return fromUid; }
        public long getGid() { return gid; }
        public long getFromGid() { return fromGid; }
        public int getReturnCode() { return returnCode; }
        public ByteString getDescription() { return description; }
        public List<Long> getToUidList() { return toUidList; }
    }
}
