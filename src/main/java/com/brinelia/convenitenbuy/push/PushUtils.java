/*
 * Thin static forwarders to JPushInterface that always pass the application context, so a
 * short-lived caller such as an Activity is never the context JPush gets; the callback receives
 * JPush's reply.
 */
package com.brinelia.convenitenbuy.push;

import android.content.Context;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * 极光推送的别名与标签: 登录后别名为会员 id、标签为 "consumer", 退出时清空("" 与 null)。
 */
public class PushUtils {

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		JPushInterface.setAlias(context.getApplicationContext(), alias, callback);
	}

	public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
		JPushInterface.setTags(context.getApplicationContext(), tags, callback);
	}
}
