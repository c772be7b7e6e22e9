/*
 * Holds the state of one call: channel key and ID, the local role, the inviter's uid, media type,
 * an extra string, the members already joined and the users still being invited. The pending
 * invitations live in a UidTimeoutThread built from the constructor's set and listener, and each
 * inviting-uid method hands off to it. quit releases that manager. The get...UserInfo(s) methods
 * turn uid sets into UserInfo objects asynchronously through JMRTCInternalUse and pass the status,
 * description and result on to the caller's RequestCallback.
 */
package cn.jiguang.jmrtc.api;

import android.text.TextUtils;

import cn.jiguang.jmrtc.request.UidTimeoutThread;
import cn.jiguang.jmrtc.log.Logger;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.jmrtc.JMRTCInternalUse;
import cn.jpush.im.android.api.model.UserInfo;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * RTC引擎内部管理负责人，多人通话过程中用于存储当前参与会议人员数据
 */
public final class JMRtcSession {
    private static final String TAG = JMRtcSession.class.getSimpleName();

    /**
     * EngineType defines only AGORA and no setter exists, so toString always shows engineType=1.
     */
    private int engineType = EngineType.AGORA;    // 引擎类型 ，默认为agora
    private String channelKey;
    private long channelId;
    private SessionRole sessionRole;    // 会话类型，表示该会话是邀请别人还是被别人邀请
    private long inviterUid;            // 邀请人id

    private UidTimeoutThread invitingUidsManager;
    /**
     * Keys are member uids. addJoinedMembers gives each new key the value -1, and getJoinedMembers
     * returns this map itself rather than a copy.
     */
    private Map<Long, Integer> joinedMembers = new HashMap<Long, Integer>();    // 当前参与会员

    private JMSignalingMessage.MediaType mediaType;    // 音视频类型

    private String extra;       // 自定义数据

    public JMRtcSession(Set<Long> invitingUids, final JMRtcListener callback) {
        this.invitingUidsManager = new UidTimeoutThread(invitingUids, callback);
    }

    /**
     * A key made only of whitespace, such as "  ", comes back as null, the same as an unset key.
     * Any other value, including null, is returned as stored, without trimming.
     */
    public String getChannelKey() {
        if ( channelKey != null && TextUtils.isEmpty(channelKey.trim()) )
            return null ;
        else
            return channelKey;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelID) {
        this.channelId = channelID;
    }

    public SessionRole getSessionRole() {
        return sessionRole;
    }

    public void setSessionRole(SessionRole sessionRole) {
        this.sessionRole = sessionRole;
    }

    /**
     * 获取通话发起方信息
     *
     * @param callback 获取通话发起方的回调
     */
    public void getInviterUserInfo(final RequestCallback<UserInfo> callback){
        // Looks up a single uid. If the result list is null or empty, the callback still runs with
        // the status and description but with a null inviter. If several users come back, only the
        // first is used.
        JMRTCInternalUse.getUserInfos(Collections.singleton(inviterUid), new GetUserInfoListCallback() {
            @Override
            public void gotResult(int i, String s, List<UserInfo> userInfos) {
                UserInfo inviter = null;
                if(userInfos != null && userInfos.size() >0){
                    inviter = userInfos.get(0);
                }
                JMRTCInternalUse.doCompleteCallBackToUser(callback,i,s,inviter);
            }
        });
    }

    public long getInviterUid() {
        return inviterUid;
    }

    public void setInviterUid(long inviterUid) {
        this.inviterUid = inviterUid;
    }

    /**
     * 获取正在邀请中的用户信息
     */
    public void getInvitingUserInfos(final RequestCallback<List<UserInfo>> callback){
        JMRTCInternalUse.getUserInfos(invitingUidsManager.getUids(), new GetUserInfoListCallback() {
            @Override
            public void gotResult(int i, String s, List<UserInfo> userInfos) {
                // Status, description and list go straight to doCompleteCallBackToUser without a
                // null check here.
                JMRTCInternalUse.doCompleteCallBackToUser(callback,i,s,userInfos);
            }
        });
    }

    public Set<Long> getInvitingUids() {
        return invitingUidsManager.getUids();
    }

    public void setInvitingUids(Set<Long> invitingUids) {
        invitingUidsManager.updateUids(invitingUids);
    }

    /**
     * The returned flag comes straight from the invitation manager; this class adds no logic of
     * its own.
     */
    public boolean addInvitingUid(Long uid) {
        return invitingUidsManager.addUid(uid);
    }

    public boolean removeInvitingUid(Long invitingUid) {
        return invitingUidsManager.removeUid(invitingUid);
    }

    /**
     * 获取已经加入的成员列表
     *
     * @param callback 通过回调返回用户列表,可以通过{@link RequestCallback#gotResult(int, String, Object)}回调方法获取结果
     */
    public void getJoiendMembers(final RequestCallback<List<UserInfo>> callback){
        // Only the map's keys, the uids, are looked up; the integer values stored against them are
        // not passed on.
        JMRTCInternalUse.getUserInfos(this.joinedMembers.keySet(), new GetUserInfoListCallback() {
            @Override
            public void gotResult(int status, String desc, List<UserInfo> userInfos) {
                JMRTCInternalUse.doCompleteCallBackToUser(callback,status,desc,userInfos);
            }
        });
    }

    public Map<Long, Integer> getJoinedMembers() {
        return joinedMembers;
    }

    public void setJoinedMembers(Collection<Long> users) {
        Logger.debug(TAG, "[setJoinedMembers] users = " + users + " joined members = " + joinedMembers);
        // Clearing first means uids missing from users are dropped. Every uid that is kept is
        // re-added with -1, so its earlier value is lost. If users is null, the map is left empty.
        this.joinedMembers.clear();
        addJoinedMembers(users);
        Logger.debug(TAG, "[setJoinedMembers] joined members  after= " + joinedMembers);
    }

    public void addJoinedMembers(Collection<Long> users) {
        Logger.debug("", "[addJoinedMembers] users = " + users + " joined members = " + joinedMembers);
        if (users != null) {
            for (Long uid : users) {
                // Example: with an existing map {5=3} and users [5, 7], the result is {5=3, 7=-1}.
                // An existing value is kept, and a repeated uid in users adds nothing.
                if (!this.joinedMembers.containsKey(uid))
                    this.joinedMembers.put(uid, -1);
            }
        }
        Logger.debug(TAG, "[addJoinedMembers] after joined members = " + joinedMembers);
    }

    public JMSignalingMessage.MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(JMSignalingMessage.MediaType mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Releases only the invitation manager built in the constructor; joined members and the other
     * fields keep their values.
     */
    public void quit() {
        this.invitingUidsManager.release();
    }

    /**
     * 获取用户自定义字段
     */
     public String getExtra() {
        return extra;
    }

    /**
     * 设置用户自定义字段
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "JMRtcSession{" +
                "engineType=" + engineType +
                ", channelKey='" + channelKey + '\'' +
                ", channelId=" + channelId +
                ", sessionRole=" + sessionRole +
                ", inviterUid=" + inviterUid +
                ", invitingUids=" + invitingUidsManager.getUids() +
                ", joinedMembers=" + joinedMembers +
                ", mediaType=" + mediaType +
                ", extra='" + extra + '\'' +
                '}';
    }

    interface EngineType {
        int AGORA = 1;
    }

    /**
     * 会话角色
     */
    public enum SessionRole {
        inviter,    // 我邀请别人发起会话
        invited,    // 别人邀请我发起会话
    }
}
