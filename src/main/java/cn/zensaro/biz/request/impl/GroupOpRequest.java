package cn.zensaro.biz.request.impl;

/** A group setting change named by op (block, no-disturb, keepers, blacklist, type, info, announcements). */
public class GroupOpRequest extends AbstractRequest {
    public final String op;
    public final long gid;
    public final Object value;
    public final long rid;
    public final long uid;

    public GroupOpRequest(String op, long gid, Object value, long rid, long uid) {
        this.op = op;
        this.gid = gid;
        this.value = value;
        this.rid = rid;
        this.uid = uid;
    }
}
