/*
 * Exercises the orders tab and the order screens against a test backend loaded from
 * orders-data.json; the counts and order numbers asserted here come from that file. Every activity
 * is built through start, which keeps its controller so tearDown can pause, stop and destroy it
 * before stopping the backend. Lists are read through rowsOf, which unwraps the header-and-footer
 * adapter of the pull-to-refresh lists. Run.until polls until each list, which fills later,
 * reaches the expected size. Fragments are found by tag on the support fragment manager, or
 * through the fragments list of the free-get pager.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brinelia.convenitenbuy.MainActivity;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.imlife.activity.ChatActivity;
import com.brinelia.convenitenbuy.modules.home.ui.OrderGoldFragment;
import com.brinelia.convenitenbuy.modules.home.ui.OrderZjsFragment;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.model.DBHelper_hy;
import com.hyphenate.easeui.model.HyUserDao;
import com.hyphenate.easeui.model.recordBean_hy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;

/**
 * The orders jobs: the orders tab of the main screen and its lists, acting on an order, the free-get
 * order screens and contacting customer service, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

	private BackendServer backend;
	/**
	 * Controllers of every activity built by start in the current test, torn down in tearDown so
	 * no screen outlives its test.
	 */
	private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	/**
	 * order_home_type is static and keeps the last test's value within the JVM, so it is reset to
	 * 1 before each test.
	 */
	@Before
	public void setUp() throws Exception {
		// Loads the order records used by these tests from the given file.
		backend = Run.backend("src/test/resources/orders-data.json");
		// the tab the orders tab opens on, as in a new process
		Order_HomeFragment.order_home_type = 1;
	}

	@After
	public void tearDown() {
		for (ActivityController<?> c : started) {
			// Winds each screen down in the order the system would, before the backend is stopped
			// below.
			c.pause().stop().destroy();
		}
		backend.stop();
	}

	private <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup takes the activity through create, start and resume and makes it visible.
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
		started.add(c);
		return c.get();
	}

	/** The main screen with its orders tab chosen. */
	private MainActivity openOrdersTab() {
		MainActivity main = start(MainActivity.class, null);
		// rb_message selects the orders tab. Idling the main looper runs whatever the click queued
		// on the main thread before the fragments are looked up.
		main.findViewById(R.id.rb_message).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static Fragment fragment(Activity a, String tag) {
		FragmentManager fm = ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager();
		return fm.findFragmentByTag(tag);
	}

	private static ListView list(Fragment f, int id) {
		return (ListView) f.getView().findViewById(id);
	}

	private static ListAdapter rowsOf(ListView lv) {
		ListAdapter a = lv.getAdapter();
		// Unwrapping leaves only the real rows, so a count of ten means ten orders and not ten
		// plus the footer.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static int rows(ListView lv) {
		return rowsOf(lv).getCount();
	}

	private static String text(ListView lv, int row, int id) {
		return ((TextView) rowsOf(lv).getView(row, null, lv).findViewById(id)).getText().toString();
	}

	/** The "load more" footer of a pull-to-refresh list: the last entry of its adapter. */
	private static View footer(ListView lv) {
		ListAdapter a = lv.getAdapter();
		// Takes the last position of the wrapping adapter. With ten rows, one footer and no
		// header, that is position 10.
		return a.getView(a.getCount() - 1, null, lv);
	}

	private static boolean shown(Fragment f, int id) {
		return f.getView().findViewById(id).getVisibility() == View.VISIBLE;
	}

	private String status(String collection, String orderId) {
		JsonObject order = backend.find(collection, "order_id", orderId);
		// Reads the status straight from the backend record, independent of what the screen shows.
		return order.get("status").getAsString();
	}

	private static String latestToast() {
		// The app's toasts use a custom layout, so the text is read from the customtoast_tv view
		// rather than from a plain message.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.customtoast_tv)).getText()
				.toString();
	}

	@Test
	public void ordersTabShowsEachListOfTheUserAndPagesOn() throws Exception {
		Run.signIn(backend, "m1", false);
		final MainActivity main = openOrdersTab();

		// free-get orders: all of them, newest first, ten a page
		final Order_Home_LlmFragment llm = (Order_Home_LlmFragment) fragment(main, Order_Home_LlmFragment.Tag);
		// Page 0 of the free-get pager lists every order, and a page holds ten.
		final ListView all = list(llm.fragments.get(0), R.id.order_listview);
		Run.until("the orders' screen", () -> rows(all) == 10);
		assertEquals("FG20240001", text(all, 0, R.id.tv_order_number));
		// Tapping the footer loads the next page. This user has twelve free-get orders, so the
		// count goes from 10 to 12.
		footer(all).performClick();
		Run.until("the orders' screen", () -> rows(all) == 12);
		// its second page holds the processing ones only
		llm.getView().findViewById(R.id.tv_task2).performClick();
		final ListView processing = list(llm.fragments.get(1), R.id.order_listview);
		Run.until("the orders' screen", () -> rows(processing) == 9);

		// group orders
		main.findViewById(R.id.orderhome_lin2).performClick();
		// The fragment is only created by the tab click, so the wait checks that it exists before
		// reading its list.
		Run.until("the orders' screen", () -> fragment(main, JoinTuan_NewFragment.Tag) != null
				&& rows(list(fragment(main, JoinTuan_NewFragment.Tag), R.id.mListView)) == 2);
		assertEquals("订单编号 TS20240001",
				text(list(fragment(main, JoinTuan_NewFragment.Tag), R.id.mListView), 0, R.id.txt_order_number));

		// gold orders
		main.findViewById(R.id.orderhome_lin3).performClick();
		Run.until("the orders' screen", () -> fragment(main, OrderGoldFragment.Tag) != null
				&& rows(list(fragment(main, OrderGoldFragment.Tag), R.id.order_listview)) == 2);
		assertEquals("GE20240001", text(list(fragment(main, OrderGoldFragment.Tag), R.id.order_listview), 0,
				R.id.tv_order_number));

		// ZJS orders: store orders and delivery sub-orders together
		main.findViewById(R.id.orderhome_lin4).performClick();
		// Store orders and delivery sub-orders share this list, with the store order in row 0 and
		// the delivery one in row 1.
		Run.until("the orders' screen", () -> fragment(main, OrderZjsFragment.Tag) != null
				&& rows(list(fragment(main, OrderZjsFragment.Tag), R.id.order_listview)) == 2);
		ListView zjs = list(fragment(main, OrderZjsFragment.Tag), R.id.order_listview);
		assertEquals("PC20240001", text(zjs, 0, R.id.tv_order_number));
		assertEquals("PS20240001", text(zjs, 1, R.id.tv_order_number));
	}

	@Test
	public void eachListShowsItsEmptyStateForAUserWithNoOrders() throws Exception {
		Run.signIn(backend, "m2", false);
		final MainActivity main = openOrdersTab();

		final Order_Home_LlmFragment llm = (Order_Home_LlmFragment) fragment(main, Order_Home_LlmFragment.Tag);
		// For a user with no orders, the empty view is shown and the list is hidden.
		Run.until("the orders' screen", () -> shown(llm.fragments.get(0), R.id.lin_nodata));
		assertTrue(!shown(llm.fragments.get(0), R.id.order_listview));

		int[] tabs = {R.id.orderhome_lin2, R.id.orderhome_lin3, R.id.orderhome_lin4};
		final String[] tags = {JoinTuan_NewFragment.Tag, OrderGoldFragment.Tag, OrderZjsFragment.Tag};
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			final String tag = tags[i];
			// tags[i] is copied into a final local because the lambda cannot capture the changing
			// loop index.
			Run.until("the orders' screen", () -> fragment(main, tag) != null && shown(fragment(main, tag), R.id.lin_nodata));
		}
	}

	@Test
	public void actingOnAnOrderChangesItAndTheListShowsItsNewState() throws Exception {
		Run.signIn(backend, "m1", false);
		final MainActivity main = openOrdersTab();
		final Order_Home_LlmFragment llm = (Order_Home_LlmFragment) fragment(main, Order_Home_LlmFragment.Tag);
		final Fragment allPage = llm.fragments.get(0);
		final ListView all = list(allPage, R.id.order_listview);
		Run.until("the orders' screen", () -> rows(all) == 10);

		// the exception count of returns
		assertTrue(shown(allPage, R.id.order_nofankuan));
		assertEquals("您有2笔订单未正常返款,请尽快咨询客服！",
				((TextView) allPage.getView().findViewById(R.id.order_nofankuan)).getText().toString());

		// cancel a free-get order with a reason: the list turns to the cancelled page, which shows it
		rowsOf(all).getView(1, null, all).findViewById(R.id.btn_cancle_order).performClick();
		Dialog reason = ShadowDialog.getLatestDialog();
		((EditText) reason.findViewById(R.id.et_input_cancle)).setText("不想要了");
		reason.findViewById(R.id.submit).performClick();
		// Page 4 of the pager holds the cancelled orders. After a successful cancel the list
		// switches to it, and the newly cancelled order is row 0 of two.
		final Fragment cancelledPage = llm.fragments.get(4);
		// The page's view and adapter may not exist yet right after the cancel, so both are
		// checked before rows are counted.
		Run.until("the orders' screen", () -> cancelledPage.getView() != null && list(cancelledPage, R.id.order_listview).getAdapter() != null
				&& rows(list(cancelledPage, R.id.order_listview)) == 2
				&& "FG20240002".equals(text(list(cancelledPage, R.id.order_listview), 0, R.id.tv_order_number)));
		assertEquals("已取消", text(list(cancelledPage, R.id.order_listview), 0, R.id.txt_confirm));
		assertEquals("cancelled", status("orderFreeGet", "fg02"));

		// confirm receipt of a gold order
		main.findViewById(R.id.orderhome_lin3).performClick();
		Run.until("the orders' screen", () -> fragment(main, OrderGoldFragment.Tag) != null
				&& rows(list(fragment(main, OrderGoldFragment.Tag), R.id.order_listview)) == 2);
		final ListView gold = list(fragment(main, OrderGoldFragment.Tag), R.id.order_listview);
		assertEquals("已发货", text(gold, 0, R.id.txt_confirm));
		rowsOf(gold).getView(0, null, gold).findViewById(R.id.btn_confirm_order).performClick();
		// Confirming receipt asks again in a dialog; its confirm button sends the request.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		// The row's state text changes only when the reply arrives, so the wait rebuilds row 0
		// until it does.
		Run.until("the orders' screen", () -> "已收货".equals(text(gold, 0, R.id.txt_confirm)));
		assertEquals("received", status("orderGold", "ge01"));
	}

	@Test
	public void cancelOfAnOrderNoLongerOpenIsRefusedWithItsMessage() throws Exception {
		Run.signIn(backend, "m1", false);
		MainActivity main = openOrdersTab();
		Order_Home_LlmFragment llm = (Order_Home_LlmFragment) fragment(main, Order_Home_LlmFragment.Tag);
		final ListView all = list(llm.fragments.get(0), R.id.order_listview);
		Run.until("the orders' screen", () -> rows(all) == 10);
		// shown as processing, but closed since
		backend.find("orderFreeGet", "order_id", "fg02").addProperty("status", "closed");

		// The screen loaded fg02 while it was still processing, so it still offers cancel and the
		// refusal has to come from the backend.
		rowsOf(all).getView(1, null, all).findViewById(R.id.btn_cancle_order).performClick();
		Dialog reason = ShadowDialog.getLatestDialog();
		((EditText) reason.findViewById(R.id.et_input_cancle)).setText("不想要了");
		// Read just before submit, so the wait below passes only after a new request has been
		// made, not on an older toast.
		final int before = backend.requestCount();
		reason.findViewById(R.id.submit).performClick();
		// getLatestToast is null until a toast has been shown, so it is checked before latestToast
		// reads the toast's view.
		Run.until("the orders' screen", () -> backend.requestCount() > before && ShadowToast.getLatestToast() != null
				&& "只有处理中的订单可以取消".equals(latestToast()));
		assertEquals("closed", status("orderFreeGet", "fg02"));
	}

	@Test
	public void freeGetOrdersAndTheNewcomersFreeGoods() throws Exception {
		Run.signIn(backend, "m1", false);
		// the free-get orders screen, as the me tab and the web screens open it
		final LLMOrderActivity orders = start(LLMOrderActivity.class, null);
		// The free-get orders screen opens on its processing page, which lists the same nine
		// orders as the orders tab.
		final ListView processing = (ListView) orders.fragments.get(0).getView().findViewById(R.id.order_listview);
		Run.until("the orders' screen", () -> rows(processing) == 9);
		orders.findViewById(R.id.tv_task2).performClick();
		final ListView confirmed = (ListView) orders.fragments.get(1).getView().findViewById(R.id.order_listview);
		Run.until("the orders' screen", () -> rows(confirmed) == 1);
		assertEquals("淘宝单号 2024050112345678", text(confirmed, 0, R.id.tv_taobao_order));

		// after paying a freshman order: take the local free goods
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LLMRfreshmanActivity.class);
		intent.putExtra("orderid", "fg01");
		final LLMRfreshmanActivity freshman = start(LLMRfreshmanActivity.class, intent);
		// Selects an option and confirms. The backend then sets local_free_get on fg01 to true,
		// and the screen shows a toast and closes.
		freshman.findViewById(R.id.llmrefrsh_relat2).performClick();
		freshman.findViewById(R.id.llmrefrsh_queren).performClick();
		Run.until("the orders' screen", freshman::isFinishing);
		assertEquals("领取成功", latestToast());
		assertEquals("true", backend.find("orderFreeGet", "order_id", "fg01").get("local_free_get").getAsString());

		// a second claim is refused and the screen stays
		final LLMRfreshmanActivity again = start(LLMRfreshmanActivity.class, intent);
		again.findViewById(R.id.llmrefrsh_relat2).performClick();
		Thread.sleep(1100); // Util.isFastClick: one claim a second
		again.findViewById(R.id.llmrefrsh_queren).performClick();
		Run.until("the orders' screen", () -> "领取失败".equals(latestToast()));
		assertTrue(!again.isFinishing());
	}

	@Test
	public void contactingCustomerServiceOpensTheChatAndRecordsTheContact() throws Exception {
		Run.signIn(backend, "m1", false);
		recordBean_hy rb = new recordBean_hy();
		// The chat contacts live in a local database; this helper reads back the contact each tap
		// saves.
		DBHelper_hy db = new DBHelper_hy(RuntimeEnvironment.getApplication());

		// from an order screen (the me tab opens it with the order type)
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class);
		// These extras open the screen the way the me tab does, for order type 1.
		intent.putExtra("INTENT_FLAG_SOURCE", true);
		intent.putExtra("type", 1);
		OrderActivity order = start(OrderActivity.class, intent);
		// The title bar's right button starts ChatActivity for a service account and saves that
		// account, with its nickname, as a contact.
		order.findViewById(R.id.title_bar_right_my).performClick();
		Intent chat = shadowOf(order).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("bendishenghuoserviceagent", chat.getStringExtra("userId"));
		assertEquals("官方客服", chat.getStringExtra("groupName"));
		HyUserDao saved = rb.findMember(db, "bendishenghuoserviceagent");
		assertEquals("官方客服", saved.getNickname());

		// from the orders tab, after signing in to chat
		MainActivity main = openOrdersTab();
		main.findViewById(R.id.title_bar_right_my).performClick();
		// Idles the main looper so the work queued by the tap runs before the started activity is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		chat = shadowOf(main).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The orders tab uses a different service account from the order screen.
		assertEquals("llmcustomerserviceagent", chat.getStringExtra("userId"));
		assertEquals("官方客服", chat.getStringExtra("groupName"));
		assertEquals("官方客服", rb.findMember(db, "llmcustomerserviceagent").getNickname());
	}
}
