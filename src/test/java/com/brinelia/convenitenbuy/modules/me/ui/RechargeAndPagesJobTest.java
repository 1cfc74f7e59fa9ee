/*
 * Drives the recharge screen and several text pages of the me module. The recharge test signs in,
 * loads the member's asset record from the backend into the app, checks both amounts shown, then
 * taps each arrow and checks the activity each intent starts. The second test goes from the about
 * screen, then from the login screen's agreement link to the agreement page, and opens both
 * exchange pages. Each page is checked by its title in the shared title bar and by its body text.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.jump.MineJumpUtil;
import com.brinelia.convenitenbuy.modules.me.bean.AssetBean;
import com.brinelia.convenitenbuy.modules.me.ui.about.ExchangeProcessActivity;
import com.brinelia.convenitenbuy.modules.me.ui.about.ExchangeRulesActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RechargeAndPagesJobTest extends MeJobsBase {

	/**
	 * Casts the view found by id to TextView, so an id naming another kind of view fails with a
	 * ClassCastException.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The title bar's centre view comes from the library module's layout, so its id is taken from
	 * that module's R class.
	 */
	private static String title(Activity a) {
		return text(a, com.brinelia.mobilelib.R.id.title_center);
	}

	@Test
	public void rechargeShowsTheBalancesAndLeadsToBothRecharges() throws Exception {
		Run.signIn(backend, "m10001", false);
		// The asset record is put into the app before the activity is built, so the screen already
		// has it when it fills in the amounts.
		app.setAssetBean(new Gson().fromJson(backend.find("assets", "member_id", "m10001"), AssetBean.class));
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		assertEquals("20.00", text(recharge, R.id.tv_couponcount));
		assertEquals("58.60", text(recharge, R.id.tv_balance));

		recharge.findViewById(R.id.iv_arrow_coupon).performClick();
		// getNextStartedActivity takes the oldest recorded start off the queue, so each tap's
		// intent is read once and in order.
		assertEquals(CouponRechargeActivity.class.getName(),
				shadowOf(recharge).getNextStartedActivity().getComponent().getClassName());
		Thread.sleep(1050); // both arrows share one listener that ignores a tap within a second
		recharge.findViewById(R.id.iv_arrow_balance).performClick();
		Intent balance = shadowOf(recharge).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), balance.getComponent().getClassName());
		// The balance route carries the signed-in member's token as a serializable extra under
		// "usertoken".
		assertEquals("m10001", ((UserToken) balance.getSerializableExtra("usertoken")).getMember_id());
	}

	@Test
	public void aboutAgreementAndExchangePagesShowTheirText() throws Exception {
		MineJumpUtil.jumpToAboutActivity(0, app);
		AboutActivity about = Run.next(AboutActivity.class).setup().get();
		assertEquals("版本号v1.0", text(about, R.id.tv_version));

		MineJumpUtil.jumpToLoginActivity(0, app, 0, "");
		LoginAdminActivity login = Run.next(LoginAdminActivity.class).setup().get();
		// The login screen's second check text is the link to the user agreement.
		login.findViewById(R.id.c_check_tv2).performClick();
		UserAgreementActivity agreement = Run.next(UserAgreementActivity.class).setup().get();
		assertEquals(agreement.getString(R.string.user_agreement), title(agreement));
		// Only the opening of the agreement text is compared, so its long body is not pinned down.
		assertTrue(text(agreement, R.id.tv_user_agreement).startsWith("便利购用户协议"));

		ExchangeProcessActivity process = Robolectric.buildActivity(ExchangeProcessActivity.class).setup().get();
		assertEquals("兑换流程", title(process));
		// The exchange text is searched for under the whole decor view rather than in one view by
		// id.
		assertNotNull(Run.find(process.getWindow().getDecorView(), process.getString(R.string.exchange_process_text)));
		ExchangeRulesActivity rules = Robolectric.buildActivity(ExchangeRulesActivity.class).setup().get();
		assertEquals("兑换规则", title(rules));
		assertNotNull(Run.find(rules.getWindow().getDecorView(), rules.getString(R.string.exchange_rules_text)));
	}
}
