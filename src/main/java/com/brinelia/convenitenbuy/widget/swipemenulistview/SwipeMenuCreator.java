/*
 * Single-method callback that receives a SwipeMenu to fill.
 */
package com.brinelia.convenitenbuy.widget.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
