/*
 * Lays children left to right and wraps to a new row when the next child won't fit, with a fixed
 * density-scaled gap between children and between rows. onMeasure and onLayout walk the children
 * with the same wrap rule. A change to that rule must be made in both, or children land outside
 * the measured height. GONE children are skipped in both walks.
 */
package com.brinelia.convenitenbuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的标签容器：子 View 从左到右排，一行放不下就换到下一行
 */
public class WordWrapView extends ViewGroup {

    /** 标签之间的间距(dp) */
    private static final int SPACING = 8;

    public WordWrapView(Context context) {
        super(context);
    }

    public WordWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordWrapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int spacing() {
        // Converts dp to pixels, truncating the result; for example, density 2.75 gives 22 px.
        return (int) (SPACING * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // With no width limit nothing wraps, and every child goes on one row.
            maxWidth = Integer.MAX_VALUE;
        }
        int spacing = spacing();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child may be as wide as the whole container, or unbounded when the container
            // is; its height is always unconstrained.
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth == Integer.MAX_VALUE ? 0 : maxWidth,
                    maxWidth == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            // A row wraps only if it already holds a child, so a child wider than the space gets a
            // row of its own instead of leaving an empty row. Example: maxWidth 300, no padding,
            // spacing 22. Children of 120 and 120 bring x to 284. A third child of 50 would need
            // 334, which exceeds 300, so it starts the next row.
            if (x > getPaddingLeft() && x + w + getPaddingRight() > maxWidth) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            x += w + spacing;
            // The trailing gap after the row's last child is taken off before the right padding is
            // added.
            usedWidth = Math.max(usedWidth, x - spacing + getPaddingRight());
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        int height = y + lineHeight + getPaddingBottom();
        // EXACTLY uses the width it is given; otherwise the width is the widest row, capped at the
        // available width.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? maxWidth
                : Math.min(usedWidth, maxWidth);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the same measured sizes and the same wrap rule as onMeasure, with the laid-out
        // width as the limit.
        int maxWidth = r - l;
        int spacing = spacing();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w + getPaddingRight() > maxWidth) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            // Coordinates are relative to this view, and x and y already include the padding.
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
