package cn.jiguang.share.wechat;

/** Stand-in for JShare's WechatMoments platform name. */
public class WechatMoments {
    public static final String Name = "WechatMoments";
}
