package cn.zensaro.biz.request.proto;

/** Sync data that comes with message batches. */
public final class SyncProto {
    private SyncProto() {
    }

    /** Read receipt of a sent message: how many have not read it, as of mtime. */
    public static final class MessageReceipt {
        private final int unreadCount;
        private final long mtime;

        public MessageReceipt(int unreadCount, long mtime) {
            this.unreadCount = unreadCount;
            this.mtime = mtime;
        }

        public int getUnreadCount() { return unreadCount; }
        public long getMtime() { return mtime; }
    }
}
