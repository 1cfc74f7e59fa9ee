/*
 * Adds an overscroll stretch to ScrollView by moving its first child with setTranslationY instead
 * of scrolling. While the content is at the top or bottom and the finger pulls further, each move
 * shifts the child by half the finger's travel and ScrollView never sees the event. On release or
 * cancel the translation animates back to zero.
 */
package com.brinelia.convenitenbuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 有弹性的 ScrollView：拉过顶部或底部时内容跟着手指移动一半的距离，松手后弹回
 */
public class ElasticScrollView extends ScrollView {

    /** 弹回的时长(毫秒) */
    private static final int BACK_DURATION = 300;

    private float mLastY = -1;

    public ElasticScrollView(Context context) {
        super(context);
    }

    public ElasticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ElasticScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View inner = getChildCount() > 0 ? getChildAt(0) : null;
        if (inner == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                // mLastY is -1 until a DOWN is seen, so a move arriving without one causes no
                // jump.
                float deltaY = mLastY == -1 ? 0 : y - mLastY;
                mLastY = y;
                boolean atTop = getScrollY() == 0;
                // When the content is shorter than the view the right side is negative, so the
                // view counts as both at the top and at the bottom.
                boolean atBottom = getScrollY() >= inner.getMeasuredHeight() - getHeight();
                float translation = inner.getTranslationY();
                if ((atTop && (deltaY > 0 || translation > 0)) || (atBottom && (deltaY < 0 || translation < 0))) {
                    // 到头了：内容移动手指距离的一半
                    inner.setTranslationY(translation + deltaY / 2);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (inner.getTranslationY() != 0) {
                    inner.animate().translationY(0).setDuration(BACK_DURATION).start();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
