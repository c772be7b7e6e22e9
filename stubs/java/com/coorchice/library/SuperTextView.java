// Stand-in for SuperTextView (com.coorchice.library): a TextView whose solid colour and stroke draw as a rounded
// background (a shape background from the layout keeps its corners) and whose drawable (a compound drawable) takes a tint.
package com.coorchice.library;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class SuperTextView extends AppCompatTextView {
    private GradientDrawable shape;
    private Integer tint;

    public SuperTextView(Context context) { this(context, null); }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() instanceof ColorDrawable) shape();
    }

    private float dp(float v) { return v * getResources().getDisplayMetrics().density; }

    private GradientDrawable shape() {
        if (shape == null) {
            Drawable bg = getBackground();
            if (bg instanceof GradientDrawable) shape = (GradientDrawable) bg.mutate();
            else {
                shape = new GradientDrawable();
                shape.setCornerRadius(dp(4));
                if (bg instanceof ColorDrawable) shape.setColor(((ColorDrawable) bg).getColor());
            }
            setBackground(shape);
        }
        return shape;
    }

    public void setSolid(int color) { shape().setColor(color); }

    public void setStrokeColor(int color) { shape().setStroke(Math.max(1, Math.round(dp(1))), color); }

    /**
     * The drawable becomes a compound drawable here, on the first occupied side or else the top,
     * while SuperTextView draws its drawable itself inside the view.
     */
    public void setDrawable(int resId) {
        Drawable d = ContextCompat.getDrawable(getContext(), resId);
        Drawable[] ds = getCompoundDrawables();
        int slot = 1;
        for (int i = 3; i >= 0; i--) if (ds[i] != null) slot = i;
        ds[slot] = d;
        setCompoundDrawablesWithIntrinsicBounds(ds[0], ds[1], ds[2], ds[3]);
        if (tint != null) setDrawableTint(tint);
    }

    public void setDrawableTint(int color) {
        tint = color;
        for (Drawable d : getCompoundDrawables()) if (d != null) d.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        invalidate();
    }
}
