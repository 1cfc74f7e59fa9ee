/*
 * Holds the buttons that a SwipeMenuCreator adds for one row, in the order added, together with
 * the context they were made for. getMenuItems returns the live list rather than a copy.
 */
package com.brinelia.convenitenbuy.widget.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行滑开后露出的菜单：SwipeMenuCreator 往里加的按钮，按加入的顺序从左到右排
 */
public class SwipeMenu {

    private Context mContext;
    private List<SwipeMenuItem> mItems;

    public SwipeMenu(Context context) {
        mContext = context;
        mItems = new ArrayList<SwipeMenuItem>();
    }

    public Context getContext() {
        return mContext;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
