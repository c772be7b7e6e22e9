/*
 * Subclass of MessageDatabase.SyncMessage that adds no members. Its constructor passes every
 * argument straight through, so nulls are replaced in the same way.
 */
package cn.zensaro.biz.sync.proto.message;

import cn.zensaro.biz.request.proto.MessageDatabase;

import java.util.List;

/** The sync event under the name the sync handlers import. */
public class SyncMessage extends MessageDatabase.SyncMessage {
    public SyncMessage(long eventId, int eventType, int extra, long ctime, long fromUid, long gid, long fromGid,
                       int returnCode, String description, List<Long> toUidList) {
        super(eventId, eventType, extra, ctime, fromUid, gid, fromGid, returnCode, description, toUidList);
    }
}
