/*
 * Tests resetting the login password, setting the payment password and payment options, and
 * starting a balance recharge, all on member m10001's backend records. code taps the get-code
 * button, waits until the backend holds a code for the mobile, and sleeps past the one-second
 * click guard so the next tap counts. resetTheLoginPassword signs in only to load the member, then
 * drops the token and login flag to act as a signed-out user. It checks that the stored password
 * equals the MD5 digest of the new one. The recharge test shows that both payment ways record an
 * unpaid recharge and leave the cash balance as it was.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.jump.MineJumpUtil;
import com.brinelia.convenitenbuy.jump.WalletJump;
import com.brinelia.convenitenbuy.utils.MD5;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelpay.PayReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PasswordJobsTest extends MeJobsBase {

	private JsonObject user() {
		// Looked up on each call, so later assertions see whatever the backend has changed since.
		return backend.find("users", "member_id", "m10001");
	}

	/** Taps "get code" and returns the code the SMS stand-in sent to the mobile. */
	private String code(FindPwdActivity screen, final String mobile) throws Exception {
		screen.findViewById(R.id.btn_accept_code).performClick();
		Run.until("SMS code", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return backend.find("sms_codes", "mobile", mobile) != null;
			}
		});
		Thread.sleep(1100); // the screen's buttons ignore a second tap within a second
		return backend.find("sms_codes", "mobile", mobile).get("code").getAsString();
	}

	private static void type(FindPwdActivity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** A user who cannot sign in resets the login password with the SMS code sent to the mobile. */
	private FindPwdActivity resetTheLoginPassword(String mobile) throws Exception {
		Run.signIn(backend, "m10001", false);
		app.setUserToken(null); // a user who cannot sign in
		app.setIsLogin(false);
		MineJumpUtil.jumpToFindPwdActivity(app, 0);
		FindPwdActivity screen = Run.next(FindPwdActivity.class).setup().get();
		type(screen, R.id.et_input, mobile);
		String sent = code(screen, mobile);
		type(screen, R.id.et_input_code, sent);
		type(screen, R.id.et_input_pwd, "new-secret");
		screen.findViewById(R.id.btn_regist).performClick();
		awaitToast(screen.getString(R.string.pwd_reset_success));
		// The backend stores the MD5 digest of the password, so digests are compared rather than
		// the text.
		assertEquals(MD5.getMessageDigest("new-secret".getBytes()), user().get("password").getAsString());
		return screen;
	}

	@Test
	public void resetTheLoginPasswordWithAnSmsCode() throws Exception {
		FindPwdActivity screen = resetTheLoginPassword("13800000001");
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aUserWithA199MobileResetsTheLoginPassword() throws Exception {
		// The member's mobile is changed in the backend before sign-in, so the reset and the code
		// both go to this number, which the screen must accept as valid.
		user().addProperty("mobile", "19900000001");
		resetTheLoginPassword("19900000001");
	}

	@Test
	public void setThePaymentPasswordAndPaymentOptionsFromTheSecurityScreen() throws Exception {
		Run.signIn(backend, "m10001", false);
		MineJumpUtil.jumpToSafeAccountActivity(app);
		SafeAccountActivity safe = Run.next(SafeAccountActivity.class).setup().get();

		// password-free small payments on: both flags go to the stand-in
		safe.findViewById(R.id.cb_pwd).performClick();
		// Turning on password-free small payments sets both flags to Y in the backend and updates
		// the token the application holds.
		awaitToast("设置成功");
		assertEquals("Y", user().get("small_direct_flag").getAsString());
		assertEquals("Y", user().get("sms_notify_flag").getAsString());
		assertEquals("Y", app.getUserToken().getSmall_direct_flag());

		safe.findViewById(R.id.ly_user_name).performClick();
		FindPwdActivity pay = Run.next(FindPwdActivity.class).setup().get();
		// The title shows the mobile masked to its first three and last four digits, so the number
		// ending 0001 appears as 138****0001.
		assertEquals(pay.getString(R.string.account_settings_title, "138****0001"),
				((TextView) pay.findViewById(R.id.tv_account)).getText().toString());
		String sent = code(pay, "13800000001");
		// On this screen et_input takes the SMS code, and et_input_code and et_input_pwd take the
		// new password twice. Entries that differ are refused with a toast before any request is
		// sent.
		type(pay, R.id.et_input, sent);
		type(pay, R.id.et_input_code, "246810");
		type(pay, R.id.et_input_pwd, "135790");
		pay.findViewById(R.id.btn_regist).performClick();
		assertEquals("两次密码不一致", Run.lastToast());

		// With both entries equal and the click guard passed, the request goes out. The backend
		// then stores the digest and sets payment_password_flag to Y.
		type(pay, R.id.et_input_pwd, "246810");
		Thread.sleep(1100);
		pay.findViewById(R.id.btn_regist).performClick();
		awaitToast(pay.getString(R.string.payment_setting_success));
		assertEquals(MD5.getMessageDigest("246810".getBytes()), user().get("payment_password").getAsString());
		assertEquals("Y", user().get("payment_password_flag").getAsString());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void balanceRechargeAsksForAFlowAndAlipayOrWeChatLeavesItUnpaid() throws Exception {
		Run.signIn(backend, "m10001", false);
		PayTask.setAnswer(null); // the Alipay stand-in answers as a user who does not pay
		WalletJump.jumpToBalanceRechargeActivity(app);
		Intent intent = shadowOf(app).getNextStartedActivity();
		intent.putExtra("INTENT_VALUE", "50"); // the amount the caller hands over
		final PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
		// The amount is shown with two decimals, so 50 becomes 50.00.
		assertEquals("50.00", ((TextView) pay.findViewById(R.id.tv_balance)).getText().toString());
		// Alipay is the default way: the recharge is recorded with ZFFS_01 before the payment is
		// reported as failed.
		pay.findViewById(R.id.btn_recharge).performClick();
		awaitToast("支付失败");
		JsonObject recharge = backend.find("recharges", "member_id", "m10001");
		assertEquals("50.00", recharge.get("amount").getAsString());
		assertEquals("ZFFS_01", recharge.get("payment_way_key").getAsString());
		assertEquals("unpaid", recharge.get("status").getAsString());
		assertEquals("58.60", backend.find("assets", "member_id", "m10001").get("cash_balance").getAsString());

		// WeChat, its app being on the phone: the flow's prepay fields go to the WeChat stand-in, which pays nothing
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// Registers a package under the WeChat name with the shadow package manager, so the screen
		// finds the app installed.
		shadowOf(app.getPackageManager()).installPackage(wechat);
		((RadioButton) pay.findViewById(R.id.cb_weixin)).setChecked(true);
		Thread.sleep(1100); // the screen's buttons ignore a second tap within a second
		pay.findViewById(R.id.btn_recharge).performClick();
		// req is a private field of the screen, set when the prepay reply is handled, so it is
		// read by reflection once it is filled.
		Run.until("the request to WeChat", () -> ReflectionHelpers.getField(pay, "req") != null);
		PayReq req = ReflectionHelpers.getField(pay, "req");
		JsonObject byWeChat = backend.find("recharges", "payment_way_key", "ZFFS_02");
		// The prepay id sent to WeChat is the recharge's transaction number with wx in front; a
		// transaction number of 123 would give wx123.
		assertEquals("wx" + byWeChat.get("transaction_no").getAsString(), req.prepayId);
		assertEquals("unpaid", byWeChat.get("status").getAsString());
		// Neither attempt changed the member's cash balance.
		assertEquals("58.60", backend.find("assets", "member_id", "m10001").get("cash_balance").getAsString());
	}
}
