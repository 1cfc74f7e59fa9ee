package com.brinelia.convenitenbuy.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * 打开淘宝: 把淘口令放进剪贴板(淘宝启动时读取它), 再启动淘宝; 没装淘宝时提示用户。
 */
public class OpenTaoBaoApp {

	public static final String TAOBAO_PACKAGE = "com.taobao.taobao";

	public static void open(Context context, String taokouling) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The token goes on the clipboard before Taobao is launched, so it is already there when
		// Taobao starts and reads it. It stays copied even when Taobao is missing.
		clipboard.setPrimaryClip(ClipData.newPlainText("taokouling", taokouling));
		// null means no launchable Taobao package is installed.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(TAOBAO_PACKAGE);
		if (intent == null) {
			Toast.makeText(context, "未安装淘宝, 淘口令已复制", Toast.LENGTH_SHORT).show();
			return;
		}
		// Callers pass the application context, which needs a new task to start an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
