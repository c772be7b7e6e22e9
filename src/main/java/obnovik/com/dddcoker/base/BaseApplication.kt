/*
 * Application that stores its application context, then sets up sharing with a WeChat config, the
 * JMessage chat client, the QR scan view and the Glide-backed big image viewer.
 */
package obnovik.com.dddcoker.base

import android.content.Context
import android.support.multidex.MultiDexApplication
import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.PlatformConfig
import cn.jpush.im.android.api.JMessageClient
import com.github.piasy.biv.BigImageViewer
import com.github.piasy.biv.loader.glide.GlideImageLoader
import com.uuzuche.lib_zxing.activity.ZXingLibrary

/**此类为 BaseApplication
 */
class BaseApplication : MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()
        // Set before the SDK setup and read through BaseObject.mContext; reading it before
        // onCreate throws because it is lateinit.
        mContext = applicationContext
        val config = PlatformConfig()
        config.setWechat(Urls.APP_ID, "WECHAT_APP_SECRET_PLACEHOLDER")
        JShareInterface.setDebugMode(true)
        JShareInterface.init(mContext, config)
        JMessageClient.init(mContext, true)
        //设置zxing 二维扫码框加载方式
        ZXingLibrary.initDisplayOpinion(this)
        //设置bigimageview 的工具
        BigImageViewer.initialize(GlideImageLoader.with(mContext))
    }

    companion object {
        lateinit var mContext: Context
    }
}
