package com.brinelia.convenitenbuy.utils;

import android.content.Context;

import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.LoginBean;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.modules.me.bean.UserInfoBean;
import com.brinelia.convenitenbuy.net.LoginRequestUtil;
import com.brinelia.mobilelib.i.BaseCallBack;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 重新取用户信息: 缓存的用户信息缺失时(界面读不到手机号等), 用用户令牌向服务器再取一次,
 * 存进应用并发出 LoginBean(1)(用户信息已更新); 用户再点一次即可继续。
 */
public class RegetUserInfo {

	/**
	 * 未登录(userToken 为 null)时什么也不做; 失败时不提示, 缓存保持原样。
	 */
	public static void RegetUserInfo(UserToken userToken, Context context) {
		if (userToken == null) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_token", userToken.getUser_token());
		LoginRequestUtil.getUserInfo(context, MTHParams.getInstances().getUserParams(params, userToken),
				new BaseCallBack() {
					@Override
					public void success(Object data) {
						if (data instanceof UserInfoBean) {
							BrineLiaApplication.getInstance().setUserInfo((UserInfoBean) data);
							EventBus.getDefault().post(new LoginBean(1));
						}
					}

					@Override
					public void failed(int errCode, String errMsg) {
					}
				});
	}
}
