/*
 * Immutable value with a sent message's server id, its unreceiptCount and mtime, all set once in
 * the constructor and read through getters.
 */
package cn.zensaro.biz.protocol.model.receipt;

/** Read-receipt state of a sent message. */
public class ReceiptInfo {
    private final long serverMsgId, mtime;
    private final int unreceiptCount;

    /**
     * The argument order (id, count, mtime) differs from the field order, so callers follow this
     * signature.
     */
    public ReceiptInfo(long serverMsgId, int unreceiptCount, long mtime) {
        this.serverMsgId = serverMsgId;
        this.unreceiptCount = unreceiptCount;
        this.mtime = mtime;
    }

    public long getServerMsgId() { return serverMsgId; }
    public int getUnreceiptCount() { return unreceiptCount; }
    public long getMtime() { return mtime; }
}
