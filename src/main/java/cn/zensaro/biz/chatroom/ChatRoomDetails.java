/*
 * Holds a chat room's details on top of ChatRoomInfo, created either from a room id alone or
 * filled from a server result through copyFrom. getOwnerInfo resolves the room owner in one of two
 * ways. If the owner id is still unknown (0), it first fetches the room info to learn and cache
 * that id, then requests the user info. Otherwise it asks UserInfoHelper directly and passes the
 * first user found, or null, to the caller's callback.
 */
package cn.zensaro.biz.chatroom;

import cn.zensaro.biz.httptask.task.GetChatRoomInfoTask;
import cn.zensaro.biz.httptask.task.GetUserInfoTask;
import cn.zensaro.biz.util.CallbackUtils;
import cn.zensaro.biz.util.UserInfoHelper;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.ChatRoomInfo;
import cn.jpush.im.android.api.model.UserInfo;

import java.util.Collections;
import java.util.List;

public class ChatRoomDetails extends ChatRoomInfo {
    private static final String strings;

    // XOR-decodes the log string
    static {
        char[] chars = "".toCharArray();
        int pos = 0;
        do {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 10;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        } while (chars.length > pos);
        strings = new String(chars).intern();
    }

    /**
     * Only the room id is set here; the other fields keep their defaults until copyFrom or a
     * setter fills them.
     */
    public ChatRoomDetails(long roomID) {
        this.roomID = roomID;
    }

    /**
     * Copies every field except roomID, so the receiver keeps its own id even if the source
     * belongs to another room.
     */
    final void copyFrom(final ChatRoomDetails another) {
        this.name = another.name;
        this.appkey = another.appkey;
        this.ownerUID = another.ownerUID;
        this.maxMemberCount = another.maxMemberCount;
        this.desc = another.desc;
        this.totalMemberCount = another.totalMemberCount;
        this.createTime = another.createTime;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    @Override
    public void getOwnerInfo(final GetUserInfoCallback callback) {
        if (!CallbackUtils.checkInit(strings, callback)) {
            return;
        }

        // An owner id of 0 means the owner is not known yet, so the room info must be fetched
        // first.
        if (0 == this.ownerUID) {
            new GetChatRoomInfoTask(Collections.singleton(Long.valueOf(this.roomID)),
                    new RequestCallback() {
                        @Override
                        public final void gotResult(final int responseCode, final String responseMessage, final Object result) {
                            List<ChatRoomDetails> rsp = (List) result;
                            if ((rsp != null) && (rsp.size() > 0)) {
                                ChatRoomDetails details = rsp.get(0);
                                // Caching the owner id sends later calls down the direct path
                                // without another room lookup.
                                ChatRoomDetails.this.ownerUID = details.ownerUID;
                                new GetUserInfoTask(details.ownerUID, callback, true, false, false).execute();
                            } else {
                                // A null or empty room result passes the response code and message
                                // on to the callback with no user.
                                CallbackUtils.invokeUserInfoCallback(callback, responseCode, responseMessage, null);
                            }
                        }
                    }, false).execute();
        } else {
            UserInfoHelper.fetchUserInfo(this.ownerUID, new GetUserInfoListCallback() {
                @Override
                public final void gotResult(int code, String desc, List<UserInfo> lst) {
                    // A null or empty list gives the callback a null owner together with the
                    // reported code and description.
                    UserInfo owner = null;
                    if ((lst != null) && (!lst.isEmpty())) {
                        owner = lst.get(0);
                    }
                    CallbackUtils.invokeUserInfoCallback(callback, code, desc, owner);
                }
            });
        }
    }
}
