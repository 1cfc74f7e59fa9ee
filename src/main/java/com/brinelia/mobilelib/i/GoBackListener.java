package com.brinelia.mobilelib.i;

/**
 * 返回事件接口实现
 */
public interface GoBackListener {
	/**
	 * 返回事件实现
	 */
	public void goBack();
}
