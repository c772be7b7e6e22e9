/*
 * Loads images into an ImageView through the app's generated Glide entry point, always tied to the
 * application context rather than to the view's screen. Overloads accept a string path, a Bitmap
 * or an Int source. Variants add circle cropping or dp-based rounded corners. Every variant except
 * the String? circle one sets DiskCacheStrategy.NONE, so those loads bypass Glide's disk cache.
 */
package obnovik.com.dddcoker.publish.util

import android.graphics.Bitmap
import android.widget.ImageView

import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import unnamed.toIntZero

import obnovik.com.dddcoker.base.BaseApplication
import obnovik.com.libtools.base.GlideApp

class ImageUtil {
    companion object {
        fun loadImg(view: ImageView, path: String?) {
            // A null path is mapped to an empty string, so load() always receives a non-null
            // String model.
            val realPath = path ?: ""
            val options = RequestOptions()
            // diskCacheStrategy changes this RequestOptions instance in place, so ignoring its
            // return value still applies the setting.
            options.diskCacheStrategy(DiskCacheStrategy.NONE)
            GlideApp.with(BaseApplication.mContext)
                .load(realPath)
                .apply(options)
                .into(view)
        }

        fun loadImg(view: ImageView, path: Bitmap) {
            val options = RequestOptions()
            options.diskCacheStrategy(DiskCacheStrategy.NONE)
            GlideApp.with(BaseApplication.mContext)
                .load(path)
                .apply(options)
                .into(view)
        }

        fun loadImgCircle(view: ImageView, path: Bitmap) {
            val options = RequestOptions.circleCropTransform()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
            GlideApp.with(BaseApplication.mContext)
                .load(path)
                .apply(options)
                .into(view)
        }

        /**
         * An Int is passed to Glide as an Android resource id.
         */
        fun loadImg(view: ImageView, path: Int) {
            val options = RequestOptions()
            options.diskCacheStrategy(DiskCacheStrategy.NONE)
            GlideApp.with(BaseApplication.mContext).load(path).apply(options).into(view)
        }

        fun loadImgWithRadius(view: ImageView, path: Int, radius: Float) {
            // dp2px converts the radius from dp to whole pixels. For example, 8f dp at density 2.0
            // gives 16 px corners.
            val transform = RoundedCorners(ConvertUtils.dp2px(radius))
            val options = RequestOptions()
            options.diskCacheStrategy(DiskCacheStrategy.NONE)
            options.transform(transform)
            GlideApp.with(BaseApplication.mContext).load(path).apply(options).into(view)
        }

        fun loadImgWithRadius(view: ImageView, path: String, radius: Float) {
            val transform = RoundedCorners(ConvertUtils.dp2px(radius))
            val options = RequestOptions()
            options.diskCacheStrategy(DiskCacheStrategy.NONE)
            options.transform(transform)
            GlideApp.with(BaseApplication.mContext).load(path).apply(options).into(view)
        }

        fun loadImgCircle(view: ImageView, path: String?) {
            val real = path ?: ""
            // When toIntZero yields 0, the string itself is loaded as a path or URL. Any other
            // value is loaded as that Int, which Glide treats as a resource id. This overload sets
            // no disk-cache option, unlike the others.
            if (real.toIntZero() == 0) {
                GlideApp.with(BaseApplication.mContext).load(real).optionalCircleCrop().into(view)
            } else {
                GlideApp.with(BaseApplication.mContext).load(real.toIntZero()).optionalCircleCrop()
                    .into(view)
            }
        }

        fun loadImgCircle(view: ImageView, path: Int) {
            val options = RequestOptions.circleCropTransform()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
            GlideApp.with(BaseApplication.mContext).load(path).apply(options).into(view)
        }
    }
}
