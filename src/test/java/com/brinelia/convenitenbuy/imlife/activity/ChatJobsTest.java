/*
 * Opens a store page from the neighbours tab and follows its message button into the chat screen,
 * with m10001 signed in and the geocoder shadowed by Device.DeviceGeocoder. One test follows a
 * store that has a chat account through several steps: the intent it starts, the contact row
 * written to the local chat database, the message sent through the chat SDK, and the list and
 * input box afterwards. The other test checks that a store without an account gets only a toast
 * and starts no activity.
 */
package com.brinelia.convenitenbuy.imlife.activity;

import com.brinelia.convenitenbuy.Device;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.modules.home.ui.ConvenientStoreDetailActivity;
import com.brinelia.convenitenbuy.modules.neighbor.ui.Neighbourhood;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.model.DBHelper_hy;
import com.hyphenate.easeui.model.HyUserDao;
import com.hyphenate.easeui.model.recordBean_hy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backend.BackendServer;

/** Chat with a store, from the store's page: the contact is recorded and the messages kept and shown. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.DeviceGeocoder.class)
public class ChatJobsTest {

	private BackendServer backend;

	@Before
	public void setUp() throws Exception {
		backend = Run.backend();
		Run.signIn(backend, "m10001", false);
		Neighbourhood.locate();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void messageToAStoreIsSentKeptAndShown() throws Exception {
		// 便利购文三路店 in the neighbours tab
		Intent page = Neighbourhood.openStore(Neighbourhood.neighboursTab(), "便利购文三路店");
		assertEquals("s2001", page.getStringExtra("storeId"));
		ConvenientStoreDetailActivity store = Robolectric.buildActivity(ConvenientStoreDetailActivity.class, page)
				.setup().get();
		store.findViewById(R.id.tv_store_detail_message).performClick();
		// peekNextStartedActivity leaves the intent queued, so the condition can inspect it on
		// every check; getNextStartedActivity below then removes it.
		Run.until("the chat", () -> shadowOf(store).peekNextStartedActivity() != null
				&& ChatActivity.class.getName().equals(
						shadowOf(store).peekNextStartedActivity().getComponent().getClassName()));
		Intent opened = shadowOf(store).getNextStartedActivity();
		// The chat is addressed by the store's chat user id, not by its storeId s2001.
		assertEquals("im-s2001", opened.getStringExtra("userId"));
		assertEquals("便利购文三路店", opened.getStringExtra("groupName"));
		// The store is recorded as a chat contact
		HyUserDao contact = new recordBean_hy().findMember(new DBHelper_hy(store), "im-s2001");
		assertEquals("便利购文三路店", contact.getNickname());
		assertEquals("s2001", contact.getMemberid());
		assertEquals("2", contact.getIsme());

		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, opened).setup().get();
		View screen = chat.findViewById(R.id.container);
		Run.find(screen, EditText.class).setText("你好，还有鲜牛奶吗？");
		Run.find(screen, Button.class).performClick();

		// Read straight from the SDK conversation keyed by the store's chat id; index 0 is the one
		// message, as the adapter count of 1 below confirms.
		EMConversation conversation = EMClient.getInstance().chatManager().getConversation("im-s2001");
		EMMessage sent = conversation.getAllMessages().get(0);
		assertEquals("im10001", sent.getFrom());
		assertEquals(EMMessage.Status.SUCCESS, sent.status());
		assertEquals("你好，还有鲜牛奶吗？", ((EMTextMessageBody) sent.getBody()).getMessage());
		ListView messages = Run.find(screen, ListView.class);
		assertEquals(1, messages.getAdapter().getCount());
		assertEquals("im10001: 你好，还有鲜牛奶吗？",
				((TextView) messages.getAdapter().getView(0, null, messages)).getText().toString());
		// An empty input box after the send shows the screen clears it once the message is sent.
		assertEquals("", Run.find(screen, EditText.class).getText().toString());
	}

	@Test
	public void storeWithoutAChatAccountIsRefused() throws Exception {
		// 邻家生鲜超市 has no chat account
		Intent page = Neighbourhood.openStore(Neighbourhood.neighboursTab(), "邻家生鲜超市");
		assertEquals("s2003", page.getStringExtra("storeId"));
		ConvenientStoreDetailActivity store = Robolectric.buildActivity(ConvenientStoreDetailActivity.class, page)
				.setup().get();
		store.findViewById(R.id.tv_store_detail_message).performClick();
		// The refusal is only a toast; a null from getNextStartedActivity proves no chat screen
		// was queued.
		Run.until("the refusal", () -> "抱歉，该店铺暂不提供消息功能！".equals(Run.lastToast()));
		assertNull(shadowOf(store).getNextStartedActivity());
	}
}
