package cn.zensaro.biz.request.impl;

import cn.zensaro.biz.request.GroupRequests;
import cn.zensaro.common.concurrent.Result;
import cn.jpush.im.api.BasicCallback;

/**
 * An IM request: its public fields are what RequestSender's channel sends; the channel answers with
 * onResponse, which ends the request (removes it from GroupRequests.pendingRequests) and reaches the callback.
 */
public abstract class AbstractRequest {
    protected transient BasicCallback callback;

    public void setCallback(BasicCallback callback) {
        this.callback = callback;
    }

    public void onResponse(int code, String desc, Object... data) {
        synchronized (GroupRequests.pendingRequests) {
            GroupRequests.pendingRequests.values().remove(this);
        }
        if (code == 0) onSuccess(data);
        Result.deliver(callback, code, desc, data);
    }

    /** What the request itself does with a successful answer. */
    protected void onSuccess(Object... data) {
    }

    protected static long longAt(Object[] data, int i) {
        return data != null && data.length > i && data[i] instanceof Number ? ((Number) data[i]).longValue() : 0;
    }
}
