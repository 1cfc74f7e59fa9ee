/*
 * Returns the project root folder by delegating to MTHSys.getCiwongRoot.
 */
package com.brinelia.mobilelib.utils;

/**
 * 项目的文件夹。
 */
public class BaseSystem {

	/**
	 * 项目在存储上的根文件夹, 日志等文件放在这里。
	 */
	public static String getProjectFolderPath() {
		return MTHSys.getCiwongRoot();
	}
}
