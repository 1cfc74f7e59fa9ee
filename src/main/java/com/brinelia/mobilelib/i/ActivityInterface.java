/*
 * Contract for a base activity's shared features: progress indicators in three title-bar
 * positions, back and title text, the right button's text, background and click listener, hiding
 * the title bar, running work on other threads after a delay, finding an activity by package and
 * class name, and tag accessors.
 */
package com.brinelia.mobilelib.i;

import android.app.Activity;
import android.graphics.drawable.Drawable;

/**
 * 描述：baseActivity 中可能使用到的方法
 */
public interface ActivityInterface {
	public void showLeftProgressBar(String msg);

	public void showMiddleProgressBar(String msg);

	public void showRightProgressBar(String msg);

	public void setBackText(String text);

	public void setBackText(int resId);

	public void setTitleText(String text);

	public void setTitleText(int resId);

	public void setRightBtnText(String text);

	public void setRightBtnText(int resId);

	public void setRightBtnBG(int resId);

	public void setRightBtnBG(Drawable bg);

	public void setRightBtnListener(ViewOnClickListener listener);

	public void hideTitleBar();

	public void executeOtherThread(Runnable runable, int delay);

	public void executeDBThread(Runnable runable, int delay);

	public Activity getActivity(String pkg, String cls);

	public void setTag(String tag);

	public String getTag();

	public String getApplicationTag();
}
