/*
 * Tests the member's payment codes. The wallet tab opens a screen with a bar code and a QR code
 * for a code the backend registers. A fixed-amount code is made after the payment password is
 * entered, and a cashier's scan of it moves the amount between the two balances and marks the code
 * used. A push posted on EventBus then closes the member's code screens. The second test shows the
 * unfreeze code on the frozen-change screen and how a push refreshes its amounts.
 */
package com.brinelia.convenitenbuy.modules.wallet.ui;

import static com.brinelia.convenitenbuy.modules.wallet.ui.WalletTestSupport.CASHIER;
import static com.brinelia.convenitenbuy.modules.wallet.ui.WalletTestSupport.MEMBER;
import static com.brinelia.convenitenbuy.Run.until;
import static com.brinelia.convenitenbuy.modules.wallet.ui.WalletTestSupport.click;
import static com.brinelia.convenitenbuy.Run.lastToast;
import static com.brinelia.convenitenbuy.Run.next;
import static com.brinelia.convenitenbuy.modules.wallet.ui.WalletTestSupport.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.push.PushEvent;
import com.brinelia.convenitenbuy.widget.password.GridPasswordView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;
import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaymentCodeJobTest {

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
	 * Returns the text of a TextView on any screen.
	 */
	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Returns a member's cash balance as stored, for example "58.60" for the member before any
	 * payment.
	 */
	private String balance(String memberId) {
		return backend.find("assets", "member_id", memberId).get("cash_balance").getAsString();
	}

	@Test
	public void codesACashierScansWithAnAmountGuardedByThePaymentPassword() throws Exception {
		final View tab = WalletTestSupport.walletTab().getView();
		// The test waits for the asset to load so the tab has its data before its entries are
		// clicked.
		until("the asset", () -> ((TextView) tab.findViewById(R.id.tv_gold_count)).getText().length() > 0);

		// the bar and QR codes of a code the stand-in registers for the member
		click(tab.findViewById(R.id.ly_payment_code));
		final MyPaymentBarCodeActivity codes = next(MyPaymentBarCodeActivity.class).setup().get();
		final ImageView qr = (ImageView) codes.findViewById(R.id.iv_code);
		// The QR picture and the balance line load separately, so the test waits for both.
		until("the codes", () -> qr.getDrawable() != null && text(codes, R.id.tv_queryAsset).length() > 0);
		String code = read(qr);
		// The decoded text must match a wallet_trade_codes row that belongs to the member and has
		// type "T".
		JsonObject record = backend.find("wallet_trade_codes", "security_code", code);
		assertEquals(MEMBER, record.get("member_id").getAsString());
		assertEquals("T", record.get("type").getAsString());
		// The bar code encodes the same text as the QR code.
		assertEquals(code, read((ImageView) codes.findViewById(R.id.iv_bar_code)));
		// The digits under the bar code are split into groups: the first group is characters 0 to
		// 3 and the fourth group runs from index 12 to the end.
		assertEquals(code.substring(0, 4), text(codes, R.id.tv_bar_content1));
		assertEquals(code.substring(12), text(codes, R.id.tv_bar_content4));
		assertEquals("可用余额 ¥58.60", text(codes, R.id.tv_queryAsset));

		// set an amount: the payment password is asked, then the code carries the amount
		click(codes.findViewById(R.id.button_right));
		final CreatePaymentCodeActivity amount = next(CreatePaymentCodeActivity.class).setup().get();
		((EditText) amount.findViewById(R.id.et_create)).setText("30");
		click(amount.findViewById(R.id.btn_create));
		// Pressing create opens a dialog with a password grid. Filling the grid submits the
		// password, and a correct one finishes the amount screen.
		GridPasswordView password = (GridPasswordView) ShadowDialog.getLatestDialog().findViewById(R.id.gpv_normal);
		password.setPassword("123456");
		until("the password check", amount::isFinishing);
		final MyPaymentCodeActivity withAmount = next(MyPaymentCodeActivity.class).setup().get();
		// The typed "30" is shown formatted to two decimals.
		assertEquals("¥30.00", text(withAmount, R.id.tv_amount));
		final ImageView amountQr = (ImageView) withAmount.findViewById(R.id.iv_code);
		until("the code with the amount", () -> amountQr.getDrawable() != null);
		String shown = read(amountQr);
		// The amount code is a JSON object rather than a bare code. It holds type "P", the amount
		// "30.00", the member id and the security_code used further down.
		JsonObject payload = JsonParser.parseString(shown).getAsJsonObject();
		assertEquals("P", payload.get("type").getAsString());
		assertEquals("30.00", payload.get("amount").getAsString());
		assertEquals(MEMBER, payload.get("member_id").getAsString());

		// a cashier scans it and takes the amount from the member's balance
		Run.signIn(backend, CASHIER, true);
		WalletTestSupport.showToCamera(shown);
		final SaoPayActivity cashier = Robolectric.buildActivity(SaoPayActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SaoPayActivity.class)).setup().get();
		final Button take = (Button) cashier.findViewById(R.id.btn_pay);
		// The pay button is enabled only once the backend has checked the scanned code.
		until("the code check", take::isEnabled);
		assertEquals("收款金额", text(cashier, R.id.tv_type));
		assertEquals("30.00元", text(cashier, R.id.tv_amount));
		click(take);
		until("the payment", cashier::isFinishing);
		assertEquals("收款成功", lastToast());
		// The member's balance goes from 58.60 to 28.60 (58.60 − 30.00), and the cashier gains the
		// same 30.00 to end at 45.00.
		assertEquals("28.60", balance(MEMBER));
		assertEquals("45.00", balance(CASHIER));
		assertEquals("used", backend.find("wallet_trade_codes", "security_code",
				payload.get("security_code").getAsString()).get("status").getAsString());

		// the payment's push closes the member's code screens
		EventBus.getDefault().post(new PushEvent("1", "付款成功", payload.get("security_code").getAsString()));
		// Idling the main looper delivers the posted push, which carries the paid code's security
		// code.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(withAmount.isFinishing());
		assertTrue(codes.isFinishing());

		// a used code is refused when scanned again
		final SaoPayActivity again = Robolectric.buildActivity(SaoPayActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SaoPayActivity.class)).setup().get();
		until("the refusal", () -> "二维码失效".equals(text(again, R.id.sao_pay_fail)));
		assertEquals(View.GONE, again.findViewById(R.id.ly_pay).getVisibility());
	}

	@Test
	public void frozenChangeIsUnfrozenByTheMembersCode() throws Exception {
		// The member's asset row gets 20.00 frozen before the screen opens, and the screen
		// receives count and cash_froze as intent extras.
		JsonObject asset = backend.find("assets", "member_id", MEMBER);
		asset.addProperty("cash_froze", "20.00");
		final TradeRecord_ChangeActivity change = Robolectric.buildActivity(TradeRecord_ChangeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TradeRecord_ChangeActivity.class)
						.putExtra("count", "58.60").putExtra("cash_froze", "20.00")).setup().get();
		click(change.findViewById(R.id.jiedong));
		FrozeCodeActivity froze = next(FrozeCodeActivity.class).setup().get();
		final ImageView code = (ImageView) froze.findViewById(R.id.img_erweima);
		// read throws while the picture is missing or not yet readable, so the wait counts an
		// exception as "not yet". This code encodes only the member id.
		until("the member's code", () -> {
			try {
				return MEMBER.equals(read(code));
			} catch (Exception e) {
				return false;
			}
		});

		// a store scans it and unfreezes the change; the push tells the screens
		asset.addProperty("cash_balance", "78.60");
		asset.addProperty("cash_froze", "0.00");
		EventBus.getDefault().post(new PushEvent("2", "解冻成功", null));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(froze.isFinishing());
		// The change screen rereads the amounts after the push: frozen drops to 0.00 and the
		// balance becomes 58.60 + 20.00 = 78.60.
		until("the new amounts", () -> "0.00".equals(text(change, R.id.wallet_froze)));
		assertEquals("78.60", text(change, R.id.wallet));
	}
}
