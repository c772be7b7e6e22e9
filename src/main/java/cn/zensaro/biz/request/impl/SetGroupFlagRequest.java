/*
 * Sends gid, an ext string, a scope boolean, rid and uid; there is no onSuccess override, so the
 * answer reaches only the callback.
 */
package cn.zensaro.biz.request.impl;

public class SetGroupFlagRequest extends AbstractRequest {
    public final long gid;
    public final String ext;
    public final boolean scope;
    public final long rid;
    public final long uid;

    public SetGroupFlagRequest(long gid, String ext, boolean scope, long rid, long uid) {
        this.gid = gid; this.ext = ext; this.scope = scope; this.rid = rid; this.uid = uid;
    }
}
