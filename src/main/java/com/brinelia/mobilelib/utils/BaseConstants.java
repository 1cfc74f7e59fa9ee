/*
 * Shared constants: an image height limit, a dialog text size, a database file name, a file URI
 * prefix and three type codes.
 */
package com.brinelia.mobilelib.utils;

public class BaseConstants {
	/** 图片最大分辨率限制 */
	public static final int MATRIX_IMG_MAX_HEIGHT = 500;
	
	/** 对话框文字大小 */
	public static final int DIALOG_MESSAGE_TEXTSIZE = 16;
	
	public static final String ADDRESS_DB = "address.db";
	 
	public static final String IMG_FILE_PREFIX = "file://";
	
	public static final int SEND = 1;
	
	public static final int GRAFF = 2;
	
	public static final int PAT_PAT = 3;
	
}
