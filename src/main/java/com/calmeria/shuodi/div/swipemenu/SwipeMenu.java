package com.calmeria.shuodi.div.swipemenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons of one row's swipe menu, filled by a SwipeMenuCreator.
 */
public class SwipeMenu {
    private List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    /**
     * Returns the list itself, not a copy; items keep the order they were added in.
     */
    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
