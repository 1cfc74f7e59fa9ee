package com.brinelia.convenitenbuy.widget.wheelview;

/**
 * 滚轮更改事件的侦听器。每当当前项目更改时触发
 */
public interface OnWheelChangedListener {
	
	/**
	 * 当前项目已经更改了
	 * @param wheel 滚轮的视图谁的当前项改变了
	 * @param oldValue 滚轮项目的旧值
	 * @param newValue 滚轮项目的新价值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
