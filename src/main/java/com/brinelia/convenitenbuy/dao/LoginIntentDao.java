package com.brinelia.convenitenbuy.dao;

/**
 * EventBus 事件：MainActivity.onEvent 收到 type 为 1 时（账号在别处登录）清掉推送别名和标签，回到首页，
 * 以 "conflict" 重开主界面。
 */
public class LoginIntentDao {

	/**
	 * The poster sets this before posting. Type 1 is the only value handled as described above.
	 */
	public int type;
}
