/*
 * Collects shared string keys, the page size, an upload height limit and content URI strings as
 * static fields used across the library; nothing here holds behaviour or needs a call order.
 */
package com.brinelia.mobilelib.utils;

public class Constants {
	/**
	 * 用户基本资料保存
	 */
	public static final String USER_INFO = "USER_INFO_BEAN";
	/**
	 * 每页获取条目数
	 */
	public static final int PAGE_SIZE = 20;
	
	/***商家面板key START*/
	/**
	 * 商户ID
	 */
	public static final String SHOP_MID_KEY = "SHOP_MID_KEY";
	/**
	 * 商户Key
	 */
	public static final String SHOP_MKEY_KEY = "SHOP_MKEY_KEY";
	/***商家面板key END*/
	public static final int MATRIX_IMG_MAX_HEIGHT = 500;// 上传文件最大高度
	/**
	 * 图片file前缀
	 */
	public static final String IMG_FILE_PREFIX = "file://";
	
	public static final String SOUNDIP = "http://media.example/audio/upload/mp3/";//语音同屏地址
	public static final int SAMPLERATE= 8000;
	/**
	 * CONTENT is not final, so the URIs below are built from it once when the class loads;
	 * changing CONTENT afterwards does not update them.
	 */
	public static String CONTENT = "content://com.ciwong.tp.mobile/";
	public static String CONTENT_CLASS = CONTENT + "classes";
	public static String CONTENT_CLASSMEMBER = CONTENT + "class_member/";
	public static String CONTENT_FAMILY = CONTENT + "familyList";
	public static String CONTENT_USERINFO = CONTENT + "userInfo";
	public static String CONTENT_TOKEN = CONTENT + "token";
	
	/**
	 * 验证列表
	 */
	public static final String VERITIFY_INFO = "VERTIFY_INFO";

	public static final String SHARE_PRE_CURR_LOGIN_USER = "SHARE_PRE_CURR_LOGIN_USER";
}
