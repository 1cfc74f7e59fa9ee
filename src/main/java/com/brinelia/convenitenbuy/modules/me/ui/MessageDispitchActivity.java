/*
 * Sets up the screen through the base activity's hooks: init creates the local database helper and
 * the adapter and registers for EventBus events, which onDestroy undoes. The conversation list is
 * the one shared state: loadConversations rebuilds it on each resume and on a login-ready event,
 * the adapter renders it, and the row click reads it by position. Both reloads run on the main
 * thread and end with notifyDataSetChanged, so the list and the rows on screen stay in step.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.bean.MessDisPitFraBean;
import com.brinelia.convenitenbuy.imlife.activity.ChatActivity;
import com.brinelia.convenitenbuy.modules.home.ui.MessageActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.model.DBHelper_hy;
import com.hyphenate.easeui.model.HyUserDao;
import com.hyphenate.easeui.model.recordBean_hy;
import com.brinelia.mobilelib.i.ViewOnClickListener;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 消息中心: 系统通知(进 MessageActivity), 下面是聊过的人(环信单聊会话), 点开进 ChatActivity。
 * 名字取本地库 DBHelper_hy 里记的昵称。环信登录好后(MessDisPitFraBean 1)与回到本页时重读会话。
 */
public class MessageDispitchActivity extends MTHBaseActivity {

	private View lySystemMessage;
	private ListView lvConversation;
	/**
	 * Final and filled in place, so the adapter and the click listener always work on the same
	 * list object.
	 */
	private final List<EMConversation> conversations = new ArrayList<EMConversation>();
	private ConversationAdapter adapter;
	private DBHelper_hy db;
	private final recordBean_hy rb = new recordBean_hy();

	@Override
	protected int setView() {
		return R.layout.activity_message_dispitch;
	}

	@Override
	protected void findViews() {
		lySystemMessage = findViewById(R.id.ly_system_message);
		lvConversation = (ListView) findViewById(R.id.lv_conversation);
	}

	@Override
	protected void initEvent() {
		lySystemMessage.setOnClickListener(new ViewOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				startActivity(new Intent(MessageDispitchActivity.this, MessageActivity.class));
			}
		});
		lvConversation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the same list the adapter drew, so the tapped row and the
				// chat that opens match.
				String userId = conversations.get(position).conversationId();
				Intent intent = new Intent(MessageDispitchActivity.this, ChatActivity.class);
				intent.putExtra("userId", userId);
				// Passes the same display name the row shows, nickname or id.
				intent.putExtra("groupName", getName(userId));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void init() {
		super.init();
		setTitleText(R.string.message_center);
		setTitleBarColor(R.color.white);
		setTitleStyle(R.color.text_color_normal, 18);
		initSystemBar();
		db = new DBHelper_hy(this);
		adapter = new ConversationAdapter();
		lvConversation.setAdapter(adapter);
		// Registered here and dropped in onDestroy, so events reach this screen only while it
		// exists.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void loadData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume picks up conversations that changed while another screen, such
		// as ChatActivity, was in front.
		loadConversations();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 环信登录好、会话已载入
	 */
	public void onEventMainThread(MessDisPitFraBean bean) {
		// Other event types are ignored here.
		if (bean.type == 1) {
			loadConversations();
		}
	}

	private void loadConversations() {
		conversations.clear();
		for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
			// getView reads each entry's last message directly, so one-to-one chats without any
			// message must be left out here.
			if (conversation.getType() == EMConversation.EMConversationType.Chat
					&& conversation.getLastMessage() != null) {
				conversations.add(conversation);
			}
		}
		adapter.notifyDataSetChanged();
	}

	private String getName(String userId) {
		HyUserDao user = null;
		try {
			// Any lookup failure is swallowed and treated like a missing record.
			user = rb.findMember(db, userId);
		} catch (Exception e) {
		}
		// Falls back to the raw id: a user with no stored nickname, say id u1001, is listed as
		// u1001.
		return user != null && user.getNickname() != null ? user.getNickname() : userId;
	}

	private class ConversationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return conversations.size();
		}

		@Override
		public EMConversation getItem(int position) {
			return conversations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused, but the text views are looked up again on every bind since no
			// holder is kept.
			if (convertView == null) {
				convertView = LayoutInflater.from(MessageDispitchActivity.this)
						.inflate(R.layout.item_message_dispitch, parent, false);
			}
			EMConversation conversation = getItem(position);
			// Only a text body gives a preview; any other body type leaves the preview line empty.
			EMMessage last = conversation.getLastMessage();
			((TextView) convertView.findViewById(R.id.tv_name)).setText(getName(conversation.conversationId()));
			((TextView) convertView.findViewById(R.id.tv_last_message)).setText(
					last.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) last.getBody()).getMessage() : "");
			return convertView;
		}
	}
}
