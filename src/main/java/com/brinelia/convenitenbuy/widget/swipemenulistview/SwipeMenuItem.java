/*
 * A plain holder for one swipe-menu button's title, background, title size, title color and width.
 * SwipeMenuListView reads these values when it builds the button view for a row.
 */
package com.brinelia.convenitenbuy.widget.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 滑动菜单里的一个按钮：背景、宽度(像素)和文字
 */
public class SwipeMenuItem {

    private String title;
    private Drawable background;
    private int titleSize;
    private int titleColor;
    /**
     * Width in pixels. It sets the button's width, and the widths of all buttons together set how
     * far a row can slide open.
     */
    private int width;

    /**
     * The context is not kept.
     */
    public SwipeMenuItem(Context context) {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    /** 文字大小(sp)，0 为默认 */
    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
