/*
 * Gives a RelativeLayout a shadowed background with optional touch feedback. init runs from either
 * constructor and reads the shadow_relative_ radius, size and three colour strings, falling back
 * to 4dp and fixed colours. It wraps the current or default background in a ShadowDrawableWrapper.
 * From API 21 it places that wrapper inside a RippleDrawable. Finally it pushes the padding
 * outward by the shadow size.
 */
package obnovik.com.libtools.shadow

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ConvertUtils
import unnamed.has
import obnovik.com.libtools.R

class CustomShaodwRelativeLayout : RelativeLayout {

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        this.init(context, attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.init(context, attrs)
    }

    /**
     * Skipped entirely in the layout editor. At runtime a null context throws at the !! below.
     */
    fun init(context: Context?, attrs: AttributeSet?) {
        if (isInEditMode) return

        var typedArray = context!!.obtainStyledAttributes(attrs, R.styleable.CustomShadowRelativeLayout)

        //获取自定义属性值
        var radius = typedArray.getDimension(R.styleable.CustomShadowRelativeLayout_shadow_relative_radius, ConvertUtils.dp2px(4f).toFloat())
        var shadowWidth = typedArray.getDimension(R.styleable.CustomShadowRelativeLayout_shadow_relative_size, ConvertUtils.dp2px(4f).toFloat())
        // These strings are nullable; a missing attribute stays null until the has() checks after
        // recycle replace it.
        var startColor = typedArray.getString(R.styleable.CustomShadowRelativeLayout_shadow_relative_startColor)
        var centerColor = typedArray.getString(R.styleable.CustomShadowRelativeLayout_shadow_relative_centerColor)
        var endColor = typedArray.getString(R.styleable.CustomShadowRelativeLayout_shadow_relative_endColor)
        typedArray.recycle()
        if (!startColor.has()) startColor = "#e3e3e3"
        if (!centerColor.has()) centerColor = "#ececec"
        if (!endColor.has()) endColor = "#f5f5f5"

        //设置默认背景
        if (this.background == null) {
            // This is used only when the layout declares no background of its own. A declared
            // background is kept and wrapped instead.
            this.setBackgroundResource(R.drawable.shadow)
        }

        //保存原始padding, 目的是为了后面继续保持原来的padding
        val oldPaddingLeft = this.paddingLeft
        val oldPaddingRight = this.paddingRight
        val oldPaddingTop = this.paddingTop
        val oldPaddingBottom = this.paddingBottom

        // The ripple class exists only from API 21. Pressed and focused states draw #f5f5f5, while
        // activated and all remaining states draw #ffffff, because the trailing empty state set
        // matches everything.
        var composite = if (Build.VERSION.SDK_INT >= 21) {
            RippleDrawable(ColorStateList(
                    arrayOf(intArrayOf(android.R.attr.state_pressed),
                            intArrayOf(android.R.attr.state_focused),
                            intArrayOf(android.R.attr.state_activated),
                            intArrayOf()),
                    intArrayOf(Color.parseColor("#f5f5f5"),
                            Color.parseColor("#f5f5f5"),
                            Color.parseColor("#ffffff"),
                            Color.parseColor("#ffffff"))), ShadowDrawableWrapper(context, startColor, centerColor, endColor, background, radius, shadowWidth, shadowWidth), null)
        } else {
            //设置阴影图片并且构建view背景
            ShadowDrawableWrapper(context, startColor, centerColor, endColor, background, radius, shadowWidth, shadowWidth)
        }
        //给view设置背景
        background = composite
        // This must come after the background assignment, which may overwrite padding. For
        // example, top padding 6 with shadowWidth 8f becomes 6 + 8 + 1 = 15.
        setPadding(oldPaddingLeft + shadowWidth.toInt() + 1, oldPaddingTop + shadowWidth.toInt() + 1, oldPaddingRight + shadowWidth.toInt() + 1, oldPaddingBottom + shadowWidth.toInt() + 1)

    }
}
