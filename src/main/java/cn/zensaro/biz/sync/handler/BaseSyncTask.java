package cn.zensaro.biz.sync.handler;

import cn.zensaro.biz.sync.proto.message.SyncMessage;
import cn.jpush.im.api.BasicCallback;

import java.util.List;

/** A sync event handler: reads a batch of events (onResponse), then applies them (doSync). */
public abstract class BaseSyncTask {
    /** The server asked for a whole-list re-fetch instead of sending the changes. */
    protected boolean isFetching;

    protected abstract void onResponse(String rid, List<SyncMessage> messages, int code);

    protected abstract void doSync(List<SyncMessage> messages, BasicCallback callback);

    public final void handle(String rid, List<SyncMessage> messages, int code, boolean fetchAll, BasicCallback callback) {
        isFetching = fetchAll;
        onResponse(rid, messages, code);
        doSync(messages, callback);
    }
}
