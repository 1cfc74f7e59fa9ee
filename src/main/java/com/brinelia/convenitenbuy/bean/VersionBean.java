/*
 * Describes the newest release. version_code is an int so it can be compared numerically, while
 * the other fields stay text. All values come from parsing.
 */
package com.brinelia.convenitenbuy.bean;

import com.brinelia.mobilelib.bean.BaseBean;

/**
 * 最新版本（version/latest 的 data）
 */
public class VersionBean extends BaseBean {
	private int version_code;
	private String version_name;
	private String download_path;
	private String update_content;

	public int getVersion_code() {
		return version_code;
	}

	public String getVersion_name() {
		return version_name;
	}

	public String getDownload_path() {
		return download_path;
	}

	public String getUpdate_content() {
		return update_content;
	}
}
