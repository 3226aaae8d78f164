/*
 * Single-method callback: an implementation receives a SwipeMenu in create and acts on it.
 */
package com.calmeria.shuodi.div.swipemenu;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
