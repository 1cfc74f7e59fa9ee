/*
 * A grid that only inherits MyGridView's full-height measuring; its three constructors pass their
 * arguments straight through.
 */
package com.brinelia.convenitenbuy.widget.gridview;

import android.content.Context;
import android.util.AttributeSet;

import com.brinelia.convenitenbuy.widget.MyGridView;

/**
 * 钱包页的功能格子：与 MyGridView 同为按内容撑开高度的 GridView
 */
public class MTHGridview extends MyGridView {

    public MTHGridview(Context context) {
        super(context);
    }

    public MTHGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MTHGridview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
