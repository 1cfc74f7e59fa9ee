/*
 * Tests FreeScanActivity, which scans a store's code to claim free goods, with a signed-in MEMBER
 * and a camera code supplied by WalletTestSupport. In the claim test the confirm dialog appears
 * after the spinner; confirming ends with the screen finishing. The backend then holds an
 * orderFreeGet record with the member, store id and store name, and LLMOrderActivity has been
 * started. The second test clears the user token and expects the screen to finish during create,
 * with a failure toast and no order. tearDown clears the camera and then stops the backend.
 */
package com.brinelia.convenitenbuy.activity;

import static com.brinelia.convenitenbuy.modules.wallet.ui.WalletTestSupport.MEMBER;
import static com.brinelia.convenitenbuy.Run.until;
import static com.brinelia.convenitenbuy.modules.wallet.ui.WalletTestSupport.click;
import static com.brinelia.convenitenbuy.Run.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.modules.me.ui.LLMOrderActivity;
import com.brinelia.convenitenbuy.modules.wallet.ui.WalletTestSupport;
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

/**
 * GraphicsMode NATIVE makes Robolectric draw with real graphics instead of its legacy stubs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeScanJobTest {

	private BackendServer backend;

	@Before
	public void setUp() throws Exception {
		backend = Run.backend();
		// Every test starts signed in as MEMBER; the token test undoes this itself before building
		// the screen.
		Run.signIn(backend, MEMBER, true);
	}

	@After
	public void tearDown() {
		// Undoes showToCamera so the next test starts with no code in view.
		WalletTestSupport.clearCamera();
		backend.stop();
	}

	@Test
	public void scanAStoresCodeToClaimTheFreeGoods() throws Exception {
		// as the free-goods page (Browser_llmActivity) opens it
		WalletTestSupport.showToCamera("s30001");
		// The extras match what the free-goods page passes: goods code, picture URL and amount.
		// setup() runs create, start and resume, so scanning begins.
		final FreeScanActivity scan = Robolectric.buildActivity(FreeScanActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FreeScanActivity.class)
						.putExtra("goods_code", "FG4001").putExtra("goods_url", "http://127.0.0.1/goods/FG4001.png")
						.putExtra("amount", "1")).setup().get();
		// the spinner shows first; the question follows once the store's name is in
		until("the store's question", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn) != null);
		// The question dialog is the latest one; the spinner shown before it is not the one
		// clicked.
		Dialog ask = ShadowDialog.getLatestDialog();
		click(ask.findViewById(R.id.confirm_btn));
		// A successful claim finishes the screen, so isFinishing is the signal that the claim is
		// done.
		until("the claim", scan::isFinishing);
		assertEquals("领取成功", lastToast());
		Intent orders = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(orders);
		assertEquals(LLMOrderActivity.class.getName(), orders.getComponent().getClassName());
		// The stored order must carry the member, the scanned store id and the store name that
		// goes with that id.
		JsonObject claim = backend.find("orderFreeGet", "goods_code", "FG4001");
		assertEquals(MEMBER, claim.get("member_id").getAsString());
		assertEquals("s30001", claim.get("recommend_stores_id").getAsString());
		assertEquals("邻里便利店(东门店)", claim.get("stores_name").getAsString());
	}

	@Test
	public void withoutTheUsersTokenTheScreenClosesBeforeAnythingIsScanned() throws Exception {
		((BrineLiaApplication) RuntimeEnvironment.getApplication()).setUserToken(null);
		// a screen finished while it is created goes on to its end, not to its scanner
		FreeScanActivity scan = Robolectric.buildActivity(FreeScanActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FreeScanActivity.class)
						.putExtra("goods_code", "FG4001")).create().get();
		// With no token the screen finishes inside onCreate and shows the failure toast.
		assertTrue(scan.isFinishing());
		assertEquals("验证失败", lastToast());
		// A null result shows that no free-get order reached the backend.
		assertNull(backend.find("orderFreeGet", "goods_code", "FG4001"));
	}
}
