/*
 * Binds a Taobao member name to the signed-in member and then changes it, checking the backend
 * record, the app's user token and the EventBus event each time. A Listener on the default
 * EventBus keeps the name carried by each BingingTaobaoEventBean. bind types a name, taps bind,
 * checks that the confirm dialog repeats the name and submits it. awaitPanel waits until the bind
 * panel or the reset panel is visible. The listener is unregistered in finally so it does not stay
 * on the shared default bus after the test.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.modules.me.bean.BingingTaobaoEventBean;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TaobaoJobTest extends MeJobsBase {

	/** What the me tab hears of the binding. */
	public static class Listener {
		String name;

		public void onEvent(BingingTaobaoEventBean event) {
			// Each event overwrites the field, so after both binds it holds the changed name.
			name = event.getTaobaoname();
		}
	}

	private static void bind(BingingTaobaoActivity screen, String name) {
		((EditText) screen.findViewById(R.id.binging_edit)).setText(name);
		screen.findViewById(R.id.bingding_btn).performClick();
		// The confirm dialog must show the typed name before it is submitted.
		assertEquals(name, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pop_bingtaobao_name)).getText());
		ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
	}

	@Test
	public void bindATaobaoMemberNameThenChangeIt() throws Exception {
		Run.signIn(backend, "m10001", false);
		Listener meTab = new Listener();
		EventBus.getDefault().register(meTab);
		try {
			BingingTaobaoActivity screen = Robolectric.buildActivity(BingingTaobaoActivity.class).setup().get();
			// With no account bound yet, the bind panel is the one that becomes visible.
			awaitPanel(screen, R.id.binging_lin);
			// Tapping bind with the field empty only brings a toast asking for the name.
			screen.findViewById(R.id.bingding_btn).performClick();
			assertEquals("请输入淘宝会员名", Run.lastToast());

			bind(screen, "lin_xiao88");
			awaitToast("绑定成功！");
			JsonObject account = backend.find("external_accounts", "member_id", "m10001");
			assertEquals("lin_xiao88", account.get("account_no").getAsString());
			assertEquals("taobao", account.get("account_type_key").getAsString());
			// Success also updates the token cached in the app, not only the backend record.
			assertEquals("lin_xiao88", app.getUserToken().getAccount_no());
			assertEquals("lin_xiao88", meTab.name);
			// A successful bind finishes the screen, so a new instance is built for the change.
			assertTrue(screen.isFinishing());

			screen = Robolectric.buildActivity(BingingTaobaoActivity.class).setup().get();
			// With an account bound, the reset panel shows the bound name.
			awaitPanel(screen, R.id.reset_lin);
			assertEquals("lin_xiao88", ((TextView) screen.findViewById(R.id.taobaoname_tv)).getText().toString());
			// Reset asks for confirmation; once it is submitted, bind runs again on the same
			// screen.
			screen.findViewById(R.id.reset_btn).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
			bind(screen, "lin_xiao99");
			awaitToast("修改成功！");
			// The change updates the one record rather than adding a second.
			assertEquals(1, backend.findAll("external_accounts", "member_id", "m10001").size());
			assertEquals("lin_xiao99", backend.find("external_accounts", "member_id", "m10001").get("account_no").getAsString());
			assertEquals("lin_xiao99", app.getUserToken().getAccount_no());
			assertEquals("lin_xiao99", meTab.name);
		} finally {
			EventBus.getDefault().unregister(meTab);
		}
	}

	private static void awaitPanel(final BingingTaobaoActivity screen, final int id) throws Exception {
		Run.until("panel shown", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return screen.findViewById(id).getVisibility() == View.VISIBLE;
			}
		});
	}
}
