// Stand-in for recyclerview-swipe's SwipeMenuBridge: which menu button was tapped, and a way to close the menu.
package com.yanzhenjie.recyclerview.swipe;

public class SwipeMenuBridge {
    private final Runnable closer;
    private final int direction, position;

    SwipeMenuBridge(Runnable closer, int direction, int position) {
        this.closer = closer;
        this.direction = direction;
        this.position = position;
    }

    public void closeMenu() { closer.run(); }

    public int getDirection() { return direction; }

    public int getPosition() { return position; }
}
