/*
 * Checks paying a phone recharge from the balance. open builds the pay screen from an order JSON
 * like the one the web page hands over, and waits until the member's balance of 58.60元 is shown.
 * payWithPassword presses pay and types the password into the dialog that appears. One test pays
 * and checks the backend's balance and order; one is refused first for a short number and then for
 * a wrong password, leaving money and orders untouched; one checks where each of the order's two
 * prices is shown. A backend is started and the member signed in before each test, and the backend
 * is stopped after it.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import static com.brinelia.convenitenbuy.Run.until;
import static com.brinelia.convenitenbuy.Run.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.widget.password.GridPasswordView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

/** Phone recharge: the page's chosen amount is paid from the balance with the payment password. */
@RunWith(RobolectricTestRunner.class)
public class PhoneRechargeJobsTest {

	private BackendServer backend;

	@Before
	public void setUp() throws Exception {
		backend = Run.backend();
		Run.signIn(backend, "m10001", true);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** As WebViewAdActivity's jsObj.mobileFeeRecharge hands the page's order on. */
	private PayPhoneRechargActivity open(String mobile) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayPhoneRechargActivity.class);
		// The order carries two prices: market_price 50.00 is the face value, and discount_price
		// 49.80 is the amount the tests expect to be charged.
		intent.putExtra("bean", "{\"mobile\":\"" + mobile + "\",\"title\":\"50元话费\",\"discount_price\":\"49.80\","
				+ "\"goods_id\":\"mr50\",\"market_price\":\"50.00\"}");
		final PayPhoneRechargActivity a = Robolectric.buildActivity(PayPhoneRechargActivity.class, intent).setup().get();
		final TextView balance = (TextView) a.findViewById(R.id.tv_money);
		until("the stand-in's replies", () -> balance.getText().length() > 0);
		assertEquals("58.60元", balance.getText().toString());
		return a;
	}

	private void payWithPassword(final PayPhoneRechargActivity a) throws Exception {
		Thread.sleep(1100); // Util.isFastClick
		a.findViewById(R.id.btn_pay).performClick();
		GridPasswordView pwd = (GridPasswordView) ShadowDialog.getLatestDialog().findViewById(R.id.gpv_normal);
		pwd.setPassword("123456");
	}

	@Test
	public void paysTheRechargeFromTheBalance() throws Exception {
		final PayPhoneRechargActivity a = open("13912345678");
		assertEquals("为13912345678充值", PromoScreens.text(a, R.id.payphonerechr_phoneno_tv));
		payWithPassword(a);
		// The screen finishing marks the end of the payment: 58.60 - 49.80 leaves 8.80 in the
		// backend's assets record.
		until("the stand-in's replies", a::isFinishing);
		assertEquals("支付成功", lastToast());
		assertEquals("8.80", backend.find("assets", "member_id", "m10001").get("cash_balance").getAsString());
		assertEquals("mr50", backend.find("mobile_recharge_orders", "mobile", "13912345678").get("goods_id").getAsString());
	}

	@Test
	public void refusesAMalformedNumberAndAWrongPassword() throws Exception {
		// Seven digits, too short for the number check, which answers with the malformed-number
		// message.
		final PayPhoneRechargActivity a = open("1391234");
		payWithPassword(a);
		until("the stand-in's replies", () -> lastToast() != null && lastToast().startsWith("手机号码格式不正确"));
		assertFalse(a.isFinishing());
		// After the refusal the pay button is usable again, so the same screen can make the second
		// attempt below.
		assertTrue(a.findViewById(R.id.btn_pay).isEnabled());

		Thread.sleep(1100); // Util.isFastClick
		a.findViewById(R.id.btn_pay).performClick();
		((GridPasswordView) ShadowDialog.getLatestDialog().findViewById(R.id.gpv_normal)).setPassword("654321");
		until("the stand-in's replies", () -> "支付密码错误".equals(lastToast()));
		// Neither failure touched the money: the balance is still 58.60 and no recharge order was
		// stored.
		assertEquals("58.60", backend.find("assets", "member_id", "m10001").get("cash_balance").getAsString());
		assertTrue(backend.findAll("mobile_recharge_orders").isEmpty());
	}

	@Test
	public void thePasswordDialogAsksForThePriceCharged() throws Exception {
		final PayPhoneRechargActivity a = open("13912345678");
		// The amount row shows the 50.00 face value, while the password dialog and the pay button
		// show the discounted 49.80.
		assertEquals("50.00", PromoScreens.text(a, R.id.payphonerechr_money_tv));
		// the user pays the 50元 recharge from the balance
		Thread.sleep(1100); // Util.isFastClick
		a.findViewById(R.id.btn_pay).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d != null && d.isShowing());
		assertEquals("¥49.80", ((TextView) d.findViewById(R.id.tv_amount)).getText().toString());
		assertEquals("确认支付¥49.80", ((TextView) a.findViewById(R.id.btn_pay)).getText().toString());
	}
}
