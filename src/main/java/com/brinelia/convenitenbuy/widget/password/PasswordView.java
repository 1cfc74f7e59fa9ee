/*
 * Contract for a password input widget: read, set or clear the password, choose its type, and
 * switch between plain and masked display. The change listener type is taken from
 * GridPasswordView.
 */
package com.brinelia.convenitenbuy.widget.password;

interface PasswordView {
	/**
	 * 获得当前密码
	 * @return
	 */
	String getPassWord();
	/**
	 * 设置当前显示的密码
	 */
	void setPassword(String psd);
	/**
	 * 清空当前显示的密码
	 */
	void clearPassword();
	/**
	 * 设置密码类型
	 */
	void setPasswordType( PasswordType passwordType);
	/**
	 * 设置密码是否显示明文
	 */
	void setPasswordVisibility(boolean visible);
	/**
	 * 切换密码的显示模式（如果是明文就变为密文，如果是密文就变为明文）
	 */
	void togglePasswordVisibility();
	/**
	 * 设置成自己的监听器
	 */
	void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener onPasswordChangedListener);
	
}
