// Stand-in for the JMessage SDK's ChatRoomInfo: a chat room's details (the IM internals' ChatRoomDetails fills it).
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;

public abstract class ChatRoomInfo {
    protected long roomID, ownerUID;
    protected String name, appkey, desc;
    protected int maxMemberCount, totalMemberCount, createTime;

    public String getName() { return name; }

    public abstract void getOwnerInfo(GetUserInfoCallback callback);
}
