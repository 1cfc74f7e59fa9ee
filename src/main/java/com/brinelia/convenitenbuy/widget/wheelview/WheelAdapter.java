/*
 * Declares the item count, per-index text and maximum length that a wheel data source provides.
 */
package com.brinelia.convenitenbuy.widget.wheelview;

public interface WheelAdapter {

    /**
     * 获取条目数
     */
    public int getItemsCount();

    /**
     * 获取指定序列的条目
     */
    public String getItem(int index);

    /**
     * 获取最大长度
     */
    public int getMaximumLength();
}
