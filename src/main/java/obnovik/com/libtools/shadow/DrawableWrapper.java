/*
 * Delegating Drawable. Drawing, alpha, colour filter, state, level, size, padding and hotspot go
 * to the wrapped drawable. As that drawable's Callback, the wrapper turns the inner drawable's
 * invalidate and schedule requests into its own, so the view hosting the wrapper redraws.
 * Subclasses override single methods, as ShadowDrawableWrapper does for bounds and drawing.
 */
package obnovik.com.libtools.shadow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 包装一个 Drawable, 把绘制、尺寸、状态等转交给它 (appcompat DrawableWrapper 的做法)
 */
public class DrawableWrapper extends Drawable implements Drawable.Callback {
    private Drawable mDrawable;

    public DrawableWrapper(Drawable drawable) {
        setWrappedDrawable(drawable);
    }

    public Drawable getWrappedDrawable() {
        return mDrawable;
    }

    public void setWrappedDrawable(Drawable drawable) {
        // The old drawable's callback is cleared first, so it can no longer invalidate this
        // wrapper after being replaced.
        if (mDrawable != null) mDrawable.setCallback(null);
        mDrawable = drawable;
        if (drawable != null) drawable.setCallback(this);
    }

    @Override
    public void draw(Canvas canvas) {
        // Every delegating method assumes a wrapped drawable has been set.
        mDrawable.draw(canvas);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The inner drawable gets exactly the wrapper's bounds; a subclass that overrides this
        // method sets the inner bounds itself.
        mDrawable.setBounds(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
        mDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mDrawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return mDrawable.getOpacity();
    }

    @Override
    public boolean isStateful() {
        return mDrawable.isStateful();
    }

    @Override
    public boolean setState(int[] stateSet) {
        return mDrawable.setState(stateSet);
    }

    @Override
    public int[] getState() {
        return mDrawable.getState();
    }

    @Override
    public void jumpToCurrentState() {
        mDrawable.jumpToCurrentState();
    }

    @Override
    protected boolean onLevelChange(int level) {
        // The inner drawable's result becomes the result of the wrapper's setLevel.
        return mDrawable.setLevel(level);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        return super.setVisible(visible, restart) || mDrawable.setVisible(visible, restart);
    }

    @Override
    public int getIntrinsicWidth() {
        return mDrawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mDrawable.getIntrinsicHeight();
    }

    @Override
    public boolean getPadding(Rect padding) {
        return mDrawable.getPadding(padding);
    }

    @Override
    public void setHotspot(float x, float y) {
        mDrawable.setHotspot(x, y);
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // Any invalidation of the inner drawable becomes an invalidation of the wrapper, which
        // reaches the wrapper's own callback.
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // Animation frames of the inner drawable are scheduled through the wrapper's callback,
        // because the inner drawable's callback is the wrapper.
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
