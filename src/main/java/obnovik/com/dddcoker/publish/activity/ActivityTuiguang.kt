/*
 * Builds a promotion screen that shows the user's referral code as a QR image, along with the
 * avatar, name and region. Two views open a share board, which is built on the first tap and
 * reused afterwards. The board lists the platforms that JShareInterface reports. Choosing one
 * sends a fixed set of share parameters to that platform, and mShareListener turns the result into
 * a toast on the UI thread.
 */
package obnovik.com.dddcoker.publish.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable

import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.PlatActionListener
import cn.jiguang.share.android.api.Platform
import cn.jiguang.share.android.api.ShareParams
import cn.jiguang.share.qqmodel.QQ
import cn.jiguang.share.qqmodel.QZone
import cn.jiguang.share.wechat.Wechat
import cn.jiguang.share.wechat.WechatFavorite
import cn.jiguang.share.wechat.WechatMoments

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.uuzuche.lib_zxing.activity.CodeUtils

import kotlinx.android.synthetic.main.activity_tuiguang.*

import unnamed.bindClick
import unnamed.dismiss
import unnamed.showErrorToast
import unnamed.showLoading
import unnamed.showSucess

import obnovik.com.dddcoker.R
import obnovik.com.dddcoker.base.BaseActivityDDDoc
import obnovik.com.dddcoker.publish.util.ImageUtil
import obnovik.com.dddcoker.share.uitool.ShareBoard
import obnovik.com.dddcoker.share.uitool.ShareBoardlistener
import obnovik.com.dddcoker.share.uitool.SnsPlatform

/**
 * 功能：推广
 */
class ActivityTuiguang : BaseActivityDDDoc() {

    override fun initView() {
        super.initView()
        setMTitle("推广奖励")
        // The loading indicator stays up while Glide fetches the avatar as a bitmap. Both the
        // success and failure callbacks dismiss it and draw a 400x400 QR code from tuijian_code,
        // so the code is shown even when the avatar cannot be loaded.
        showLoading {
            Glide.with(mContext).asBitmap().load(beanUser.avatar).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    dismiss()
                    // The loaded avatar is passed as the logo bitmap, so it is embedded in the QR
                    // image.
                    val bitmap = CodeUtils.createImage(beanUser.tuijian_code, 400, 400, resource)
                    ivCode.setImageBitmap(bitmap)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    dismiss()
                    // On failure the logo argument is null, so a plain code is drawn.
                    ivCode.setImageBitmap(CodeUtils.createImage(beanUser.tuijian_code, 400, 400, null))
                }
            })
        }
        // This is a separate, independent load of the same avatar into the round head view; it
        // does not wait for the QR load.
        ImageUtil.loadImgCircle(ivHead, beanUser.avatar)
        //4、连接个人信息
        tvName.text = beanUser.name//姓名
        tvLocation.text = beanUser.province_string + " " + beanUser.city_string//地区
        // ivShare and textView31 both open the same share board.
        bindClick(ivShare) {
            showBroadView()
        }
        bindClick(textView31) {
            showBroadView()
        }

    }

    private fun showBroadView() {
        // The board is built only when mShareBoard is null. Each platform name is added once, and
        // the click callback is set once, so later taps only call show(). If getPlatformList
        // returns null, the board is left with no platforms.
        if (mShareBoard == null) {
            mShareBoard = ShareBoard(this)
            val platformList = JShareInterface.getPlatformList()
            if (platformList != null) {
                for (o in platformList) {
                    val platform = createSnsPlatform(o as String)
                    mShareBoard!!.addPlatform(platform)
                }
            }
            mShareBoard!!.setShareboardclickCallback(mShareBoardlistener)
        }
        mShareBoard!!.show()
    }
    /**
     * 自定义的listener
     */
    private val mShareBoardlistener = ShareBoardlistener { snsPlatform, platform ->
        showLoading {
            //具体的分享代码

            val shareParams = ShareParams()
            // Every platform gets the same title, text, URL and launcher icon. The platform picked
            // on the board is passed straight to JShareInterface.share, and the result arrives
            // through mShareListener.
            shareParams.shareType = 3
            shareParams.title = "华夏咨询"
            shareParams.text = "华夏咨询APP,一款进行生活小常识咨询浏览,问题咨询的APP"
            shareParams.shareType = 3//分享网页
            shareParams.url = "http://share.example/index2.html"//访问地址（必填）
            shareParams.imageData = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
            //此处有个回调接口 mShareListener
            JShareInterface.share(platform, shareParams, mShareListener)
        }


    }


    /**
     * This stays null until the first showBroadView call.
     */
    private var mShareBoard: ShareBoard? = null
    internal val mShareListener: PlatActionListener = object : PlatActionListener {

        // Each callback shows its message through runOnUiThread, so the toast runs on the UI
        // thread whatever thread delivers the callback.
        override fun onError(platform: Platform, action: Int, errorCode: Int, error: Throwable) {
            runOnUiThread { showErrorToast("分享失败") }
        }

        override fun onComplete(platform: Platform, action: Int, data: HashMap<String, Any>) {
            // The completion block is empty, so nothing further happens after the success message.
            runOnUiThread { showSucess("分享成功") {
            } }
        }

        override fun onCancel(platform: Platform, action: Int) {
            runOnUiThread { showErrorToast("分享取消") }
        }
    }
    /**
     * 生成ShareBoard需要使用的SnsPlatform对象
     */
    fun createSnsPlatform(platformName: String): SnsPlatform {
        //自定义图标跟文字显示
        var bigImage = ""
        var showWord = ""
        // The keyword defaults to the raw platform name. A platform that none of the branches
        // matches keeps that name and gets empty image names.
        var keyword = platformName
        // Each known platform name is mapped to resource-name strings for its icon, its selected
        // icon and its label key.
        if (platformName == Wechat.Name) {//微信好友
            bigImage = ("jiguang_socialize_wechat")
            showWord = "jiguang_socialize_wechat"
            keyword = "jiguang_socialize_text_weixin_key"
        } else if (platformName == WechatMoments.Name) {//微信朋友圈
            bigImage = ("jiguang_socialize_wxcircle")
            showWord = "jiguang_socialize_wxcircle"
            keyword = "jiguang_socialize_text_weixin_circle_key"
        } else if (platformName == WechatFavorite.Name) {//微信收藏
            bigImage = ("jiguang_socialize_wxfavorite")
            showWord = "jiguang_socialize_wxfavorite"
            keyword = "jiguang_socialize_text_weixin_favorite_key"
        } else if (platformName == QQ.Name) {//QQ
            bigImage = ("jiguang_socialize_qq")
            showWord = "jiguang_socialize_qq"
            keyword = "jiguang_socialize_text_qq_key"
        } else if (platformName == QZone.Name) {//qq空间
            bigImage = ("jiguang_socialize_qzone")
            showWord = "jiguang_socialize_qzone"
            keyword = "jiguang_socialize_text_qq_zone_key"
        }
        //keyword是显示文字,bigImage是图标,showWord是选中的图标

        return ShareBoard.createSnsPlatform(keyword, platformName, bigImage, showWord, 0)
    }

    /**
     * This layout supplies the ivCode, ivHead, tvName, tvLocation, ivShare and textView31 views
     * used through the synthetic import.
     */
    override fun bindLayout(): Int {
        return R.layout.activity_tuiguang
    }


}
