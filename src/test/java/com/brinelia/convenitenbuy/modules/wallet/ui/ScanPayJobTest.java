/*
 * Tests paying a store from the cash balance after scanning its code. The wallet tab's pay entry
 * opens a scanner that reads a store id from the camera picture and then opens the store's pay
 * screen. There, an amount plus the payment password pays from the member's balance. The second
 * test covers refusals: a wrong password, an amount above the shown balance (which sends the
 * member to recharge), and a balance lowered on the backend after the screen read it.
 */
package com.brinelia.convenitenbuy.modules.wallet.ui;

import static com.brinelia.convenitenbuy.modules.wallet.ui.WalletTestSupport.MEMBER;
import static com.brinelia.convenitenbuy.Run.until;
import static com.brinelia.convenitenbuy.modules.wallet.ui.WalletTestSupport.click;
import static com.brinelia.convenitenbuy.Run.lastToast;
import static com.brinelia.convenitenbuy.Run.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.modules.me.ui.PaymentActivity;
import com.brinelia.convenitenbuy.widget.password.GridPasswordView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanPayJobTest {

	private BackendServer backend;

	@Before
	public void setUp() throws Exception {
		backend = Run.backend();
		Run.signIn(backend, MEMBER, true);
	}

	@After
	public void tearDown() {
		WalletTestSupport.clearCamera();
		backend.stop();
	}

	/**
	 * Returns the member's cash balance as stored, which is "58.60" at the start.
	 */
	private String balance() {
		return backend.find("assets", "member_id", MEMBER).get("cash_balance").getAsString();
	}

	/** The store's pay screen as the scan opens it. */
	private ConvenientStoreSaoPayActivity storePay() throws Exception {
		// Opens the store pay screen directly with the extras a scan would pass, without going
		// through the scanner.
		final ConvenientStoreSaoPayActivity pay = Robolectric.buildActivity(ConvenientStoreSaoPayActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ConvenientStoreSaoPayActivity.class)
						.putExtra("INTENT_FLAG_SOURCE", true).putExtra("storeId", "s30001")
						.putExtra("storename", "邻里便利店(东门店)").putExtra("stroeadd", "东门路 12 号")
						.putExtra("stroepic", "")).setup().get();
		// Returns only after the usable-balance line is filled, so the screen has its balance
		// before an amount is typed.
		until("the usable balance", () -> ((TextView) pay.findViewById(R.id.tv_lingqian)).getText().length() > 0);
		return pay;
	}

	/**
	 * A null password means no password dialog is expected, as when the amount is refused at the
	 * click.
	 */
	private static void pay(ConvenientStoreSaoPayActivity pay, String amount, String password) throws Exception {
		((EditText) pay.findViewById(R.id.pay_money)).setText(amount);
		click(pay.findViewById(R.id.btn_pay));
		if (password != null) {
			((GridPasswordView) ShadowDialog.getLatestDialog().findViewById(R.id.gpv_normal)).setPassword(password);
		}
	}

	@Test
	public void scanAStoresCodeAndPayFromTheBalance() throws Exception {
		View tab = WalletTestSupport.walletTab().getView();

		WalletTestSupport.showToCamera("s30001");
		click(tab.findViewById(R.id.ly_pay));
		final SaoPayActivity scanner = next(SaoPayActivity.class).setup().get();
		// The scanner finishes itself once it has read the store id and started the pay screen.
		until("the store", scanner::isFinishing);
		final ConvenientStoreSaoPayActivity pay = next(ConvenientStoreSaoPayActivity.class).setup().get();
		assertEquals("收款人: 邻里便利店(东门店)", ((TextView) pay.findViewById(R.id.store_name)).getText().toString());
		until("the usable balance", () -> "零钱余额：58.60元".equals(
				((TextView) pay.findViewById(R.id.tv_lingqian)).getText().toString()));

		pay(pay, "20", "123456");
		until("the payment", pay::isFinishing);
		assertEquals("支付成功！", lastToast());
		// 58.60 − 20 leaves 38.60.
		assertEquals("38.60", balance());
		// The first log row is this payment, with its amount signed negative and given two
		// decimals.
		JsonObject log = backend.collection("wallet_cash_logs").get(0).getAsJsonObject();
		assertEquals("扫码支付", log.get("detail").getAsString());
		assertEquals("-20.00", log.get("amount").getAsString());
	}

	@Test
	public void tooLittleBalanceOrAWrongPasswordIsRefused() throws Exception {
		// a wrong password: no payment, the screen stays
		ConvenientStoreSaoPayActivity pay = storePay();
		// 654321 is not the member's payment password, which is 123456.
		pay(pay, "20", "654321");
		until("the refusal", () -> "支付密码错误".equals(lastToast()));
		assertFalse(pay.isFinishing());
		assertEquals("58.60", balance());

		// more than the usable balance: sent to recharge, whose amount is left to type
		pay(pay, "500", null);
		// The over-balance check runs at the click with no dialog and no wait. It finishes the
		// screen and opens recharge straight away.
		assertEquals("余额不足请先充值！", lastToast());
		assertTrue(pay.isFinishing());
		PaymentActivity recharge = next(PaymentActivity.class).setup().get();
		EditText amount = (EditText) recharge.findViewById(R.id.tv_balance);
		// Recharge opens with its amount field empty.
		assertEquals("", amount.getText().toString());

		// the balance fell after the screen read it: the stand-in refuses the payment
		ConvenientStoreSaoPayActivity late = storePay();
		// The balance is lowered after storePay's wait, so the screen still holds 58.60 and
		// accepts 20. The refusal therefore has to come from the backend.
		backend.find("assets", "member_id", MEMBER).addProperty("cash_balance", "5.00");
		pay(late, "20", "123456");
		final Button button = (Button) late.findViewById(R.id.btn_pay);
		// The test waits for both the toast and the re-enabled pay button; the screen stays open
		// and the 5.00 balance is untouched.
		until("the stand-in's refusal", () -> "余额不足".equals(lastToast()) && button.isEnabled());
		assertFalse(late.isFinishing());
		assertEquals("5.00", balance());
	}
}
