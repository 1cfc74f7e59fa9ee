/*
 * Exercises group buys end to end against a backend started per test, with member m10001 signed in
 * and a fixed location stored for the screens. One test opens a group for goods handed over as
 * JSON and picks a pick-up store, whose result is fed back by hand. It pays through a scripted
 * Alipay answer, shares the group, confirms receipt of a joined order and cancels an opened one
 * with a reason. The other test joins a group with a free-order coupon and reads the group's
 * detail. The private helpers find a list row by order id and press a button and its confirmation
 * dialog.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import static com.brinelia.convenitenbuy.Run.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.modules.me.ui.TuanCreateDetail_NewActivity;
import com.brinelia.mobilelib.utils.CWSys;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

/** Group buys: opening a group at a pick-up store and paying, sharing it, my opened and joined groups. */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyJobsTest {

	/**
	 * Started in setUp and stopped in tearDown; the tests read and change its records through find
	 * and findAll.
	 */
	private BackendServer backend;
	private BrineLiaApplication app;

	@Before
	public void setUp() throws Exception {
		backend = Run.backend();
		app = Run.signIn(backend, "m10001", true);
		// Stores localX and localY as the current location that the pick-up store list and other
		// screens read.
		CWSys.setSharedString("localX", "24.4790");
		CWSys.setSharedString("localY", "118.0890");
	}

	@After
	public void tearDown() {
		// Clears the payment answer the first test scripts, so a later test does not see a
		// prepared "paid" reply.
		PayTask.setAnswer(null);
		backend.stop();
	}

	@Test
	public void opensAGroupPaysSharesItAndManagesMyGroups() throws Exception {
		// as Browser_hptActivity's jsObj.createHptGroup hands on the page's goods
		String json = "{\"goods_id\":\"g1\",\"title\":\"丹东草莓3斤装\",\"desc\":\"3人成团59元\",\"url\":\"hpt/g1\",\"imgPath\":\"g1.png\"}";
		Intent intent = new Intent(app, HPTCreatActivity.class);
		intent.putExtra("goods_id", "g1");
		intent.putExtra("json", json);
		// The goods arrive as JSON the same way the group-buying web page passes them; the screen
		// then loads the group rules and the member's contact from the backend.
		final HPTCreatActivity open = Robolectric.buildActivity(HPTCreatActivity.class, intent).setup().get();
		until("the stand-in's replies", () -> PromoScreens.text(open, R.id.hptcreat_goodname).length() > 0
				&& PromoScreens.text(open, R.id.hptcreat_shr_tv1).length() > 0);
		assertEquals("3人团", PromoScreens.text(open, R.id.hptcreat_ctyq_tv));
		assertEquals("¥59.00", PromoScreens.text(open, R.id.tv_pt_price));
		assertEquals("林晓  13800000001", PromoScreens.text(open, R.id.hptcreat_shr_tv1));

		// the pick-up store
		open.findViewById(R.id.hptcreat_qhdz_relat).performClick();
		Intent pick = shadowOf(open).getNextStartedActivity();
		final Shoppers_HptActivity stations = Robolectric.buildActivity(Shoppers_HptActivity.class, pick).setup().get();
		final ListView rows = (ListView) stations.findViewById(R.id.shoppers_listview);
		// Waits until at least one data row, beyond the header and footer views, is listed.
		until("the stand-in's replies", () -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
		// Positions count the header views, so position 1 is the first store listed.
		rows.performItemClick(null, 1, 0);
		// Hands the store screen's result code and intent back to the opening screen, as the
		// system would when it closes; without this the pick-up address would not change.
		shadowOf(open).receiveResult(pick, shadowOf(stations).getResultCode(), shadowOf(stations).getResultIntent());
		assertEquals("海滨路12号", PromoScreens.text(open, R.id.hptcreat_qhdz));

		// 确定并支付 through Alipay, which this test lets answer "paid"
		PayTask.setAnswer("resultStatus={9000};memo={};result={success=\"true\"}");
		// Waits out the app's fast-click guard so the tap on 确定并支付 is not dropped.
		Thread.sleep(1100); // Util.isFastClick
		open.findViewById(R.id.hpt_creat_check).performClick();
		// A newly started activity shows that the payment flow finished, and only then is the
		// group looked up in the backend.
		until("the stand-in's replies", () -> shadowOf(open).peekNextStartedActivity() != null);
		JsonObject group = backend.find("promo_ts_activities", "goods_id", "g1", "stores_id", "s3101", "status", "unpaid");
		assertNotNull(group);
		// The group's transaction is found by the transaction number stored on the group, and its
		// payment way key is checked.
		assertEquals("ZFFS_01", backend.find("transactions", "transaction_no",
				group.get("transaction_no").getAsString()).get("payment_way_key").getAsString());

		// share it: the share sheet gets the page's title and link
		HptGoShareAndDetailActivity shared = Run.next(HptGoShareAndDetailActivity.class).setup().get();
		shared.findViewById(R.id.txt_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_weixin_friend).performClick();
		// The share sheet is a chooser, and the real send intent rides in it as its EXTRA_INTENT
		// extra.
		Intent sheet = shadowOf(shared).getNextStartedActivityForResult().intent;
		Intent send = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(true, send.getStringExtra(Intent.EXTRA_TEXT).contains("hpt/g1"));

		// 伙拼团: the groups I opened; cancelling the one still on
		Intent mine = new Intent(app, TheOrderActivity.class);
		mine.putExtra("mType", 1);
		TheOrderActivity orders = Robolectric.buildActivity(TheOrderActivity.class, mine).setup().get();
		final ListView joined = (ListView) orders.findViewById(R.id.mListView);
		// 我参与的: the delivered one is confirmed as received
		until("the stand-in's replies", () -> joined.getAdapter().getCount() - joined.getHeaderViewsCount() - joined.getFooterViewsCount() >= 2);
		confirm(orders, joined, "O0003", R.id.btn_confirm_order, null);
		until("the stand-in's replies", () -> "received".equals(backend.find("orderTuan", "order_id", "O0003").get("status").getAsString()));

		((android.widget.RadioButton) orders.findViewById(R.id.booked_rb2)).setChecked(true);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The last fragment the manager holds is taken as the tab just shown, and its own
		// mListView is the opened-groups list.
		final ListView opened = (ListView) orders.getSupportFragmentManager().getFragments()
				.get(orders.getSupportFragmentManager().getFragments().size() - 1).getView().findViewById(R.id.mListView);
		until("the stand-in's replies", () -> opened.getAdapter().getCount() - opened.getHeaderViewsCount() - opened.getFooterViewsCount() == 2);
		// The first data row sits just past the header views, so its position equals the header
		// count.
		int row = opened.getHeaderViewsCount();
		opened.getAdapter().getView(row, null, opened).findViewById(R.id.btn_cancle_order).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		((EditText) ask.findViewById(R.id.et_content)).setText("人数不够");
		ask.findViewById(R.id.confirm_btn).performClick();
		// Cancelling the group with a reason also refunds its member order O0002, so both records
		// are checked.
		until("the stand-in's replies", () -> "cancelled".equals(backend.find("promo_ts_activities", "activity_id", "A0001").get("status").getAsString()));
		assertEquals("refunded", backend.find("orderTuan", "order_id", "O0002").get("status").getAsString());
	}

	@Test
	public void joinsAGroupWithAFreeOrderCouponAndIsCountedInIt() throws Exception {
		// the group ends tomorrow, whenever the test runs
		backend.find("promo_ts_activities", "activity_id", "A0002").addProperty("expiried_date",
				java.time.LocalDateTime.now().plusDays(1).withNano(0).toString().replace('T', ' '));
		// as Browser_hptActivity's jsObj.joinHptGroup starts it
		Intent intent = new Intent(app, HPTJoinActivity.class);
		intent.putExtra("activity_id", "A0002");
		final HPTJoinActivity join = Robolectric.buildActivity(HPTJoinActivity.class, intent).setup().get();
		until("the stand-in's replies", () -> PromoScreens.text(join, R.id.hptcreat_goodname).length() > 0);
		// The group's starter is shown by phone number.
		assertEquals("13900000002", PromoScreens.text(join, R.id.hptcreat_fqr));
		((android.widget.RadioButton) join.findViewById(R.id.rad4)).setChecked(true);
		join.findViewById(R.id.hpt_creat_check).performClick();

		// 免单券: the member's one, then 确定
		final MiandianquanActivity free = Run.next(MiandianquanActivity.class).setup().get();
		final ListView coupons = (ListView) free.findViewById(R.id.mListView);
		until("the stand-in's replies", () -> coupons.getAdapter().getCount() > coupons.getHeaderViewsCount() + coupons.getFooterViewsCount());
		coupons.performItemClick(null, 1, 0);
		free.findViewById(R.id.hpt_creat_check).performClick();
		// The coupon screen closes once the backend accepts the coupon, and then the coupon is
		// marked used.
		until("the stand-in's replies", free::isFinishing);
		assertEquals("used", backend.find("promo_benefits", "benefit_id", "B0001").get("status").getAsString());

		// the group's detail counts it with the delivered order, and names the store's contact from the group
		Intent detail = new Intent(app, TuanCreateDetail_NewActivity.class);
		detail.putExtra("activity_id", "A0002");
		TuanCreateDetail_NewActivity group = Robolectric.buildActivity(TuanCreateDetail_NewActivity.class, detail).setup().get();
		final ListView people = (ListView) group.findViewById(R.id.mListView);
		// Three data rows: the group's summary at the top and the people in it.
		until("the stand-in's replies", () -> people.getAdapter().getCount() - people.getHeaderViewsCount() - people.getFooterViewsCount() == 3);
		android.view.View top = people.getAdapter().getView(people.getHeaderViewsCount(), null, people);
		assertEquals("2人参团", ((TextView) top.findViewById(R.id.txt_people_num)).getText().toString());
		// The address line joins the store's address with its name and phone, taken from the
		// group.
		assertEquals("海滨路12号( 林家便利店    0592-5550101 )", ((TextView) top.findViewById(R.id.txt_address)).getText().toString());
	}

	/** Clicks a row's button in the list, the row being the one of the given order. */
	private static void confirm(Activity a, ListView list, String orderId, int button, String reason) {
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item.toString().contains(orderId) || orderId.equals(orderIdOf(item))) {
				list.getAdapter().getView(i, null, list).findViewById(button).performClick();
				Dialog ask = ShadowDialog.getLatestDialog();
				ask.findViewById(R.id.confirm_btn).performClick();
				return;
			}
		}
		throw new AssertionError("no row for " + orderId);
	}

	private static String orderIdOf(Object item) {
		// Returns null when the item has no public getOrder_id or the call fails;
		// orderId.equals(null) is then false, so such items never match that way.
		try {
			return (String) item.getClass().getMethod("getOrder_id").invoke(item);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}
}
