/*
 * Follows a store's live video from the community page's live list to the store page, and then
 * into the video screen. It checks that the stream plays, the room chat, the member grid and
 * leaving the room. Joining and leaving show in the backend's live_room_users records. A row for
 * im10001 in room-s2001 exists once the live screen is started and is gone after the return button
 * is pressed. A second test opens a store with no open live room and checks that its live image
 * stays hidden and a click on it only shows a toast.
 */
package com.brinelia.convenitenbuy.imlife.activity;

import com.brinelia.convenitenbuy.Device;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.modules.home.ui.ConvenientStoreDetailActivity;
import com.brinelia.convenitenbuy.modules.neighbor.ui.NewCommunityFragment;
import com.brinelia.convenitenbuy.modules.neighbor.ui.Neighbourhood;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.model.DBHelper_hy;
import com.hyphenate.easeui.model.recordBean_hy;
import com.ksyun.media.player.KSYTextureView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.backend.BackendServer;

/** A store's live video with its chat, from the live stores of the community page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.DeviceGeocoder.class)
public class LiveJobsTest {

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
	public void liveVideoPlaysTheStreamWithTheRoomsChat() throws Exception {
		NewCommunityFragment page = Neighbourhood.communityPage();
		final ListView live = (ListView) page.getView().findViewById(R.id.directListView);
		// getView on the next line needs the adapter to be set, and this condition waits for
		// exactly that.
		Run.until("the live stores", () -> live.getAdapter() != null);
		// getView builds row 0 afresh from the adapter; clicking its rel_bg child starts the store
		// page for the first live store, which must be s2001.
		live.getAdapter().getView(0, null, live).findViewById(R.id.rel_bg).performClick();
		ConvenientStoreDetailActivity store = Run.next(ConvenientStoreDetailActivity.class).setup().get();
		assertEquals("s2001", store.getIntent().getStringExtra("storeId"));
		final View liveImage = store.findViewById(R.id.title_live_bg);
		// With no room found the image stays GONE and a click on it only shows a toast, as the
		// second test shows, so the click waits for it to become visible.
		Run.until("the store's live room", () -> liveImage.getVisibility() == View.VISIBLE);
		liveImage.performClick();
		Run.until("the live screen", () -> shadowOf(store).peekNextStartedActivity() != null);
		Intent opened = shadowOf(store).getNextStartedActivity();
		assertEquals("room-s2001", opened.getStringExtra("userId"));
		// The join row already exists before the video screen is built, right after the live
		// screen's intent is started.
		assertNotNull(backend.find("live_room_users", "room_id", "room-s2001", "im_user_id", "im10001"));

		ActivityController<ChatAndVideoActivity> controller = Robolectric.buildActivity(ChatAndVideoActivity.class,
				opened).setup();
		ChatAndVideoActivity video = controller.get();
		Run.settle();
		// The player took the stream address and, prepared, plays it
		KSYTextureView player = (KSYTextureView) video.findViewById(R.id.texture_view);
		assertTrue(player.isPlaying());
		assertEquals(View.GONE, video.findViewById(R.id.loading_black_bg).getVisibility());
		assertEquals(View.GONE, video.findViewById(R.id.loading_progress).getVisibility());

		// The room's chat: my message is kept in the room's conversation and shown under my name,
		// which the room looks up once and records
		View chat = video.findViewById(R.id.container);
		Run.find(chat, EditText.class).setText("老板，牛奶还有货吗？");
		Run.find(chat, Button.class).performClick();
		EMMessage sent = EMClient.getInstance().chatManager().getConversation("room-s2001").getAllMessages().get(0);
		// The message goes out as a chat-room message, in the conversation keyed by the room id
		// rather than the store's chat id.
		assertEquals(EMMessage.ChatType.ChatRoom, sent.getChatType());
		final ListView messages = Run.find(chat, ListView.class);
		// The row's text is checked again and again until it carries the looked-up name, since the
		// lookup may finish after the row first shows.
		Run.until("my name", () -> "小林: 老板，牛奶还有货吗？".equals(
				((TextView) messages.getAdapter().getView(0, null, messages)).getText().toString()));
		assertEquals("小林", new recordBean_hy().findMember(new DBHelper_hy(video), "im10001").getNickname());

		// The room's members; a tap on one opens a chat with them
		video.findViewById(R.id.tv_menu).performClick();
		// The member grid lives in a popup window, reached through the application's shadow rather
		// than the activity's views.
		final GridView members = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.gridview);
		Run.until("the members", () -> members.getAdapter().getCount() == 3);
		assertEquals("李大姐", ((TextView) members.getAdapter().getView(1, null, members)
				.findViewById(R.id.tv_user_name)).getText().toString());
		// Position 1, the second of the three members, starts a one-to-one chat with that member's
		// chat id im10002.
		members.performItemClick(null, 1, 1);
		Intent friend = shadowOf(video).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), friend.getComponent().getClassName());
		assertEquals("im10002", friend.getStringExtra("userId"));

		// Leaving the room
		video.findViewById(R.id.tv_return).performClick();
		// Leaving is checked on the backend: the join row for im10001 must be removed, and then
		// the screen must be finishing.
		Run.until("leaving", () -> backend.find("live_room_users", "room_id", "room-s2001",
				"im_user_id", "im10001") == null);
		assertTrue(video.isFinishing());
	}

	@Test
	public void storeThatIsNotLiveShowsNoLiveVideo() throws Exception {
		// 便利购学院路店 has a chat account but no open live room
		Intent page = Neighbourhood.openStore(Neighbourhood.neighboursTab(), "便利购学院路店");
		assertEquals("s2002", page.getStringExtra("storeId"));
		ConvenientStoreDetailActivity store = Robolectric.buildActivity(ConvenientStoreDetailActivity.class, page)
				.setup().get();
		// its chat account, then its live room, are asked for: no room
		Run.settle();
		Run.settle();
		Run.settle();
		// performClick runs the listener even on a GONE view, so the click still reaches the
		// handler, which only shows a toast and starts nothing.
		assertEquals(View.GONE, store.findViewById(R.id.title_live_bg).getVisibility());
		store.findViewById(R.id.title_live_bg).performClick();
		assertEquals("抱歉，获取直播信息失败！", Run.lastToast());
		assertNull(shadowOf(store).getNextStartedActivity());
	}
}
