/*
 * Drives two purchase flows through the app's real screens against the ShopBench backend, with
 * member m10001 signed in by setUp. The first goes from a store's detail to its group goods grid,
 * then to the goods' web page, whose script bridge is called directly. It continues through the
 * confirmation screen and a balance payment with password, then checks the balance, the order
 * record, the next screen and the grid's sold count. The second claims a free-get item at a chosen
 * store and checks the claim record and the default store. It then tries both payment ways on that
 * order and checks that nothing was paid. Each test gets a new bench in setUp, which tearDown
 * stops.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brinelia.convenitenbuy.Device;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.activity.Browser_pershopActivity;
import com.brinelia.convenitenbuy.modules.home.bean.MyOrderBean3;
import com.brinelia.convenitenbuy.modules.me.ui.LLMOrderActivity;
import com.brinelia.convenitenbuy.modules.me.ui.OrderActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/** Pre-sale group goods, listed, confirmed and paid; a free-get record and its order's payment. */
@RunWith(RobolectricTestRunner.class)
public class GroupAndFreeGetJobsTest {

	/**
	 * Built anew before each test; the tests reach its app, backend, balance and payment helpers
	 * through it.
	 */
	private ShopBench bench;

	@Before
	public void setUp() throws Exception {
		bench = new ShopBench();
		// The balance, orders and claim records checked later are looked up under this member's
		// id, so it must be signed in before any screen opens.
		Run.signIn(bench.backend, "m10001", true);
	}

	@After
	public void tearDown() {
		bench.stop();
	}

	/**
	 * Works on any view, whether a screen's decor view or a row built by an adapter's getView, and
	 * assumes the id names a TextView there.
	 */
	private static String text(android.view.View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void groupGoodsOfAStoreAreConfirmedAndPaidFromTheBalance() throws Exception {
		ConvenientStoreDetailActivity store = StoreDetailJobsTest.openStore("s1001");
		store.findViewById(R.id.title_pershop).performClick();
		ConvenStorDetaPerShopActivity groups = Run.next(ConvenStorDetaPerShopActivity.class).setup().get();
		final GridView grid = (GridView) groups.findViewById(R.id.gd_groupbuy);
		// The grid fills after the backend replies, so the test polls until exactly one group
		// goods item is listed before it reads the row.
		Run.until("the group goods on sale", () -> grid.getAdapter().getCount() == 1);
		// Each getView(0, null, grid) call binds a new row view for the first item, so the three
		// checks read rows bound from the same data.
		assertEquals("临安山核桃 500g", text(grid.getAdapter().getView(0, null, grid), R.id.tv_title));
		assertEquals("已售 12", text(grid.getAdapter().getView(0, null, grid), R.id.tv_yisou));
		assertEquals("还需 18", text(grid.getAdapter().getView(0, null, grid), R.id.tv_haixu));

		// the goods' page, whose "buy" button calls the app's buyGroupGoods
		grid.performItemClick(grid, 0, 0);
		Browser_pershopActivity page = Run.next(Browser_pershopActivity.class).setup().get();
		// The page's link carries the goods' invitation code, the same code the paid order must
		// hold at the end.
		assertTrue(page.getIntent().getStringExtra("url").endsWith("invitation_code=pg3001"));
		// Gets the object the page registered on its WebView under the name jsObj, the one the
		// page's own "buy" button would call.
		Object js = shadowOf((WebView) page.findViewById(R.id.m_webview)).getJavascriptInterface("jsObj");
		Method buy = js.getClass().getMethod("buyGroupGoods", String.class);
		// Lets the reflective call go through even when the bridge's class or method is not
		// accessible from this package.
		buy.setAccessible(true);
		buy.invoke(js, "pg3001");
		// Runs the main looper's pending work, so the activity start posted by buyGroupGoods has
		// happened before Run.next looks for it.
		shadowOf(Looper.getMainLooper()).idle();

		final ShopCar_PerGroupActivity confirm = Run.next(ShopCar_PerGroupActivity.class).setup().get();
		Run.until("the goods", () -> text(confirm.getWindow().getDecorView(), R.id.txt_name).length() > 0);
		assertEquals("西湖便利店", text(confirm.getWindow().getDecorView(), R.id.txt_store_address));
		assertEquals("¥39.90", text(confirm.getWindow().getDecorView(), R.id.txt_price));
		// btnAdd raises the quantity to 2, so the total is 2 × 39.90 = 79.80; btnJian then brings
		// it back to 1 before paying.
		confirm.findViewById(R.id.btnAdd).performClick();
		assertEquals("¥79.80", text(confirm.getWindow().getDecorView(), R.id.all_price));
		confirm.findViewById(R.id.btnJian).performClick();
		confirm.findViewById(R.id.btnPay).performClick();

		final PayShop_PerGroupCarActivity pay = Run.next(PayShop_PerGroupCarActivity.class).setup().get();
		// Polls until the payment screen shows the member's balance of 50.00, which the paid order
		// is then charged against.
		Run.until("the balance", () -> "50.00元".equals(text(pay.getWindow().getDecorView(), R.id.tv_money)));
		assertEquals("临安山核桃 500g", text(pay.getWindow().getDecorView(), R.id.txt_title));
		ShopBench.pay(pay);
		ShopBench.typePassword("123456");
		Run.until("the payment", () -> pay.isFinishing());

		// The balance drops from 50.00 to 10.10, which is 50.00 − 39.90, so exactly one unit was
		// charged after the add and remove.
		assertEquals("10.10", bench.balance());
		// the order, where the group sub-order list reads it
		JsonObject order = bench.backend.find("orderPs", "consumer_id", "m10001", "order_type", "group");
		// The order carries the group type, the paid status and the invitation code from the goods
		// page.
		assertEquals("payed", order.get("status").getAsString());
		assertEquals("pg3001", order.get("invitation_code").getAsString());
		// After a successful payment the app's next screen is the order list, which is where the
		// group sub-orders are read.
		assertEquals(OrderActivity.class.getName(),
				shadowOf(bench.app).getNextStartedActivity().getComponent().getClassName());
		// the confirmation closes, the store's list shows one more sold
		assertTrue(confirm.isFinishing());
		// The grid reloads after payment, and the sold count read from its first row goes from 12
		// to 13.
		Run.until("the list again", () -> "已售 13".equals(text(grid.getAdapter().getView(0, null, grid), R.id.tv_yisou)));
	}

	@Test
	public void aFreeGetRecordIsMadeAtTheChosenStoreAndItsOrderStaysUnpaidWithAlipayOrWeChat() throws Exception {
		// Places the device at the bench's coordinates with a Hangzhou address, so the free-get
		// store list can find stores near it.
		Device.standAt(bench.app, ShopBench.LAT, ShopBench.LON, "浙江省", "杭州市", "西湖区", "文三路");
		// as the free-get page starts it for its goods
		Intent intent = new Intent(bench.app, ConvenientStore_WebActivity.class);
		intent.putExtra("goods_code", "FG4001");
		intent.putExtra("amount", "9.90");
		ConvenientStore_WebActivity stores = Robolectric.buildActivity(ConvenientStore_WebActivity.class, intent).setup().get();
		final ListView list = (ListView) stores.findViewById(R.id.conveninet_store_listview);
		// More than two entries on the list's own adapter means both free-get stores are there
		// beside the list's header.
		Run.until("the free-get stores", () -> list.getAdapter().getCount() > 2);

		// 黄龙便利店, and "yes" to making it the default store
		Thread.sleep(1100);
		// Positions here count the header views, so position 2 reaches the second store, 黄龙便利店,
		// whose id s1002 the record must hold.
		list.performItemClick(list, 2, 2);
		// The dialog the tap opens asks whether to make this store the default; confirm_btn
		// answers yes.
		android.app.Dialog ask = ShadowDialog.getLatestDialog();
		((Button) ask.findViewById(R.id.confirm_btn)).performClick();
		Run.until("the record", () -> stores.isFinishing());
		assertEquals("领取成功", Run.lastToast());
		assertEquals(LLMOrderActivity.class.getName(),
				shadowOf(bench.app).getNextStartedActivity().getComponent().getClassName());
		// the claim is a free-get order of the member, waiting to be handled
		JsonObject record = bench.backend.find("orderFreeGet", "member_id", "m10001");
		assertEquals("processing", record.get("status").getAsString());
		assertEquals("s1002", record.get("recommend_stores_id").getAsString());
		// The default store is saved by a separate request, so the test polls the backend for it
		// rather than expecting it at once.
		Run.until("the default store", () -> bench.backend.find("favorite_stores", "consumer_id", "m10001",
				"stores_id", "s1002", "is_llm_stores", "Y") != null);

		// the order, as the free-get order list hands it to its payment screen
		Intent payIntent = new Intent(bench.app, PayShop_LLMCarActivity.class);
		// Gson maps the backend record's fields onto the list bean by name, giving the same kind
		// of bean the order list passes to this screen.
		payIntent.putExtra("bean", new Gson().fromJson(record, MyOrderBean3.DataBean.ListBean.class));
		final PayShop_LLMCarActivity pay = Robolectric.buildActivity(PayShop_LLMCarActivity.class, payIntent).setup().get();
		// Polls until the member's default address is shown, because the screen loads it after
		// opening.
		Run.until("the default address", () -> text(pay.getWindow().getDecorView(), R.id.tv_name_and_tel).length() > 0);
		assertEquals("新人领 保温杯", text(pay.getWindow().getDecorView(), R.id.txt_title));
		// The total is the 9.90 passed as the amount when the store screen was opened.
		assertEquals("¥9.90", text(pay.getWindow().getDecorView(), R.id.txt_allmoney));

		// Alipay (this screen's first way) answers "cancelled"
		ShopBench.pay(pay);
		Run.until("Alipay's answer", () -> "支付失败".equals(Run.lastToast()));
		// A failed Alipay answer leaves the order unpaid and keeps the delivery address set at
		// claim time.
		assertEquals("unpaid", record.get("pay_status").getAsString());
		assertEquals("浙江省杭州市西湖区文一路100号3幢201",
				record.get("delivery_address").getAsString());

		// WeChat: no WeChat to pay with
		((RadioButton) pay.findViewById(R.id.rad2)).setChecked(true);
		ShopBench.pay(pay);
		Run.until("WeChat's answer", () -> "尚未安装微信,请检查您的手机".equals(Run.lastToast()));
		assertEquals("unpaid", record.get("pay_status").getAsString());
		// No transaction anywhere in the backend is paid after either attempt, and the screen
		// stays open so another way can be tried.
		assertEquals(0, bench.backend.findAll("transactions", "status", "paid").size());
		assertFalse(pay.isFinishing());
	}
}
