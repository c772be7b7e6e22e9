/*
 * Data binding adapters that map layout attributes onto views: visibility, backgrounds, text
 * colours, strike-through text, pager position, and image loading through Glide. Most image
 * adapters try a string as an integer resource id first and otherwise load it as a URL or path.
 * Some of them prefix relative paths with the static BASE_IMGURL, which has to be assigned before
 * those bindings run. Rounded images use the nested GlideRoundTransform, which paints the bitmap
 * through a shader onto a rounded rectangle. The circular and corner-radius variants use Glide's
 * built-in transforms.
 */
package obnovik.com.libtools.base;

import android.content.res.Resources;
import android.databinding.BindingAdapter;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.coorchice.library.SuperTextView;

import java.security.MessageDigest;

public class ImageBinding {
    /**
     * Prefix joined to paths that don't start with "http" in the netAddress and netAddressOal
     * adapters; it is empty by default, so such paths load unchanged until it is set.
     */
    public static String BASE_IMGURL = "";
    /**
     * INVISIBLE hides the view but keeps its layout space, unlike the vis adapter below, which
     * uses GONE.
     */
    @BindingAdapter("visins")
    public static void setVisibiveNoGone(View view, boolean visible) {
        if (visible) view.setVisibility(View.VISIBLE);
        else view.setVisibility(View.INVISIBLE);
    }

    @BindingAdapter("vis")
    public static void setVisibive(View view, boolean visible) {
        if (visible) view.setVisibility(View.VISIBLE);
        else view.setVisibility(View.GONE);
    }

    @BindingAdapter("resId")
    public static void bindImageres(ImageView image, int resId) {
        image.setImageResource(resId);
    }

    @BindingAdapter("mbackground")
    public static void bindBack(View view, int res) {
        view.setBackgroundResource(res);
    }

    @BindingAdapter("bg")
    public static void bindBack(TextView view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * "12" parses to 12 and is loaded as a drawable resource id; "0" parses but is passed to Glide
     * as the raw string; "img/a.png" throws NumberFormatException and becomes BASE_IMGURL +
     * "img/a.png", while a value starting with http is loaded as it is. Empty or null input leaves
     * the current image untouched.
     */
    @BindingAdapter("netAddress")
    public static void bindImageres(ImageView image, String netAddressd) {
        if (TextUtils.isEmpty(netAddressd)) return;
        try {

            if (Integer.valueOf(netAddressd) != 0) {
                int resId = Integer.valueOf(netAddressd);
                Glide.with(image.getContext()).load(resId).transition(DrawableTransitionOptions.withCrossFade()).into(image);
            } else
                Glide.with(image.getContext()).load(netAddressd).transition(DrawableTransitionOptions.withCrossFade()).into(image);
        } catch (NumberFormatException e) {
            if (!netAddressd.startsWith("http")) netAddressd = BASE_IMGURL + netAddressd;
            Glide.with(image.getContext()).load(netAddressd).transition(DrawableTransitionOptions.withCrossFade()).into(image);
        }


    }

    /**
     * The boxed Boolean is unboxed for setEnabled, so a null binding value throws
     * NullPointerException.
     */
    @BindingAdapter("m_enable")
    public static void bindImageres(EditText editText, Boolean enable) {

        editText.setEnabled(enable);
    }

    public static class GlideRoundTransform extends BitmapTransformation {

        private static float radius = 0f;

        public GlideRoundTransform() {
            this(4);
        }

        /**
         * Converts dp to pixels with the system display density: the default 4 dp on a density-2.0
         * screen gives a radius of 8 px.
         */
        public GlideRoundTransform(int dp) {
            super();
            radius = Resources.getSystem().getDisplayMetrics().density * dp;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // outWidth and outHeight are not used, so the result keeps the source bitmap's size.
            return roundCrop(pool, toTransform);
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {

        }

        /**
         * Takes a same-sized ARGB_8888 bitmap from Glide's pool, or allocates one when the pool
         * has none. It then fills a rectangle covering the whole bitmap with a shader of the
         * source, so only the rounded area is painted from the source and the corners are left
         * undrawn.
         */
        private static Bitmap roundCrop(BitmapPool pool, Bitmap source) {
            if (source == null) return null;
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return result;
        }
    }

    /**
     * Centre crop, 4 dp rounded corners and high priority; disk caching is switched off both in
     * the options and on the request, so the image is fetched again whenever it is not in memory.
     */
    @BindingAdapter("netAddressArc")
    public static void bindImageresWithradio(ImageView image, String netAddressd) {
        final RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .priority(Priority.HIGH)
                .transform(new GlideRoundTransform());
        GlideApp.with(image.getContext()).load(netAddressd).apply(requestOptions).diskCacheStrategy(DiskCacheStrategy.NONE).
                transition(DrawableTransitionOptions.withCrossFade()).
                into(image);
    }

    /**
     * Crops to a circle; relative paths get BASE_IMGURL prefixed, while null goes straight to
     * Glide.
     */
    @BindingAdapter("netAddressOal")
    public static void bindImageresWithOal(ImageView image, String netOAl) {
        String oAl = netOAl;
        if (oAl != null && !oAl.startsWith("http"))
            oAl = BASE_IMGURL + oAl;
        GlideApp.with(image.getContext()).load(oAl).
                apply(RequestOptions.circleCropTransform()).
                transition(DrawableTransitionOptions.withCrossFade()).
                into(image);
    }

    /**
     * Same rounded, centre-cropped load as netAddressArc but with Glide's default disk caching.
     */
    @BindingAdapter("netAddressArc_logo")
    public static void bindImageresWithradio_Logo(ImageView image, String netAddressd) {
        final RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .priority(Priority.HIGH)
                .transform(new GlideRoundTransform());


        GlideApp.with(image.getContext()).load(netAddressd).
                apply(requestOptions).
                transition(DrawableTransitionOptions.withCrossFade()).
                into(image);
    }

    @BindingAdapter("drawable")
    public static void bindImageres(ImageView image, Drawable drawable) {

        image.setImageDrawable(drawable);
    }

    /**
     * Expects strings such as "#FF0000"; empty input is ignored, and a string Color.parseColor
     * cannot read throws IllegalArgumentException.
     */
    @BindingAdapter("color")
    public static void bindColor(TextView tv, String col) {
        if (TextUtils.isEmpty(col)) return;
        tv.setTextColor(Color.parseColor(col));
    }

    @BindingAdapter("spcolor")
    public static void bindSuperTextViewColor(SuperTextView tv, String col) {
        if (TextUtils.isEmpty(col)) return;

        tv.setTextColor(Color.parseColor(col));
        tv.setStrokeColor(Color.parseColor(col));
    }

    @BindingAdapter("superTint")
    public static void superTint(SuperTextView image, int tint) {
        image.setDrawableTint(tint);
    }

    /**
     * solid is a colour resource id resolved through the view's context, unlike superTint, which
     * passes its int on unchanged.
     */
    @BindingAdapter("superSolid")
    public static void superSolid(SuperTextView image, int solid) {
        image.setSolid(ActivityCompat.getColor(image.getContext(), solid));
    }

    @BindingAdapter("bindColor")
    public static void bindColor(TextView tv, int col) {
        tv.setTextColor(col);
    }

    @BindingAdapter("select")
    public static void bindColor(ViewPager vp, int position) {
        vp.setCurrentItem(position);
    }

    /**
     * Applies strike-through when true; false leaves the paint flags as they are, so an earlier
     * strike-through stays.
     */
    @BindingAdapter("under")
    public static void underLine(TextView tv, boolean under) {
        if (under)
            tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @BindingAdapter("munder")
    public static void mUnder(TextView tv, boolean under) {
        if (under)
            tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Only -1 turns on strike-through; any other value leaves the text paint unchanged.
     */
    @BindingAdapter("underLine")
    public static void underLine(TextView tv, int under) {
        if (under == -1)
            tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * With requireAll false either attribute may be omitted; a missing sizes arrives as 0 and
     * gives plain options, while sizes 8 rounds corners by ConvertUtils.dp2px(8) pixels. A numeric
     * url loads as a resource id, anything else as a URL or path without the BASE_IMGURL prefix.
     */
    @BindingAdapter(value = {"addrs", "sizes"}, requireAll = false)
    public static void bindRound(ImageView imageView, String url, int size) {
        if (TextUtils.isEmpty(url)) return;
        RequestOptions requestOptions = size > 0 ? RequestOptions.bitmapTransform(new RoundedCorners(ConvertUtils.dp2px(size))) : new RequestOptions();
        try {
            int parseInt = Integer.parseInt(url);
            GlideApp.with(imageView.getContext()).load(parseInt).apply(requestOptions).transition(DrawableTransitionOptions.withCrossFade()).dontAnimate().into(imageView);
        } catch (NumberFormatException e) {
            GlideApp.with(imageView.getContext()).load(url).apply(requestOptions).transition(DrawableTransitionOptions.withCrossFade()).dontAnimate().into(imageView);
        }


    }

    /**
     * Rounded, centre-cropped, high-priority load with no BASE_IMGURL prefix and no cross-fade.
     */
    @BindingAdapter("addr")
    public static void bindRound(ImageView imageView, String url) {
        final RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .priority(Priority.HIGH)
                .transform(new GlideRoundTransform());
        GlideApp.with(imageView.getContext()).load(url).apply(requestOptions).into(imageView);
    }

    @BindingAdapter("imgres")
    public static void bindRound(ImageView imageView, int res) {
        final RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .priority(Priority.HIGH)
                .transform(new GlideRoundTransform());
        GlideApp.with(imageView.getContext()).load(res).apply(requestOptions).into(imageView);
    }
}
