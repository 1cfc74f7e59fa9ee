/*
 * Keeps one ordered list of activity entries for the whole process, each keyed by class name plus
 * tag, and uses it to look up, finish or prune activities. addActivity moves a re-added key to the
 * end, so the end of the list is treated as the top of the stack; getLowerActivity and
 * clearMultiActivity depend on that order. An entry wraps either a BaseActivity or a
 * BaseActionBarActivity, and the finishing methods use whichever one is set. The manager also
 * holds a RefreshLate callback, which it only stores and returns.
 */
package com.brinelia.mobilelib.utils;

import android.app.Activity;
import android.support.v7.app.ActionBarActivity;

import com.brinelia.mobilelib.activity.BaseActionBarActivity;
import com.brinelia.mobilelib.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理所有Activity，获取Activity
 * 
 */
public class BaseActivityManager {

	private static BaseActivityManager instance;
	/**
	 * Insertion order, with re-added keys moved to the end; equality is by class name plus tag, so
	 * a key appears at most once when entries are added through addActivity.
	 */
	private List<ActivityInfo> activityList = new ArrayList<BaseActivityManager.ActivityInfo>();
	private List<Activity> needFinishActList = new ArrayList<Activity>();
	private List<ActionBarActivity> needFinishActionbarActList = new ArrayList<ActionBarActivity>();
	private RefreshLate refreshLater;

	private BaseActivityManager() {
	}

	public static BaseActivityManager getInstance() {
		if (instance == null)
			instance = new BaseActivityManager();
		return instance;
	}

	/**
	 * Removing and then appending moves an existing key to the end, and the new object replaces
	 * the stored one even when only the key matches.
	 */
	public void addActivity(ActivityInfo baseActivity) {
		if (activityList.contains(baseActivity))
			activityList.remove(baseActivity);

		activityList.add(baseActivity);
	}

	public void removeActivity(ActivityInfo baseActivity) {
		activityList.remove(baseActivity);
	}

	public void removeNeedFinishAct(Activity baseActivity) {
		needFinishActList.remove(baseActivity);
	}

	private void finishNeedFinishAct(List<Activity> list) {
		for (Activity act : list) {
			act.finish();
		}
	}

	private void finishNeedFinishActionbarAct(List<ActionBarActivity> list) {
		for (ActionBarActivity actionbarAct : list) {
			actionbarAct.finish();
		}
	}

	public ActivityInfo getActivity(String className, String activityTag) {
		// Builds a key-only entry to search with, so class "a.B" and tag "1" search for "a.B1"; a
		// null tag becomes "a.Bnull" through string concatenation.
		int index = activityList.indexOf(new ActivityInfo(className, activityTag));
		return index < 0 || index >= activityList.size() ? null : activityList.get(index);
	}

	/**
	 * Entries built from an action bar activity hold no plain activity, so their action bar
	 * activity is finished instead.
	 */
	public void killAllActivity() {
		for (ActivityInfo activity : activityList) {
			Activity act = activity == null ? null : activity.getActivity() != null ? activity.getActivity() : activity.getActionbarActivity();
			// Skips activities that are already finishing, so finish is not called on them a
			// second time.
			if (act != null && !act.isFinishing()) {
				act.finish();
			}
		}
	}

	public RefreshLate getRefreshLater() {
		return refreshLater;
	}

	public void setRefreshLater(RefreshLate refreshLater) {
		this.refreshLater = refreshLater;
	}

	/**
	 * 获取栈内低一层的Activity
	 * 
	 * @return
	 */
	public Activity getLowerActivity(Activity act) {
		int size = activityList.size();
		// Starts one below the end, skipping the entry treated as the current top, and walks down
		// to the nearest entry that is flagged for animation and does not hold act; returns null
		// when there are fewer than two entries or none match.
		for (int i = size - 2; i >= 0; i--) {
			ActivityInfo lowerActInfo = activityList.get(i);
			if (lowerActInfo.getActivity() != act && lowerActInfo.isNeedActivityAniamtion)
				return lowerActInfo.getActivity();
		}
		return null;
	}

	/**
	 * activity是否已经存在于栈内
	 * 
	 * @param activityName
	 * @param activityTag
	 * @return
	 */
	public boolean isActivityExist(String activityName, String activityTag) {
		for (ActivityInfo info : activityList) {
			if (info.toString().equals(activityName + activityTag))
				return true;
		}
		return false;
	}

	/**
	 * 同一个activity在栈内出现第二次时，关闭第一次出现位置到第二次出现位置之间的所有Activity
	 * 
	 * @param activityName
	 */
	public void clearMultiActivity(String activityName) {
		int tempIndex = 0;
		List<Activity> needFinishActList = new ArrayList<Activity>();
		Activity lowestAct = null;

		// Example with list [M, A, X, A] and A's class name: M becomes lowestAct, the first A and
		// X are collected, and the second A finishes [A, X] and gets M as its lower root view; a
		// name that appears once finishes nothing.
		for (ActivityInfo info : activityList) {
			Activity act = info.getActivity() != null ? info.getActivity() : info.getActionbarActivity();
			if (act.getClass().getName().equals(activityName))
				tempIndex++;

			if (tempIndex == 2) {
				finishNeedFinishAct(needFinishActList);// 第二次出现的位置，清之前的所有子Activity
				if (act instanceof BaseActivity)
					((BaseActivity) act).setLowerRootView(lowestAct);// 设置返回的上一层
				break;
			}
			if (tempIndex > 0)
				needFinishActList.add(act);
			else
				lowestAct = act;
		}
	}

	/**
	 * 清除当前前台Activity之外的所有Activity
	 * 
	 * @param currentAct
	 */
	public void clearAllActivityWithOutThis(Activity currentAct) {
		// Compares by reference and finishes every other entry's activity; this method does not
		// remove entries from activityList.
		List<Activity> needFinishActList = new ArrayList<Activity>();
		for (ActivityInfo info : activityList) {
			Activity act = info.getActivity() != null ? info.getActivity() : info.getActionbarActivity();
			if (act != currentAct)
				needFinishActList.add(act);
		}
		finishNeedFinishAct(needFinishActList);
	}

	/**
	 * Registry entry whose identity is toString, class name plus tag, so equals ignores which
	 * activity instance it holds.
	 */
	public static class ActivityInfo {
		/**
		 * Read by getLowerActivity to decide which entries count as a lower layer.
		 */
		private boolean isNeedActivityAniamtion;
		private String activityTag;
		private Activity baseAct;
		private ActionBarActivity baseActionbarAct;
		private String className;

		public ActivityInfo(BaseActivity baseAct, String activityTag) {
			this.baseAct = baseAct;
			this.activityTag = activityTag;
			className = this.baseAct.getClass().getName();
		}

		public ActivityInfo(BaseActionBarActivity baseActionbarAct, String activityTag) {
			this.baseActionbarAct = baseActionbarAct;
			this.activityTag = activityTag;
			className = this.baseActionbarAct.getClass().getName();
		}

		/**
		 * Key-only instance with no activity, used only as a search key by getActivity.
		 */
		private ActivityInfo(String className, String activityTag) {
			this.className = className;
			this.activityTag = activityTag;
		}

		public void setActivity(BaseActivity baseActivity) {
			this.baseAct = baseActivity;
		}

		public void setActivity(BaseActionBarActivity baseActionBarActivity) {
			this.baseActionbarAct = baseActionBarActivity;
		}

		public void setActivityTag(String tag) {
			this.activityTag = tag;
		}

		public Activity getActivity() {
			return baseAct;
		}
		
		public ActionBarActivity getActionbarActivity() {
			return baseActionbarAct;
		}

		public String getTag() {
			return activityTag;
		}

		@Override
		public String toString() {
			return className + activityTag;
		}

		@Override
		public boolean equals(Object o) {
			return (o instanceof ActivityInfo && toString().equals(o.toString()));
		}

		public boolean isNeedActivityAniamtion() {
			return isNeedActivityAniamtion;
		}

		public void setNeedActivityAniamtion(boolean isNeedActivityAniamtion) {
			this.isNeedActivityAniamtion = isNeedActivityAniamtion;
		}
	}

	public interface RefreshLate {
		void doRefresh();
	};
}
