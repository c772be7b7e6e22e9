// Stand-in for recyclerview-swipe's SwipeMenuItem: one menu button (text, colours, size in px, text size in sp).
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

public class SwipeMenuItem {
    String text = "";
    int background = Color.GRAY, textColor = Color.BLACK, textSize = 16;
    int width = ViewGroup.LayoutParams.WRAP_CONTENT, height = ViewGroup.LayoutParams.MATCH_PARENT;

    /**
     * The context is ignored in this stub, while the library keeps it to look up resources for the
     * item.
     */
    public SwipeMenuItem(Context context) {}

    public SwipeMenuItem setText(String text) { this.text = text; return this; }

    public SwipeMenuItem setBackgroundColor(int color) { background = color; return this; }

    public SwipeMenuItem setTextColor(int color) { textColor = color; return this; }

    public SwipeMenuItem setTextSize(int sp) { textSize = sp; return this; }

    public SwipeMenuItem setWidth(int width) { this.width = width; return this; }

    public SwipeMenuItem setHeight(int height) { this.height = height; return this; }
}
