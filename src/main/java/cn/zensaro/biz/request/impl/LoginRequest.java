/*
 * Login request whose success answer sets up the session. Because AbstractRequest runs onSuccess
 * before delivering to the callback, the uid, username and server time are already set when the
 * callback hears success.
 */
package cn.zensaro.biz.request.impl;

import cn.zensaro.biz.BizRuntime;
import cn.zensaro.biz.request.GroupRequests;

/** Login; the answer's data is (uid, server time), which start the session state and the heartbeat. */
public class LoginRequest extends AbstractRequest {
    public final String username;
    public final String password;
    public final String sdkVersion;
    public final long rid;

    /**
     * The password is stored exactly as passed, already encoded by the caller.
     */
    public LoginRequest(String username, String encodedPassword, String sdkVersion, long rid) {
        this.username = username;
        this.password = encodedPassword;
        this.sdkVersion = sdkVersion;
        this.rid = rid;
    }

    @Override
    protected void onSuccess(Object... data) {
        // longAt returns 0 for missing, non-number or zero data, so a success without a uid
        // changes nothing and starts no heartbeat.
        if (longAt(data, 0) == 0) return;
        BizRuntime.setUid(longAt(data, 0));
        BizRuntime.setUsername(username);
        // Only a positive time is applied; for example, data (7, 0) sets uid 7 and keeps the old
        // server time.
        if (longAt(data, 1) > 0) BizRuntime.setServerTime(longAt(data, 1));
        // Runs after the uid and username are set.
        GroupRequests.startHeartbeat();
    }
}
