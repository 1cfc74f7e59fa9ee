/*
 * Adapter base with a hook that lets subclasses block swiping for single rows; by default every
 * row can swipe.
 */
package com.brinelia.convenitenbuy.widget.swipemenulistview;

import android.widget.BaseAdapter;

/**
 * 说明：定制android，覆盖listview的adapter类
 */
public abstract class BaseSwipListAdapter extends BaseAdapter {
	public boolean getSwipEnableByPosition(int position){
		return true;
	}
}
