// Stand-in for recyclerview-swipe's SwipeMenuCreator: fills the left/right menus of the item at a position.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position);
}
