// Stand-in for recyclerview-swipe's SwipeMenuItemClickListener: a menu button was tapped on the item at position.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge, int position);
}
