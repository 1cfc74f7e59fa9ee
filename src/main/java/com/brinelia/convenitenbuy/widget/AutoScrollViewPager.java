/*
 * Advances pages on a timer on the main looper: startAutoScroll posts scrollTask, which turns one
 * page and posts itself again, so the loop runs until a touch or detaching removes the pending
 * task. A finger down pauses it and lifting the finger restarts it with a full interval.
 */
package com.brinelia.convenitenbuy.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动翻页的 ViewPager：startAutoScroll 后每隔 interval 毫秒翻到下一页，最后一页之后回到第一页；
 * 手指按住时暂停
 */
public class AutoScrollViewPager extends ViewPager {

    /** 默认翻页间隔(毫秒) */
    private static final long DEFAULT_INTERVAL = 1500;

    private long interval = DEFAULT_INTERVAL;
    private boolean isAutoScroll;
    private boolean stopByTouch;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            sendScrollMessage();
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        sendScrollMessage();
    }

    public void setInterval(long interval) {
        this.interval = interval;
        // 已在自动翻页时按新的间隔重新计时
        if (isAutoScroll) {
            sendScrollMessage();
        }
    }

    private void sendScrollMessage() {
        // Removing before posting keeps at most one pending task, so repeated starts or interval
        // changes never make the pages turn faster.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= count) {
            // Going back to the first page jumps without animation instead of sliding back across
            // every page.
            setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // The touch checks run before super, so the timer stops even when a child consumes the
        // gesture.
        if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
            stopByTouch = true;
            handler.removeCallbacks(scrollTask);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && stopByTouch) {
            stopByTouch = false;
            sendScrollMessage();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // This stops a pending task from running after the view leaves the window; reattaching
        // does not restart the loop.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
