/*
 * Adapted from the Android Support Library's design ShadowDrawableWrapper
 * (Copyright (C) 2015 The Android Open Source Project, Apache License 2.0): the shadow colours are parameters.
 */
package obnovik.com.libtools.shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 圆角矩形阴影: 四角径向渐变 + 四边线性渐变, 再画被包装的背景
 */
public class ShadowDrawableWrapper extends DrawableWrapper {
    /**
     * In getPadding, (1 - COS_45) * radius (about 0.29 of the radius) is added on every side.
     */
    private static final double COS_45 = Math.cos(Math.toRadians(45));
    /**
     * Vertical shadow space is 1.5 times the horizontal space.
     */
    private static final float SHADOW_MULTIPLIER = 1.5f;
    /**
     * drawShadow uses these scales to shorten the shadow: by 75% of its size at the top, 50% at
     * the sides and not at all at the bottom.
     */
    private static final float SHADOW_TOP_SCALE = 0.25f;
    private static final float SHADOW_HORIZ_SCALE = 0.5f;
    private static final float SHADOW_BOTTOM_SCALE = 1f;

    private final Paint cornerShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final Paint edgeShadowPaint;
    private final RectF contentBounds = new RectF();
    private final Path cornerShadowPath = new Path();
    private final int shadowStartColor;
    private final int shadowMiddleColor;
    private final int shadowEndColor;
    private float cornerRadius;
    private float shadowSize;
    private float rawShadowSize;
    private float rawMaxShadowSize;
    /**
     * Set by size and bounds changes; the geometry is rebuilt at the next draw.
     */
    private boolean dirty = true;

    public ShadowDrawableWrapper(Context context, Drawable content, float radius, float shadowSize, float maxShadowSize) {
        this(context, "#e3e3e3", "#ececec", "#f5f5f5", content, radius, shadowSize, maxShadowSize);
    }

    public ShadowDrawableWrapper(Context context, String startColor, String centerColor, String endColor,
                                 Drawable content, float radius, float shadowSize, float maxShadowSize) {
        super(content);
        shadowStartColor = Color.parseColor(startColor);
        shadowMiddleColor = Color.parseColor(centerColor);
        shadowEndColor = Color.parseColor(endColor);
        cornerShadowPaint.setStyle(Paint.Style.FILL);
        // The corner radius is rounded to whole pixels.
        cornerRadius = Math.round(radius);
        // The edge paint copies the corner paint's style but drops anti-aliasing, because edges
        // are drawn as axis-aligned rectangles.
        edgeShadowPaint = new Paint(cornerShadowPaint);
        edgeShadowPaint.setAntiAlias(false);
        setShadowSize(shadowSize, maxShadowSize);
    }

    /**
     * Rounds, then lowers odd results by one: 5.4 gives 4 and 6.6 gives 6. Negative inputs are
     * rejected before this is called.
     */
    private static int toEven(float value) {
        int i = Math.round(value);
        return i % 2 == 1 ? i - 1 : i;
    }

    /**
     * Example: (5, 3) becomes shadow 4 and max 2, and max is raised to 4 to match the shadow.
     * rawShadowSize and rawMaxShadowSize are both 4, and shadowSize is round(4 * 1.5) = 6.
     */
    public void setShadowSize(float shadowSize, float maxShadowSize) {
        if (shadowSize < 0 || maxShadowSize < 0) throw new IllegalArgumentException("invalid shadow size");
        shadowSize = toEven(shadowSize);
        maxShadowSize = Math.max(toEven(maxShadowSize), shadowSize);
        rawShadowSize = shadowSize;
        rawMaxShadowSize = maxShadowSize;
        this.shadowSize = Math.round(shadowSize * SHADOW_MULTIPLIER);
        dirty = true;
        invalidateSelf();
    }

    @Override
    public boolean getPadding(Rect padding) {
        // Example with rawMaxShadowSize 4 and radius 8: v = ceil(6 + 2.34) = 9 and h = ceil(4 +
        // 2.34) = 7. The padding is 7 left and right, 9 top and bottom.
        int v = (int) Math.ceil(rawMaxShadowSize * SHADOW_MULTIPLIER + (1 - COS_45) * cornerRadius);
        int h = (int) Math.ceil(rawMaxShadowSize + (1 - COS_45) * cornerRadius);
        padding.set(h, v, h, v);
        return true;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // super is not called, so the wrapped drawable's bounds are set only in buildComponents.
        dirty = true;
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        cornerShadowPaint.setAlpha(alpha);
        edgeShadowPaint.setAlpha(alpha);
    }

    @Override
    public int getOpacity() {
        // The shadow gradients fade to transparent, so the result is translucent whatever the
        // content is.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void draw(Canvas canvas) {
        // Geometry is rebuilt at most once per size or bounds change, on the first draw after it.
        if (dirty) {
            buildComponents(getBounds());
            dirty = false;
        }
        // The shadow is drawn first, and super.draw paints the wrapped content over it.
        drawShadow(canvas);
        super.draw(canvas);
    }

    private void buildComponents(Rect bounds) {
        float verticalOffset = rawMaxShadowSize * SHADOW_MULTIPLIER;
        // Example: bounds (0, 0, 100, 60) with rawMaxShadowSize 4 give content bounds (4, 6, 96,
        // 54), because the vertical inset is 4 * 1.5.
        contentBounds.set(bounds.left + rawMaxShadowSize, bounds.top + verticalOffset,
                bounds.right - rawMaxShadowSize, bounds.bottom - verticalOffset);
        getWrappedDrawable().setBounds((int) contentBounds.left, (int) contentBounds.top,
                (int) contentBounds.right, (int) contentBounds.bottom);
        // inner is the corner circle's square, centred on the origin; outer grows it by shadowSize
        // on every side.
        RectF inner = new RectF(-cornerRadius, -cornerRadius, cornerRadius, cornerRadius);
        RectF outer = new RectF(inner);
        outer.inset(-shadowSize, -shadowSize);
        cornerShadowPath.reset();
        cornerShadowPath.setFillType(Path.FillType.EVEN_ODD);
        // The path is a quarter ring in the top-left quadrant: out along -x to the outer arc,
        // round it to the top, then back along the inner arc. drawCorner rotates it onto each
        // corner.
        cornerShadowPath.moveTo(-cornerRadius, 0);
        cornerShadowPath.rLineTo(-shadowSize, 0);
        cornerShadowPath.arcTo(outer, 180f, 90f, false);
        cornerShadowPath.arcTo(inner, 270f, -90f, false);
        cornerShadowPath.close();
        float outerRadius = -outer.top;
        // RadialGradient rejects a radius of 0 or less, so no shader is built when both the radius
        // and the shadow size are 0.
        if (outerRadius > 0) {
            // Example with radius 8 and shadowSize 6: outerRadius is 14, startRatio is 0.571 and
            // the middle stop is 0.786. The ring therefore spans the start-to-end colours from the
            // inner circle outward.
            float startRatio = cornerRadius / outerRadius;
            cornerShadowPaint.setShader(new RadialGradient(0, 0, outerRadius,
                    new int[]{0, shadowStartColor, shadowMiddleColor, shadowEndColor},
                    new float[]{0f, startRatio, startRatio + (1f - startRatio) / 2f, 1f}, Shader.TileMode.CLAMP));
        }
        // Vertical from -radius to -radius - shadowSize: in each corner's rotated frame, the edge
        // strip fades outward from the content.
        edgeShadowPaint.setShader(new LinearGradient(0, inner.top, 0, outer.top,
                new int[]{shadowStartColor, shadowMiddleColor, shadowEndColor},
                new float[]{0f, .5f, 1f}, Shader.TileMode.CLAMP));
    }

    private void drawShadow(Canvas canvas) {
        float inset = cornerRadius;
        // width and height are the straight edge lengths between corners. For example, 92 × 48
        // content with radius 8 gives 76 and 32.
        float width = contentBounds.width() - 2 * inset;
        float height = contentBounds.height() - 2 * inset;
        // Example with rawShadowSize 4: offsetTop 3, offsetHoriz 2, offsetBottom 0. With radius 8
        // the scales are 0.8, 0.727 and 1, so the top shadow is squashed most and the bottom
        // shadow not at all.
        float offsetTop = rawShadowSize - rawShadowSize * SHADOW_TOP_SCALE;
        float offsetHoriz = rawShadowSize - rawShadowSize * SHADOW_HORIZ_SCALE;
        float offsetBottom = rawShadowSize - rawShadowSize * SHADOW_BOTTOM_SCALE;
        // A radius of 0 uses a scale of 1; the ratio would otherwise be 0, or NaN when the offset
        // is also 0.
        float scaleHoriz = inset == 0 ? 1f : inset / (inset + offsetHoriz);
        float scaleTop = inset == 0 ? 1f : inset / (inset + offsetTop);
        float scaleBottom = inset == 0 ? 1f : inset / (inset + offsetBottom);
        // Rotations 0, 180, 270 and 90 place the corner at top-left, bottom-right, bottom-left and
        // top-right. Each draws the strip along its rotated +x, which is the top, bottom, left and
        // right edge respectively. The bottom strip reaches shadowSize further than the others.
        drawCorner(canvas, contentBounds.left + inset, contentBounds.top + inset, scaleHoriz, scaleTop, 0, width, -cornerRadius);
        drawCorner(canvas, contentBounds.right - inset, contentBounds.bottom - inset, scaleHoriz, scaleBottom, 180, width, -cornerRadius + shadowSize);
        drawCorner(canvas, contentBounds.left + inset, contentBounds.bottom - inset, scaleHoriz, scaleBottom, 270, height, -cornerRadius);
        drawCorner(canvas, contentBounds.right - inset, contentBounds.top + inset, scaleHoriz, scaleTop, 90, height, -cornerRadius);
    }

    /**
     * The canvas is translated to the corner's centre, scaled and rotated, so the one prebuilt
     * corner path fits any corner.
     */
    private void drawCorner(Canvas canvas, float x, float y, float scaleX, float scaleY, int rotation, float edge, float edgeBottom) {
        int saved = canvas.save();
        canvas.translate(x, y);
        canvas.scale(scaleX, scaleY);
        canvas.rotate(rotation);
        canvas.drawPath(cornerShadowPath, cornerShadowPaint);
        // No strip is drawn when the side is no longer than two radii; for example, a height of 16
        // with radius 8 leaves 0.
        if (edge > 0) {
            // The scale is undone along the rotated x axis, the edge's direction: scaleX for 0 or
            // 180 degrees, scaleY for 90 or 270. The edge keeps its true length and only its
            // thickness stays squashed.
            canvas.scale(rotation % 180 == 0 ? 1f / scaleX : 1f / scaleY, 1f);
            canvas.drawRect(0, -cornerRadius - shadowSize, edge, edgeBottom, edgeShadowPaint);
        }
        // Restores the canvas state saved at the start, undoing the translate, scale and rotate
        // for the next corner.
        canvas.restoreToCount(saved);
    }
}
