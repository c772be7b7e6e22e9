/*
 * Sends targetUid with oldPwd and newPwd exactly as the caller passes them, plus rid and uid; the
 * answer goes only to the callback.
 */
package cn.zensaro.biz.request.impl;

public class ChangePasswordRequest extends AbstractRequest {
    public final long targetUid;
    public final String oldPwd;
    public final String newPwd;
    public final long rid;
    public final long uid;

    public ChangePasswordRequest(long targetUid, String oldPwd, String newPwd, long rid, long uid) {
        this.targetUid = targetUid; this.oldPwd = oldPwd; this.newPwd = newPwd; this.rid = rid; this.uid = uid;
    }
}
