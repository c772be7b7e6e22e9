// Stand-in for recyclerview-swipe's SwipeMenu: the buttons of one side of an item's menu.
package com.yanzhenjie.recyclerview.swipe;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    SwipeMenu() {}

    public void addMenuItem(SwipeMenuItem item) { items.add(item); }
}
