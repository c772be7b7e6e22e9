package cn.jiguang.share.wechat;

/** Stand-in for JShare's WechatFavorite platform name. */
public class WechatFavorite {
    public static final String Name = "WechatFavorite";
}
