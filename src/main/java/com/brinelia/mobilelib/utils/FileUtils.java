/*
 * Holds the log folder path set at startup, and deletes files or whole folder trees.
 */
package com.brinelia.mobilelib.utils;

import java.io.File;

/**
 * 文件操作。
 */
public class FileUtils {

	private static String logPath;

	public static void setLogPath(String path) {
		logPath = path;
	}

	public static String getLogPath() {
		return logPath;
	}

	/**
	 * 删除文件, 或删除文件夹及其中的一切。
	 */
	public static boolean delete(String path) {
		return path != null && delete(new File(path));
	}

	private static boolean delete(File file) {
		// Children go first because File.delete fails on a folder that is not empty; listFiles is
		// null for plain files, which ends the recursion, and the result reflects only the
		// top-level file.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}
}
