/*
 * Covers paying for a store's goods and for bought coupons. cart() adds two units of the first
 * goods item and one of the second in store s1001. It then opens the cart screen once the default
 * address shows. couponOrderPay() builds the order-pay screen for two coupons with the extras a
 * buy screen passes. The tests pay from the balance with the payment password typed through
 * ShopBench, then check the backend's orders, balance and coupon stock. Other paths are refused or
 * leave orders unpaid: a wrong password, a balance too low on the backend or on screen, Alipay and
 * WeChat, and the 其他 choice.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.modules.me.ui.OrderActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The cart and its checkout; balance, Alipay and WeChat payment. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {

	private ShopBench bench;

	@Before
	public void setUp() throws Exception {
		bench = new ShopBench();
		Run.signIn(bench.backend, "m10001", true);
	}

	@After
	public void tearDown() {
		bench.stop();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Two waters and a cola in 西湖便利店's cart, the cart open on the default address. */
	private ShopCarActivity cart(ConvenientStoreDetailActivity store) throws Exception {
		GridView goods = (GridView) store.findViewById(R.id.gd_choiceness);
		// Grid positions 0, 0 and 1 give 3 units at ¥7.00: two waters at 4.00 together and one
		// cola at 3.00, matching the order lines checked later.
		StoreDetailJobsTest.add(goods, 0);
		StoreDetailJobsTest.add(goods, 0);
		StoreDetailJobsTest.add(goods, 1);
		store.findViewById(R.id.tv_store_detail_car).performClick();
		final ShopCarActivity cart = Run.next(ShopCarActivity.class).setup().get();
		// The cart fills the default address after it starts, so a non-empty name is the cue that
		// the screen is ready.
		Run.until("the default address", () -> text(cart, R.id.t_name).length() > 0);
		return cart;
	}

	@Test
	public void cartToCheckoutPaysFromTheBalanceWithThePaymentPassword() throws Exception {
		ConvenientStoreDetailActivity store = StoreDetailJobsTest.openStore("s1001");
		ShopCarActivity cart = cart(store);
		assertEquals("张三", text(cart, R.id.t_name));
		assertEquals("13800000001", text(cart, R.id.t_phone));
		assertEquals("浙江省杭州市西湖区文一路100号3幢201", text(cart, R.id.t_address));
		assertEquals("3", text(cart, R.id.allNum));
		assertEquals("¥7.00", text(cart, R.id.all_price));

		cart.findViewById(R.id.btnPay).performClick();
		final PayShopCarActivity checkout = Run.next(PayShopCarActivity.class).setup().get();
		// The balance has to be shown before paying, since the second test shows a checkout
		// refusing on the balance it read.
		Run.until("the balance", () -> "50.00元".equals(text(checkout, R.id.tv_money)));
		assertEquals("西湖便利店", text(checkout, R.id.txt_title));
		assertEquals("3", text(checkout, R.id.txt_num));
		assertEquals("¥7.00", text(checkout, R.id.txt_allmoney));

		// typePassword comes after pay because the password is asked for once pay is pressed.
		ShopBench.pay(checkout);
		ShopBench.typePassword("123456");
		Run.until("the payment", () -> checkout.isFinishing());
		assertEquals("支付成功", Run.lastToast());
		// 50.00 minus the 7.00 total.
		assertEquals("43.00", bench.balance());
		// the order, where the store order list reads it
		JsonObject order = bench.backend.find("orderPc", "consumer_id", "m10001");
		assertEquals("payed", order.get("status").getAsString());
		assertEquals("s1001", order.get("stores_id").getAsString());
		assertEquals("浙江省杭州市西湖区文一路100号3幢201", order.get("delivery_address").getAsString());
		assertEquals("张三", order.get("contact_person").getAsString());
		JsonArray lines = order.getAsJsonArray("itemList");
		assertEquals(2, lines.size());
		assertEquals("农夫山泉 550ml", lines.get(0).getAsJsonObject().get("item_goods_title").getAsString());
		assertEquals("2", lines.get(0).getAsJsonObject().get("qty").getAsString());
		assertEquals("4.00", lines.get(0).getAsJsonObject().get("item_cash_paid").getAsString());
		assertEquals("可口可乐 330ml", lines.get(1).getAsJsonObject().get("item_goods_title").getAsString());

		// the order list opens; the cart screen closes and the store's badge empties
		assertEquals(OrderActivity.class.getName(),
				shadowOf(bench.app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(cart.isFinishing());
		// The main looper is advanced 600 ms before the store's badge is checked, as the badge
		// changes after a delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(View.GONE, store.findViewById(R.id.txt_card_num).getVisibility());
	}

	@Test
	public void aWrongPasswordOrTooLittleBalanceIsRefusedAndWeChatAndAlipayLeaveTheOrderUnpaid() throws Exception {
		ShopCarActivity cart = cart(StoreDetailJobsTest.openStore("s1001"));
		cart.findViewById(R.id.btnPay).performClick();
		final PayShopCarActivity checkout = Run.next(PayShopCarActivity.class).setup().get();
		Run.until("the balance", () -> "50.00元".equals(text(checkout, R.id.tv_money)));

		// a wrong payment password: nothing is paid
		ShopBench.pay(checkout);
		ShopBench.typePassword("654321");
		Run.until("the refusal", () -> "支付密码错误".equals(Run.lastToast()));
		// No order record at all, so a wrong password stops the payment before any order is made.
		assertEquals(0, bench.backend.collection("orderPc").size());

		// the balance has fallen below the price since the screen read it: the backend refuses
		bench.backend.find("assets", "member_id", "m10001").addProperty("cash_balance", "5.00");
		ShopBench.pay(checkout);
		ShopBench.typePassword("123456");
		Run.until("the refusal", () -> "余额不足".equals(Run.lastToast()));
		assertEquals(0, bench.backend.collection("orderPc").size());
		assertEquals("5.00", bench.balance());
		assertFalse(checkout.isFinishing());

		// a second checkout reads the lower balance and refuses without asking the backend to pay
		cart.findViewById(R.id.btnPay).performClick();
		final PayShopCarActivity again = Run.next(PayShopCarActivity.class).setup().get();
		Run.until("the balance", () -> "5.00元".equals(text(again, R.id.tv_money)));
		// Clears earlier toasts so the previous 余额不足 cannot satisfy the next condition.
		ShadowToast.reset();
		int asked = bench.backend.requestCount();
		ShopBench.pay(again);
		ShopBench.typePassword("123456");
		Run.until("the refusal", () -> "余额不足".equals(Run.lastToast()));
		Run.settle();
		// One request more than before, the password check; no pay request is sent, since the
		// shown 5.00 is below the 7.00 total.
		assertEquals("only the password was checked", asked + 1, bench.backend.requestCount());

		// Alipay: the order is made, the Alipay stand-in answers "cancelled", the order stays unpaid
		((RadioButton) checkout.findViewById(R.id.rad2)).setChecked(true);
		ShopBench.pay(checkout);
		Run.until("Alipay's answer", () -> "支付失败".equals(Run.lastToast()));
		JsonObject order = bench.backend.find("orderPc", "consumer_id", "m10001");
		assertNotNull(order);
		assertEquals("unpaid", order.get("status").getAsString());

		// WeChat: the order is made, there is no WeChat to pay it, it stays unpaid
		((RadioButton) checkout.findViewById(R.id.rad3)).setChecked(true);
		ShopBench.pay(checkout);
		Run.until("WeChat's answer", () -> "尚未安装微信,请检查您的手机".equals(Run.lastToast()));
		// Two unpaid orders, one each from Alipay and WeChat, none paid and the balance untouched.
		assertEquals(2, bench.backend.findAll("orderPc", "status", "unpaid").size());
		assertEquals(0, bench.backend.findAll("orderPc", "status", "payed").size());
		assertEquals("5.00", bench.balance());
		assertFalse(checkout.isFinishing());
	}

	/** The payment of two of a store's coupons, as GoBuyActivity starts it, once the balance is read. */
	private OrderPayActivity couponOrderPay() throws Exception {
		Intent intent = new Intent(bench.app, OrderPayActivity.class);
		// Extras as the coupon buy screen passes them: member_id carries the store id s1001, and
		// allmoney the 10.00 for two coupons.
		intent.putExtra("INTENT_FLAG_SOURCE", true);
		intent.putExtra("type", "X_01");
		intent.putExtra("q_title", "满20减5券");
		intent.putExtra("q_content", "西湖便利店通用");
		intent.putExtra("num", "2");
		intent.putExtra("member_id", "s1001");
		intent.putExtra("item_id", "c7001");
		intent.putExtra("allmoney", "10.00");
		OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
		Run.until("the balance", () -> "50.00元".equals(text(pay, R.id.tv_money)));
		return pay;
	}

	@Test
	public void orderPayOfABoughtCouponPaysFromTheBalance() throws Exception {
		final OrderPayActivity pay = couponOrderPay();
		assertEquals("满20减5券", text(pay, R.id.txt_title));

		ShopBench.pay(pay);
		ShopBench.typePassword("123456");
		Run.until("the payment", () -> pay.isFinishing());
		// 50.00 minus the 10.00 for the two coupons.
		assertEquals("40.00", bench.balance());
		JsonObject order = bench.backend.find("orders", "order_type_key", "DDLX_02");
		assertEquals("payed", order.get("status").getAsString());
		assertEquals("c7001", order.get("item_id").getAsString());
		// The coupon's usable_num drops by the two bought, leaving 8.
		assertEquals("8", bench.backend.find("promo_coupons", "item_id", "c7001").get("usable_num").getAsString());

		// the wallet's 优惠券: the two bought
		CouponCardActivity mine = Robolectric.buildActivity(CouponCardActivity.class).setup().get();
		final android.widget.ListView coupons = (android.widget.ListView) mine.findViewById(R.id.xlv_listview);
		// The count includes the XListView's header and footer views, so two coupons need 2 plus
		// those.
		Run.until("my coupons", () -> coupons.getAdapter() != null
				&& coupons.getAdapter().getCount() == 2 + coupons.getHeaderViewsCount() + coupons.getFooterViewsCount());
		assertEquals("满20减5券", ((TextView) coupons.getAdapter().getView(coupons.getHeaderViewsCount(), null, coupons)
				.findViewById(R.id.head_title)).getText().toString());
	}

	@Test
	public void orderPayWithTheOtherMethodChargesNothing() throws Exception {
		OrderPayActivity pay = couponOrderPay();

		// the user picks 其他 and presses pay
		((RadioButton) pay.findViewById(R.id.rad4)).setChecked(true);
		ShopBench.pay(pay);
		Run.settle();
		Dialog d = ShadowDialog.getLatestDialog();
		// With 其他 chosen, pressing pay only shows a toast: no password dialog is showing, and no
		// order or charge follows.
		assertFalse("no payment password is asked for", d != null && d.isShowing());
		assertEquals("请选择支付方式", Run.lastToast());
		assertFalse(pay.isFinishing());
		assertEquals("50.00", bench.balance());
		assertEquals(0, bench.backend.collection("orders").size());
	}
}
