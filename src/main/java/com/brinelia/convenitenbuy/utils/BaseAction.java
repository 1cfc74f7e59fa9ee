/*
 * Holds server base URLs, each overridable by a JVM system property with a built-in default, and
 * maps URLs to hosts for MTHRequest.
 */
package com.brinelia.convenitenbuy.utils;

public class BaseAction implements MTHRequest.Action {

	public static final String HOST = System.getProperty("host", "http://192.168.16.227");
	public static final String FILE_HOST = System.getProperty("file.host", "https://service.example/");
	public static final String SHOP_HOST = System.getProperty("shop.host", "http://203.0.113.10");
	public static  String OPENAPI_HOST_S = System.getProperty("openapi.host.s", "https://service.example/"); //正式
	public static  String OPENAPI_HOST = System.getProperty("openapi.host", "https://service.example/openapi/"); //正式
	public static boolean ISTEST =false; //是否是测试
	/** 帮助页(新手攻略等)所在的站点 */
	public static final String HELP_HOST = System.getProperty("help.host", "http://help.shop.example/");
	
	@Override
	public String getActionUrl(String url) {
		// Returns the matching host only when the url exactly equals OPENAPI_HOST, SHOP_HOST or
		// FILE_HOST, read at call time. Any other URL, including HOST, gives null, and a null url
		// throws.
		if (url.equals(OPENAPI_HOST)) {
			return OPENAPI_HOST;
		} else if (url.equals(SHOP_HOST)) {
			return SHOP_HOST;

		} else if (url.equals(FILE_HOST)) {
				return FILE_HOST;
		}
		return null;
	}

}
