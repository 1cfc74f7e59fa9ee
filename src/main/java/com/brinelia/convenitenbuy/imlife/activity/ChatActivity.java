/*
 * One-to-one chat screen. It sets the title and then hosts a chat fragment that receives this
 * activity's intent extras as its arguments. The title bar and system bar are styled in init. Back
 * presses go to the fragment first and then to the activity.
 */
package com.brinelia.convenitenbuy.imlife.activity;

import android.text.TextUtils;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.hyphenate.easeui.ui.EaseChatFragment;

/**
 * 与一个人(店铺、客服)的聊天: userId 为对方的 IM 账号, groupName 为标题上显示的名字。
 * 聊天本身在 EaseChatFragment 里(参数即本页的 extras)。
 */
public class ChatActivity extends MTHBaseActivity {

	private EaseChatFragment chatFragment;

	@Override
	protected int setView() {
		return R.layout.activity_chat;
	}

	@Override
	protected void findViews() {
	}

	@Override
	protected void initEvent() {
	}

	@Override
	protected void init() {
		super.init();
		String groupName = getIntent().getStringExtra("groupName");
		// With no group name the title falls back to the other party's account id. For example,
		// extras userId "shop01" with no groupName give the title "shop01".
		setTitleText(TextUtils.isEmpty(groupName) ? getIntent().getStringExtra("userId") : groupName);
		setTitleBarColor(R.color.white);
		setTitleStyle(R.color.text_color_normal, 18);
		initSystemBar();
		// After the activity is recreated, the fragment manager has already restored the chat
		// fragment. Reusing it avoids stacking a second chat on top of the first.
		if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof EaseChatFragment) {
			chatFragment = (EaseChatFragment) getSupportFragmentManager().findFragmentById(R.id.container);
		} else {
			chatFragment = new EaseChatFragment();
			chatFragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
		}
	}

	@Override
	protected void loadData() {
	}

	@Override
	public void onBackPressed() {
		// The fragment is notified first; the activity then finishes as usual.
		chatFragment.onBackPressed();
		super.onBackPressed();
	}
}
