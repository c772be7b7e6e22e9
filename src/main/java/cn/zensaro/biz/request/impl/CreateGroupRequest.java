/*
 * Sends the group's name, desc, flags, avatarId, rid and uid; the answer goes only to the callback
 * through AbstractRequest.
 */
package cn.zensaro.biz.request.impl;

public class CreateGroupRequest extends AbstractRequest {
    public final String name;
    public final String desc;
    /**
     * Boxed Integer, so unlike visible and permission it can be null and is sent as given.
     */
    public final Integer userCtrlFlag;
    public final int visible;
    public final int permission;
    public final String avatarId;
    public final long rid;
    public final long uid;

    public CreateGroupRequest(String name, String desc, Integer userCtrlFlag, int visible, int permission, String avatarId, long rid, long uid) {
        this.name = name; this.desc = desc; this.userCtrlFlag = userCtrlFlag; this.visible = visible; this.permission = permission; this.avatarId = avatarId; this.rid = rid; this.uid = uid;
    }
}
