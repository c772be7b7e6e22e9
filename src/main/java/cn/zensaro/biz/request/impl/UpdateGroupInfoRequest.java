/*
 * Sends the group's settings: gid, flag, ctrl, ps, visible and desc, plus rid and uid. Every field
 * is sent exactly as passed, and the answer goes only to the callback.
 */
package cn.zensaro.biz.request.impl;

public class UpdateGroupInfoRequest extends AbstractRequest {
    public final long gid;
    public final long flag;
    public final long ctrl;
    public final long ps;
    public final int visible;
    public final String desc;
    public final long rid;
    public final long uid;

    public UpdateGroupInfoRequest(long gid, long flag, long ctrl, long ps, int visible, String desc, long rid, long uid) {
        this.gid = gid; this.flag = flag; this.ctrl = ctrl; this.ps = ps; this.visible = visible; this.desc = desc; this.rid = rid; this.uid = uid;
    }
}
