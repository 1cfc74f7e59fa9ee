/*
 * Kinds of password input that setPasswordType can select.
 */
package com.brinelia.convenitenbuy.widget.password;

public enum PasswordType {
		/**
		 * 数字类型密码
		 */
		NUMBER,
		/**
		 * 文字类型密码
		 */
		TEXT,
		/**
		 * 可见文字类型密码
		 */
		TEXTVISIBLE,
		/**
		 * 网站密码
		 */
		TEXTWEB,
	}
