/*
 * Gathers small static helpers: input checks by regular expression, a one-second double-click
 * guard, date comparison, money arithmetic handed to MoneyUtil, and list-height measurement so a
 * ListView inside a scrolling view shows every row. Only isFastClick keeps state, the time of the
 * last click, which every caller shares.
 */
package com.brinelia.convenitenbuy.utils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brinelia.mobilelib.utils.Utils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 应用里的小工具。
 */
public class Util {

	private static final long FAST_CLICK_INTERVAL = 1000;
	private static long lastClickTime;

	/**
	 * 当前是否有可用的网络连接（与基础库 Utils 的同一检查）
	 */
	public static boolean checkNetworkEnable(Context context) {
		return Utils.checkNetworkEnable(context);
	}

	/**
	 * 距上一次点击不到一秒时为 true(这次点击应被忽略)
	 */
	public static synchronized boolean isFastClick() {
		long now = System.currentTimeMillis();
		// Example: clicks at 5000 ms and 5600 ms differ by 600 < 1000, so the second is fast; the
		// time is stored even then, so a third at 6400 ms is also fast, measured from 5600 rather
		// than 5000.
		boolean fast = now - lastClickTime < FAST_CLICK_INTERVAL;
		lastClickTime = now;
		return fast;
	}

	/**
	 * 手机号: 1 开头的 11 位数字
	 */
	public static boolean isValidMobiNumber(String mobile) {
		// Pattern.matches needs the whole string to match, so "13800000000 " with a trailing space
		// fails; the second digit must be 3 to 9.
		return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
	}

	/**
	 * 金额: 数字, 最多两位小数
	 */
	public static boolean isAmount(String amount) {
		// "12", "12.5" and "12.50" pass; "12.", ".5" and "12.345" do not.
		return amount != null && Pattern.matches("^\\d+(\\.\\d{1,2})?$", amount);
	}

	/**
	 * 去掉文字里的特殊符号
	 */
	public static String StringFilter(String str) {
		return str == null ? null : str.replaceAll("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？]", "").trim();
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 系统的下载管理是否可用
	 */
	public static boolean isDownloadManagerAvailable(Context context) {
		return context.getSystemService(Context.DOWNLOAD_SERVICE) instanceof DownloadManager;
	}

	public static boolean isWXAppInstalledAndSupported(Context context, String appId) {
		return WXAPIFactory.createWXAPI(context, appId, false).isWXAppInstalled();
	}

	/**
	 * 比较两个 "yyyy-MM-dd HH:mm:ss" 时间: 前者晚为 1, 早为 -1, 相同或无法解析为 0
	 */
	public static int compare_date(String date1, String date2) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		try {
			// signum maps Date.compareTo's result to -1, 0 or 1; text in another layout raises
			// ParseException and gives 0, the same answer as equal times.
			return Integer.signum(format.parse(date1).compareTo(format.parse(date2)));
		} catch (ParseException e) {
			return 0;
		}
	}

	public static String formatMoney(String money) {
		return MoneyUtil.formatMoney(money);
	}

	public static String moneyAdd(String a, String b) {
		return MoneyUtil.moneyAdd(a, b);
	}

	public static BigDecimal moneyAdd(BigDecimal a, BigDecimal b) {
		return a.add(b);
	}

	public static String moneySub(String a, String b) {
		return MoneyUtil.moneySub(a, b);
	}

	public static String moneyMul(String a, String b) {
		return MoneyUtil.moneyMul(a, b);
	}

	/**
	 * 列表全部行的高度之和
	 */
	public static int getTotalHeightofListView(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return 0;
		}
		int total = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// Each row is built fresh (no recycled view) and measured with no size limit, so its
			// measured height is the height it asks for.
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			total += item.getMeasuredHeight();
		}
		// Dividers sit only between rows: three rows of 40 px with a 2 px divider give 120 + 2 * 2
		// = 124.
		return total + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
	}

	/**
	 * 让嵌在滚动视图中的列表一次显示全部行
	 */
	public static void setListViewHeight(ListView listView) {
		if (listView.getAdapter() == null) {
			return;
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = getTotalHeightofListView(listView);
		listView.setLayoutParams(params);
	}

	public static void Setlistview(ListView listView) {
		setListViewHeight(listView);
	}
}
