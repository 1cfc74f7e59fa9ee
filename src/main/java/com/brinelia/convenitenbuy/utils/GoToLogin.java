/*
 * Reacts to an "invalid user_token" error code by clearing the saved token and the application's
 * user, consumer and token state, marking the user logged out and opening LoginAdminActivity. Both
 * overloads run the same steps and return true only when the login screen was started.
 */
package com.brinelia.convenitenbuy.utils;

import android.content.Context;
import android.content.Intent;

import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.modules.me.ui.LoginAdminActivity;
import com.brinelia.mobilelib.utils.MTHSys;

public class GoToLogin {
	/**
	 * 用户令牌失效时清除登录状态并跳转到登录页
	 * @return 是否跳转到登录页
	 */
	public boolean setGoToLogin(Context mContext , String error_code){
		 boolean result = false;
		 // The constant is on the left, so a null error_code simply yields false.
		 if("invalid user_token".equals(error_code)){
			 // Without this guard, every request that fails with an expired token would reset
			 // state and push another login screen.
			 if(!LoginAdminActivity.isshow){
                 result = true;
	    	     MTHSys.setSharedString("TOKEN_VIP_KEY", "");
	    		 BrineLiaApplication.getInstance().setUserInfo(null);
	    		 BrineLiaApplication.getInstance().setConsumer(null);
	    		 BrineLiaApplication.getInstance().setUserToken(null);
	    		 BrineLiaApplication.getInstance().setIsLogin(false);
				 Intent i = new Intent(mContext , LoginAdminActivity.class);
				 i.putExtra("INTENT_FLAG_SOURCE", true);
				 mContext.startActivity(i);
			 }
		 }
		 return result;
	}
	public boolean setGoToLogin(Context mContext , String error_code,boolean istoast){
		boolean result = false;
		if("invalid user_token".equals(error_code)){
			if(!LoginAdminActivity.isshow){
				result = true;
				MTHSys.setSharedString("TOKEN_VIP_KEY", "");
				BrineLiaApplication.getInstance().setUserInfo(null);
				BrineLiaApplication.getInstance().setConsumer(null);
				BrineLiaApplication.getInstance().setUserToken(null);
				BrineLiaApplication.getInstance().setIsLogin(false);
				Intent i = new Intent(mContext , LoginAdminActivity.class);
				i.putExtra("INTENT_FLAG_SOURCE", true);
				mContext.startActivity(i);
			}
		}
		return result;
	}
}
