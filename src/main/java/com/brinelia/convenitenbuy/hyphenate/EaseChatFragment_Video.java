/*
 * Chat panel inside the live-room screen that shows each speaker's nickname from the local member
 * database. An account with no stored nickname is shown as the raw account name. The first time
 * such an account is seen, the panel posts a lookup event. The live page stores the member's data
 * and then calls setListViewRefresh, so the next render finds the nickname. In landscape the host
 * hides the input bar through setIsportrait.
 */
package com.brinelia.convenitenbuy.hyphenate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.hyphenate.easeui.model.DBHelper_hy;
import com.hyphenate.easeui.model.HyUserDao;
import com.hyphenate.easeui.model.UserEventBean;
import com.hyphenate.easeui.model.recordBean_hy;
import com.hyphenate.easeui.ui.EaseChatFragment;

import java.util.HashSet;
import java.util.Set;

import de.greenrobot.event.EventBus;

/**
 * 直播间(ChatAndVideoActivity)里的聊天。发言人显示为本地库(DBHelper_hy)里记的昵称; 库里没有的
 * 账号先显示账号, 同时发一次 UserEventBean(账号, 0), 直播页查到资料存库后调 setListViewRefresh
 * 重新显示。横屏时收起输入栏。
 */
public class EaseChatFragment_Video extends EaseChatFragment {

	/**
	 * Opened in onActivityCreated, so getDisplayName relies on that step having run first.
	 */
	private DBHelper_hy db;
	private final recordBean_hy rb = new recordBean_hy();
	/** 已发过 UserEventBean 的账号 */
	private final Set<String> asked = new HashSet<String>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Assigned before the parent's setup runs, so any name lookups made during that setup
		// already have a database.
		db = new DBHelper_hy(getActivity());
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * @param isportrait false 时(横屏)收起输入栏
	 */
	public void setIsportrait(boolean isportrait) {
		if (inputMenu != null) {
			inputMenu.setVisibility(isportrait ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 重新显示消息(发言人资料存库之后)。
	 */
	public void setListViewRefresh() {
		if (messageListView != null) {
			refreshMessages();
		}
	}

	@Override
	protected String getDisplayName(String username) {
		// A failed lookup is treated the same as no stored member: the account name is shown.
		HyUserDao user = null;
		try {
			user = rb.findMember(db, username);
		} catch (Exception e) {
		}
		if (user != null && !TextUtils.isEmpty(user.getNickname())) {
			return user.getNickname();
		}
		// Set.add returns false for an account already asked about, so each account triggers at
		// most one event per fragment instance, even when many of its messages are drawn.
		if (username != null && asked.add(username)) {
			EventBus.getDefault().post(new UserEventBean(username, 0));
		}
		return username;
	}
}
