// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): hosts one scrolling child; pulling down at its top
// refreshes, pulling up at its end loads more, autoRefresh() refreshes on the main looper; finish* end the state.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * This stub draws no header or footer and no pull animation, and only tracks the refreshing and
 * loading flags, whereas SmartRefreshLayout moves the content and shows its header and footer
 * while pulled.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final int slop;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing, loading, dragged;
    private float downY;

    public SmartRefreshLayout(Context context) { this(context, null); }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) { refreshListener = listener; return this; }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) { loadMoreListener = listener; return this; }

    @Override
    public boolean autoRefresh() {
        if (refreshing || loading) return false;
        refreshing = true;
        main.post(() -> { if (refreshListener != null) refreshListener.onRefresh(this); else refreshing = false; });
        return true;
    }

    private void loadMore() {
        if (refreshing || loading || loadMoreListener == null) return;
        loading = true;
        loadMoreListener.onLoadMore(this);
    }

    @Override
    public RefreshLayout finishRefresh() { refreshing = false; return this; }

    @Override
    public RefreshLayout finishLoadMore() { loading = false; return this; }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) { downY = e.getY(); dragged = false; return false; }
        if (e.getActionMasked() != MotionEvent.ACTION_MOVE || dragged) return dragged;
        float dy = e.getY() - downY;
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (dy > slop && (child == null || !child.canScrollVertically(-1))) { dragged = true; autoRefresh(); }
        else if (dy < -slop && (child == null || !child.canScrollVertically(1))) { dragged = true; loadMore(); }
        return dragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        onInterceptTouchEvent(e);
        return true;
    }
}
