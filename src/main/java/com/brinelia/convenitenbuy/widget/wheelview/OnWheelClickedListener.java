package com.brinelia.convenitenbuy.widget.wheelview;

/**
 * 滚轮点击事件的侦听器
 */
public interface OnWheelClickedListener {
    /**
     * 当一个滚轮项目点击时,WheelView单击后调用。此时,滚轮没有滚动
     * 
     * @param wheel 滚轮滚轮视图
     * @param itemIndex 已点击项的索引
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
