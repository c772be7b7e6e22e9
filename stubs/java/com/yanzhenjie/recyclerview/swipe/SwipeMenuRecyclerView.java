// Stand-in for recyclerview-swipe's SwipeMenuRecyclerView: swiping an item sideways (or smoothOpenRightMenu)
// shows the menu the creator builds for its position as a row of buttons over the item's edge; tapping one calls
// the SwipeMenuItemClickListener with a bridge (closeMenu) and the item's adapter position.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SwipeMenuRecyclerView extends RecyclerView {
    public static final int LEFT_DIRECTION = 1, RIGHT_DIRECTION = -1;
    private final SparseBooleanArray itemEnabled = new SparseBooleanArray();
    private SwipeMenuCreator creator;
    private SwipeMenuItemClickListener listener;
    private boolean enabled = true, swiped;
    private float downX, downY;
    private PopupWindow menu;

    public SwipeMenuRecyclerView(Context context) { this(context, null); }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) { this.creator = creator; }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) { this.listener = listener; }

    public void setSwipeItemMenuEnabled(boolean enabled) { this.enabled = enabled; }

    public boolean isSwipeItemMenuEnabled() { return enabled; }

    public void setSwipeItemMenuEnabled(int position, boolean enabled) { itemEnabled.put(position, enabled); }

    /**
     * Opens at once with no sliding animation, unlike the library's smooth open.
     */
    public void smoothOpenRightMenu(int position) { open(position, RIGHT_DIRECTION); }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) { downX = e.getX(); downY = e.getY(); swiped = false; }
        float dx = e.getX() - downX;
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !swiped
                && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop() * 2 && Math.abs(dx) > 2 * Math.abs(e.getY() - downY)) {
            swiped = true;
            View child = findChildViewUnder(downX, downY);
            if (child != null) open(getChildAdapterPosition(child), dx < 0 ? RIGHT_DIRECTION : LEFT_DIRECTION);
        }
        return super.dispatchTouchEvent(e);
    }

    /**
     * Unlike the library, which slides the item aside to uncover its menu, this stub leaves the
     * item in place and shows the buttons in a focusable PopupWindow laid over the item's left or
     * right edge; any menu already open is dismissed first.
     */
    private void open(final int position, int direction) {
        if (menu != null) menu.dismiss();
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        if (!enabled || creator == null || holder == null || !itemEnabled.get(position, true)) return;
        SwipeMenu left = new SwipeMenu(), right = new SwipeMenu();
        creator.onCreateMenu(left, right, position);
        SwipeMenu side = direction == RIGHT_DIRECTION ? right : left;
        if (side.items.isEmpty()) return;
        View item = holder.itemView;
        int h = item.getHeight();
        LinearLayout bar = new LinearLayout(getContext());
        final PopupWindow pw = new PopupWindow(bar, 0, h, true);
        for (int i = 0; i < side.items.size(); i++) {
            SwipeMenuItem m = side.items.get(i);
            TextView tv = new TextView(getContext());
            tv.setText(m.text);
            tv.setTextColor(m.textColor);
            tv.setTextSize(m.textSize);
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundColor(m.background);
            final SwipeMenuBridge bridge = new SwipeMenuBridge(pw::dismiss, direction, i);
            tv.setOnClickListener(v -> { if (listener != null) listener.onItemClick(bridge, position); });
            bar.addView(tv, new LinearLayout.LayoutParams(m.width, m.height > 0 ? m.height : h));
        }
        bar.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        int w = bar.getMeasuredWidth();
        pw.setWidth(w);
        pw.setBackgroundDrawable(new ColorDrawable(0));
        pw.showAsDropDown(item, direction == RIGHT_DIRECTION ? item.getWidth() - w : 0, -h);
        menu = pw;
    }
}
