/*
 * Follows three short member journeys against a backend started per test, with member m10001
 * signed in. It reads system notices from the message centre and checks that they are marked read.
 * It lists the stores offering free WiFi near a stored location, nearest first. It then exchanges
 * vouchers for two of a store's coupons and checks the voucher balance and the member's coupon
 * count. Each step opens its screen directly with the extras the app passes to it, and polls until
 * the backend's replies have filled the screen.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import static com.brinelia.convenitenbuy.Run.until;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.modules.home.bean.ConvientStoreBean;
import com.brinelia.convenitenbuy.modules.me.ui.MessageDispitchActivity;
import com.brinelia.mobilelib.utils.CWSys;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

/** System messages from the message centre, the services near me, buying a coupon with vouchers. */
@RunWith(RobolectricTestRunner.class)
public class MessagesAndServicesJobsTest {

	private BackendServer backend;
	private BrineLiaApplication app;

	@Before
	public void setUp() throws Exception {
		backend = Run.backend();
		app = Run.signIn(backend, "m10001", true);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void readsSystemMessagesFindsServicesNearbyAndBuysACouponWithVouchers() throws Exception {
		// MyFragment's 消息中心, then 系统通知
		MessageDispitchActivity centre = Robolectric.buildActivity(MessageDispitchActivity.class).setup().get();
		centre.findViewById(R.id.ly_system_message).performClick();
		MessageActivity messages = Run.next(MessageActivity.class).setup().get();
		final ListView notices = (ListView) messages.findViewById(R.id.lv_card);
		until("the stand-in's replies", () -> notices.getAdapter().getCount() == 2);
		// The first notice's text is its list item, and opening the list marks the backend message
		// as read ("Y").
		assertEquals("林家便利店的摇一摇活动开始了", notices.getAdapter().getItem(0));
		assertEquals("Y", backend.find("promo_messages", "text", "林家便利店的摇一摇活动开始了").get("read").getAsString());

		// 免费WiFi near the location the home page stored: the two stores of 海滨路 and 湖滨南路, the nearer first
		// (西湖便利店 of Hangzhou offers it too, but is hundreds of kilometres away: not near)
		CWSys.setSharedString("localX", "24.4790");
		CWSys.setSharedString("localY", "118.0890");
		Intent wifi = new Intent(app, Discover_ServiceActivity.class);
		wifi.putExtra("type", "1");
		wifi.putExtra("name", "免费WiFi");
		Discover_ServiceActivity services = Robolectric.buildActivity(Discover_ServiceActivity.class, wifi).setup().get();
		final ListView stores = (ListView) services.findViewById(R.id.listview);
		until("the stand-in's replies", () -> stores.getAdapter().getCount() - stores.getHeaderViewsCount() - stores.getFooterViewsCount() == 2);
		// The first data row sits just past the header views; items are store beans, in
		// nearest-first order.
		ConvientStoreBean.Convient nearest = (ConvientStoreBean.Convient) stores.getAdapter()
				.getItem(stores.getHeaderViewsCount());
		assertEquals("林家便利店", nearest.getStores_name());
		assertEquals("海湾生鲜", ((ConvientStoreBean.Convient) stores.getAdapter()
				.getItem(stores.getHeaderViewsCount() + 1)).getStores_name());

		// the store's 礼券兑换 coupon: two of them for 20 vouchers
		Intent store = new Intent(app, ConvenStorDetaYouhuiquanActivity.class);
		store.putExtra("storeId", "s3101");
		store.putExtra("storename", "林家便利店");
		ConvenStorDetaYouhuiquanActivity list = Robolectric.buildActivity(ConvenStorDetaYouhuiquanActivity.class, store)
				.setup().get();
		final ListView coupons = (ListView) list.findViewById(R.id.listView);
		// Waits until the three coupon entries are listed.
		until("the stand-in's replies", () -> coupons.getAdapter().getCount() == 3);
		// Waits out the app's fast-click guard before tapping the coupon.
		Thread.sleep(1100); // Util.isFastClick
		// Position 2 on the list's own adapter is the 礼券兑换 coupon.
		coupons.performItemClick(null, 2, 0);
		final BuyHelpYouDiscountActivity take = Run.next(BuyHelpYouDiscountActivity.class).setup().get();
		// the store's name and the coupon's detail (its way of taking, which the tap acts on) are shown
		until("the stand-in's replies", () -> PromoScreens.text(take, R.id.txt_men_title).length() > 0
				&& "礼券兑换".equals(PromoScreens.text(take, R.id.btn_free_qinqu)));
		Thread.sleep(1100);
		take.findViewById(R.id.btn_free_qinqu).performClick();
		GoBuyActivity buy = Run.next(GoBuyActivity.class).setup().get();
		assertEquals("林家便利店", PromoScreens.text(buy, R.id.txt_title));
		// A second unit doubles the total to 20 vouchers, so each coupon costs 10.
		buy.findViewById(R.id.txt_add).performClick();
		assertEquals("20礼券", PromoScreens.text(buy, R.id.txt_all_money));
		buy.findViewById(R.id.txt_gobuy).performClick();
		// The screen closes when the exchange succeeds; the success dialog it leaves open is then
		// read.
		until("the stand-in's replies", buy::isFinishing);
		assertEquals("恭喜你兑换成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_succ_content1)).getText().toString());
		// After the exchange the voucher balance is 0.00, and the member holds two coupons of item
		// c3, one per unit bought.
		assertEquals("0.00", backend.find("assets", "member_id", "m10001").get("voucher_balance").getAsString());
		assertEquals(2, backend.findAll("promo_member_coupons", "item_id", "c3").size());
	}
}
