/*
 * Callback interface whose create method fills in a SwipeMenu passed by its caller.
 */
package com.brinelia.convenitenbuy.widget.PullToRefresh;

import com.brinelia.convenitenbuy.widget.swipemenulistview.SwipeMenu;

/**
 * {@link SwipeMenu} creator.
 * 
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
