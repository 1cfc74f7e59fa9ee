/*
 * Tests SMS-code sign-in from the me tab against the test backend. openLogin opens the sign-in
 * screen and waits until the application holds an app token. askForCode then fills the phone
 * number, taps get code, and reads the code the backend recorded for that number. The first test
 * signs in and checks the stored session. The second walks through each refusal in order, sleeping
 * between taps so the click guard does not swallow them.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brinelia.convenitenbuy.MainActivity;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.jump.MineJumpUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends MeJobsBase {

	private static final String MOBILE = "13800000001";

	/** The sign-in screen as the me tab opens it, with the app token in hand. */
	private LoginAdminActivity openLogin() throws Exception {
		// Opens the sign-in screen as the me tab would, so the result it returns names the me tab
		// fragment.
		MineJumpUtil.jumpToLoginActivity(0, app, 0, MainActivity.CURRENT_FRAGMENT_TAG_ME);
		LoginAdminActivity login = Run.next(LoginAdminActivity.class).setup().get();
		// The screen fetches the app token on start. Waiting here makes that request finish before
		// any request is counted or sent.
		Run.until("app token", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return app.getAppToken() != null;
			}
		});
		return login;
	}

	/** Asks for a code and returns the one the SMS stand-in sent. */
	private String askForCode(LoginAdminActivity login) throws Exception {
		((EditText) login.findViewById(R.id.et_input)).setText(MOBILE);
		login.findViewById(R.id.getCode).performClick();
		Run.until("SMS code", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// Finding a sms_codes record for the mobile shows that the code request reached
				// the backend. The first test later sees the record gone once the code has been
				// used.
				return backend.find("sms_codes", "mobile", MOBILE) != null;
			}
		});
		// the sign-in button ignores a tap within a second of any earlier guarded tap
		Thread.sleep(1100);
		return backend.find("sms_codes", "mobile", MOBILE).get("code").getAsString();
	}

	@Test
	public void signInWithTheSmsCodeKeepsTheUserAndWhatBelongsToHim() throws Exception {
		final LoginAdminActivity login = openLogin();
		String code = askForCode(login);
		((EditText) login.findViewById(R.id.et_code)).setText(code);
		((CheckBox) login.findViewById(R.id.c_check)).setChecked(true);
		// The agreement box was checked first; without it sign-in is refused, as the second test
		// shows.
		login.findViewById(R.id.btn_login).performClick();

		// Sign-in goes on to load the user and consumer records. Both must be set before the
		// assertions below can read them.
		Run.until("user info", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return app.getUserInfo() != null && app.getConsumer() != null;
			}
		});
		JsonObject user = backend.find("users", "mobile", MOBILE);
		assertTrue(app.isLogin());
		assertEquals(user.get("user_token").getAsString(), app.getUserToken().getUser_token());
		assertEquals("m10001", app.getUserToken().getMember_id());
		assertEquals("小林", app.getConsumer().getNick_name());
		assertEquals("58.60", app.getAssetBean().getCash_balance());
		assertEquals(MOBILE, app.getUserInfo().getMobile());
		// the device was recorded, the code is used up, and the screen hands the me tab back
		assertEquals(1, backend.findAll("login_logs", "member_id", "m10001").size());
		assertNull(backend.find("sms_codes", "mobile", MOBILE));
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(MainActivity.CURRENT_FRAGMENT_TAG_ME, shadowOf(login).getResultIntent().getStringExtra("INTENT_VALUE"));
	}

	@Test
	public void signInRefusesEmptyOrMalformedPhoneMissingCodeUnreadAgreementAndWrongCode() throws Exception {
		LoginAdminActivity login = openLogin();
		EditText phone = (EditText) login.findViewById(R.id.et_input);
		EditText code = (EditText) login.findViewById(R.id.et_code);
		CheckBox agree = (CheckBox) login.findViewById(R.id.c_check);

		login.findViewById(R.id.getCode).performClick();
		assertEquals("手机号码不能为空", Run.lastToast());
		phone.setText("1380000");
		login.findViewById(R.id.getCode).performClick();
		assertEquals(login.getString(R.string.input_correct_phone), Run.lastToast());
		assertEquals(1, backend.requestCount()); // the app token only: no code was asked for

		String sent = askForCode(login);
		code.setText(sent);
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请确认阅读每天惠用户协议", Run.lastToast());

		agree.setChecked(true);
		code.setText("");
		// Each later tap waits past the one-second guard. Otherwise the tap is dropped and the
		// previous toast would still be showing.
		Thread.sleep(1100);
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("验证码不能为空", Run.lastToast());

		// Picks a code that is sure to differ from the one sent: if the sent code is all zeros,
		// all ones is used.
		code.setText(sent.equals("000000") ? "111111" : "000000");
		Thread.sleep(1100);
		login.findViewById(R.id.btn_login).performClick();
		// Only the backend can refuse a well-formed wrong code, so this toast arrives later and is
		// awaited rather than read at once.
		awaitToast("验证码错误");
		assertFalse(app.isLogin());
		assertNull(app.getUserToken());
		assertFalse(login.isFinishing());
	}
}
