/*
 * A FrameLayout with only the two standard constructors and no behaviour of its own.
 */
package com.brinelia.mobilelib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 界面的根布局; 右滑关闭时整体随手指滚动。
 */
public class RootViewGroup extends FrameLayout {

	public RootViewGroup(Context context) {
		super(context);
	}

	public RootViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
