/*
 * Immutable value: all three strings are fixed by the constructor and read through getters, so one
 * posted instance looks the same to every subscriber that receives it.
 */
package com.brinelia.convenitenbuy.push;

/**
 * 推送到达时在 EventBus 上发出的事件。type "1": 付款推送, security_code 为被付款的付款码;
 * type "2": 会员二维码(FrozeCodeActivity)已被扫。message 为推送的提示文字。
 */
public class PushEvent {

	private final String type;
	private final String message;
	private final String security_code;

	public PushEvent(String type, String message, String security_code) {
		this.type = type;
		this.message = message;
		this.security_code = security_code;
	}

	public String getType() {
		return type;
	}

	public String getMessage() {
		return message;
	}

	public String getSecurity_code() {
		return security_code;
	}
}
