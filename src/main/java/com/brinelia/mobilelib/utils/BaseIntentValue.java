/*
 * Integer codes passed between screens: ScanImgDisplayType selects how an image viewer shows a
 * picture and responds to presses, and PipSendType selects a send action.
 */
package com.brinelia.mobilelib.utils;

public class BaseIntentValue {
	public static class ScanImgDisplayType{
		/** 缩放全屏显示 */
		public static final int JUMP_TYPE_ALL = 0;
		/** 高度配合时高度填满，宽度大于屏幕，长按弹出上层功能 */
		public static final int JUMP_TYPE_TOP = 1;
		/** 暂无开发 */
		public static final int JUMP_TYPE_BOTTOM = 2;
		/** 短按或长按均无响应 */
		public static final int JUMP_TYPE_NO = 3;
	}
	
	public static class PipSendType{
		/** 跳转到延后发送界面 */
		public static final int SEND_TYPE_JUMP_TO_LATE = 1;
		/** 直接发送 */
		public static final int SEND_TYPE_SEND = 2;
		/** 点击返回按钮 */
		public static final int SEND_TYPE_BACK = 3;
		/** 公众号发送 */
		public static final int SEND_TYPE_PUBLIC_ACCOUNT = 4;
	}

}
