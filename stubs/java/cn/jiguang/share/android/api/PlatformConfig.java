package cn.jiguang.share.android.api;

import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatFavorite;
import cn.jiguang.share.wechat.WechatMoments;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for JShare's platform configuration: each configured app adds its platforms. */
public class PlatformConfig {
    final List<String> platforms = new ArrayList<>();

    /**
     * Both setters ignore their id and key, which JShare keeps for sharing.
     */
    public PlatformConfig setWechat(String appId, String appSecret) {
        platforms.add(Wechat.Name);
        platforms.add(WechatMoments.Name);
        platforms.add(WechatFavorite.Name);
        return this;
    }

    public PlatformConfig setQQ(String appId, String appKey) {
        platforms.add(QQ.Name);
        platforms.add(QZone.Name);
        return this;
    }
}
