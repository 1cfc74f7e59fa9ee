/*
 * SwipeMenuListView subclass that forwards the three standard view constructors and adds no
 * behaviour, so it can be created both from code and from XML layouts.
 */
package com.brinelia.convenitenbuy.widget.listview.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;

import com.brinelia.convenitenbuy.widget.swipemenulistview.SwipeMenuListView;

public class MTHMenuListView extends SwipeMenuListView{

	public MTHMenuListView(Context context) {
		super(context);
	}

	public MTHMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	public MTHMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
