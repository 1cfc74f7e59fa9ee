/*
 * Exercises coupon screens and gift-card recharge against a per-test BackendServer, keeping the
 * application from Run.signIn as the context for intents built by hand. The first test takes a
 * free coupon from store s3101's list. It then finds the coupon in the wallet list and its detail,
 * whose code must match the sku_code on the new backend record, and finally checks the history
 * list. The second test sets the voucher balance on screen through the application's AssetBean. It
 * tries a used card and an unknown card, then a valid one, and checks the backend balance and card
 * status.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import static com.brinelia.convenitenbuy.Run.until;
import static com.brinelia.convenitenbuy.Run.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.modules.me.bean.AssetBean;
import com.brinelia.convenitenbuy.modules.me.ui.CouponRechargeActivity;
import com.brinelia.convenitenbuy.widget.listview.XListView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

/** Coupons: a store's coupons, taking one, my coupons with a coupon's code; gift-card recharge. */
@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {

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
	public void takesAStoreCouponAndShowsItWithItsCode() throws Exception {
		// as ConvenientStoreDetailActivity's 优惠活动 row starts it
		Intent intent = new Intent(app, ConvenStorDetaYouhuiquanActivity.class);
		intent.putExtra("storeId", "s3101");
		intent.putExtra("storename", "林家便利店");
		ConvenStorDetaYouhuiquanActivity store = Robolectric.buildActivity(ConvenStorDetaYouhuiquanActivity.class, intent)
				.setup().get();
		final ListView coupons = (ListView) store.findViewById(R.id.listView);
		// Three coupons are listed for s3101; position 0 is c1, the one taken.
		until("the stand-in's replies", () -> coupons.getAdapter().getCount() == 3);
		Thread.sleep(1100); // Util.isFastClick
		coupons.performItemClick(null, 0, 0);

		BuyHelpYouDiscountActivity take = Run.next(BuyHelpYouDiscountActivity.class).setup().get();
		final TextView left = (TextView) take.findViewById(R.id.txt_selled);
		until("the stand-in's replies", () -> left.getText().length() > 0);
		// 20 left before taking; after taking, the backend count reads 19.
		assertEquals("剩20份", left.getText().toString());
		assertEquals("免费领取", PromoScreens.text(take, R.id.btn_free_qinqu));
		Thread.sleep(1100);
		take.findViewById(R.id.btn_free_qinqu).performClick();
		// The success dialog is recognised by its txt_succ_content1 view, so a different dialog
		// showing does not meet the condition.
		until("the stand-in's replies", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.txt_succ_content1) != null);
		assertEquals("19", backend.find("promo_coupons", "item_id", "c1").get("usable_num").getAsString());
		// Matched on both item and status, so the activated record comes back; its sku_code is
		// compared on the detail screen below.
		JsonObject taken = backend.find("promo_member_coupons", "item_id", "c1", "status", "activated");
		assertNotNull(taken);

		// the wallet's 优惠券: the usable ones only (the used and revoked ones are history)
		Intent mine = new Intent(app, CouponCardActivity.class);
		mine.putExtra("INTENT_FLAG_SOURCE", false);
		CouponCardActivity list = Robolectric.buildActivity(CouponCardActivity.class, mine).setup().get();
		final XListView rows = (XListView) list.findViewById(R.id.xlv_listview);
		until("the stand-in's replies", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2 + rows.getHeaderViewsCount()
				+ rows.getFooterViewsCount());
		// Position 2 counts the header views and opens the taken coupon, as the matching code
		// below proves.
		rows.performItemClick(null, 2, 0);
		CouponCardDetailActivity detail = Run.next(CouponCardDetailActivity.class).setup().get();
		final TextView code = (TextView) detail.findViewById(R.id.txt_code);
		until("the stand-in's replies", () -> code.getText().length() > 0);
		assertEquals("验证码 " + taken.get("sku_code").getAsString(), code.getText().toString());
		assertEquals("满20减5元券", PromoScreens.text(detail, R.id.coupon_title));

		// 历史券: the revoked coupon only
		list.findViewById(R.id.button_right).performClick();
		CouponHisCardActivity history = Run.next(CouponHisCardActivity.class).setup().get();
		final XListView old = (XListView) history.findViewById(R.id.xlv_listview);
		until("the stand-in's replies", () -> old.getAdapter() != null);
		// One revoked coupon, once header and footer views are taken out of the count.
		assertEquals(1, old.getAdapter().getCount() - old.getHeaderViewsCount() - old.getFooterViewsCount());
		assertEquals("10元代金券", ((TextView) old.getAdapter().getView(old.getHeaderViewsCount(), null, old)
				.findViewById(R.id.head_title)).getText().toString());
	}

	@Test
	public void giftCardRechargeRefusesAUsedOrUnknownCode() throws Exception {
		// The balance on this screen comes from the application's AssetBean rather than the
		// backend, so it is set before the screen is built.
		app.setAssetBean(new Gson().fromJson("{\"voucher_balance\":\"20.00\"}", AssetBean.class));
		// RechargeActivity starts it through MineJumpUtil.jumpToRechargeActivity
		final CouponRechargeActivity a = Robolectric.buildActivity(CouponRechargeActivity.class).setup().get();
		assertEquals("20.00", PromoScreens.text(a, R.id.tv_count));

		// Each entry holds a card number, its password and the toast expected in reply.
		String[][] refused = {{"GC1002", "1234", "该礼券已使用"}, {"GC9999", "0000", "礼券号或密码错误"}};
		for (final String[] r : refused) {
			((TextView) a.findViewById(R.id.et_serial_number)).setText(r[0]);
			((TextView) a.findViewById(R.id.et_pwd)).setText(r[1]);
			Thread.sleep(1100);
			a.findViewById(R.id.btn_recharge).performClick();
			until("the stand-in's replies", () -> r[2].equals(lastToast()));
			// After each refusal the button is enabled again, so the next card can be tried.
			assertTrue(a.findViewById(R.id.btn_recharge).isEnabled());
		}
		assertEquals("20.00", backend.find("assets", "member_id", "m10001").get("voucher_balance").getAsString());

		((TextView) a.findViewById(R.id.et_serial_number)).setText("GC1001");
		((TextView) a.findViewById(R.id.et_pwd)).setText("8866");
		Thread.sleep(1100);
		a.findViewById(R.id.btn_recharge).performClick();
		until("the stand-in's replies", a::isFinishing);
		assertEquals("充值成功", lastToast());
		// 20.00 plus the 50.00 the card adds.
		assertEquals("70.00", backend.find("assets", "member_id", "m10001").get("voucher_balance").getAsString());
		// The card is now marked used, so GC1001 would next meet the same refusal as GC1002.
		assertEquals("used", backend.find("promo_gift_cards", "voucher_no", "GC1001").get("status").getAsString());
	}
}
