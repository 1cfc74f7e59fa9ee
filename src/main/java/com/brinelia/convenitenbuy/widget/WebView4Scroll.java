/*
 * A WebView that, on each touch event, tells its parent not to intercept touches while the page is
 * scrolled down. A parent pull-to-refresh container can then take the gesture only when the page
 * is at its very top.
 */
package com.brinelia.convenitenbuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 放在下拉刷新容器里的 WebView：页面没滚到顶时自己处理滑动，不让外层把下拉当成刷新
 */
public class WebView4Scroll extends WebView {

    public WebView4Scroll(Context context) {
        super(context);
    }

    public WebView4Scroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView4Scroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getParent() != null) {
            // This is recomputed on every event. A scroll position of 0 gives false, which hands
            // interception back to the parent.
            getParent().requestDisallowInterceptTouchEvent(getScrollY() > 0);
        }
        return super.onTouchEvent(event);
    }
}
