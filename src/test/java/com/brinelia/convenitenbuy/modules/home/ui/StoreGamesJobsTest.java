/*
 * Checks a store's games against a fresh backend. Before each test the member is signed in and the
 * app is given a 200.00 balance, so the pay dialog's balance check passes, while the backend keeps
 * the member's own balance. The first test joins the shake game from the store's activity list and
 * pays with the password. It then opens the shake screen with an accelerometer added, shakes it,
 * and sees the prize dialog and the won play in the member's list. The second test opens a timed
 * draw, buys three shares, and reopens the draw to see the counts and the ticket range change.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import static com.brinelia.convenitenbuy.Run.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.modules.me.bean.AssetBean;
import com.brinelia.convenitenbuy.widget.password.GridPasswordView;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;

import standin.backend.BackendServer;

/** Store games: a store's one-yuan draws, paying ¥1 from the balance, the shake game and its prize. */
@RunWith(RobolectricTestRunner.class)
public class StoreGamesJobsTest {

	private BackendServer backend;
	private BrineLiaApplication app;

	@Before
	public void setUp() throws Exception {
		backend = Run.backend();
		app = Run.signIn(backend, "m10001", true);
		// the balance the wallet page keeps
		app.setAssetBean(new Gson().fromJson("{\"cash_balance\":\"200.00\"}", AssetBean.class));
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void paysForTheShakeGameAndWinsWhatTheDrawGives() throws Exception {
		// as ConvenientStoreDetailActivity's 一元抽奖 row starts it
		Intent intent = new Intent(app, ConvenStorDetaactivityActivity.class);
		intent.putExtra("storeId", "s3101");
		intent.putExtra("storename", "林家便利店");
		ConvenStorDetaactivityActivity store = Robolectric.buildActivity(ConvenStorDetaactivityActivity.class, intent)
				.setup().get();
		final ListView games = (ListView) store.findViewById(R.id.oneyuanbuy_listView);
		// Four adapter rows for this store's activities, with the shake game's row at position 0.
		until("the stand-in's replies", () -> games.getAdapter().getCount() == 4);

		// the shake game's row, then 参与 and the payment password
		games.getAdapter().getView(0, null, games).findViewById(R.id.item_stoact_two).performClick();
		Dialog join = ShadowDialog.getLatestDialog();
		Thread.sleep(1100); // Util.isFastClick
		join.findViewById(R.id.dia_storeacitivity_check).performClick();
		((GridPasswordView) ShadowDialog.getLatestDialog().findViewById(R.id.gpv_normal)).setPassword("123456");
		// The shake screen being started is the sign that the payment went through.
		until("the stand-in's replies", () -> shadowOf(store).peekNextStartedActivity() != null);
		// The backend balance fell by the one yuan paid: 58.60 - 1.00 = 57.60. The app's 200.00 is
		// not the figure that was charged.
		assertEquals("57.60", backend.find("assets", "member_id", "m10001").get("cash_balance").getAsString());

		// The controller is taken before setup so the accelerometer is registered with the sensor
		// manager before setup runs the screen's lifecycle.
		ActivityController<Storeactivity_YYYActivity> c = Run.next(Storeactivity_YYYActivity.class);
		SensorManager sensors = (SensorManager) c.get().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		final Storeactivity_YYYActivity shake = c.setup().get();
		final TextView luck = (TextView) shake.findViewById(R.id.yyy_luck_tv);
		// The luck text is filled in only once the draw's reply has come.
		until("the stand-in's replies", () -> luck.getText().length() > 0);
		assertEquals("蛇", luck.getText().toString()); // the draw's winning code 5

		// the phone at rest, then shaken 80 ms later
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// The events carry timestamps 1 and 2, and the main looper is idled 80 ms between them, so
		// the two readings also arrive apart in main-thread time.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 0f, 9.8f}).setTimestamp(1).build());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(80));
		// From rest at (0, 0, 9.8) to (25, 25, -15): a change of 25, 25 and -24.8 on the three
		// axes, meant to count as the shake.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] {25f, 25f, -15f}).setTimestamp(2).build());
		// Two seconds of main-looper time let delayed work posted after the shake run before the
		// result dialog is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Dialog result = ShadowDialog.getLatestDialog();
		assertEquals("恭喜你中奖了！", ((TextView) result.findViewById(R.id.dia_yyy_tv)).getText().toString());
		// The backend records the won play as a process with status win.
		until("the stand-in's replies", () -> backend.find("promo_ld_processes", "activity_id", "ld1", "status", "win") != null);

		// 我的参与: the won play (after the scratch card's) reads 已中奖
		StoreactivityMineActivity mine = Robolectric.buildActivity(StoreactivityMineActivity.class).setup().get();
		final ListView plays = (ListView) mine.findViewById(R.id.oyb_mine_listview);
		// The adapter count includes header and footer views, so the wait is for two plays plus
		// those.
		until("the stand-in's replies", () -> plays.getAdapter().getCount() == 2 + plays.getHeaderViewsCount() + plays.getFooterViewsCount());
		// Position headerCount + 1 is the second play: the shake game, played after the scratch
		// card's.
		android.view.View won = plays.getAdapter().getView(plays.getHeaderViewsCount() + 1, null, plays);
		assertEquals("摇一摇赢可乐", ((TextView) won.findViewById(R.id.oyb_mine_title)).getText().toString());
		assertEquals("已中奖", ((TextView) won.findViewById(R.id.oyb_mine_status)).getText().toString());
	}

	@Test
	public void aTimedDrawShowsWhoJoinedAndWhoIsStillNeeded() throws Exception {
		// as the store's 定时开 row starts it
		Intent intent = new Intent(app, Storeactivity_DSKActivity.class);
		intent.putExtra("activity_id", "ld3");
		intent.putExtra("stores_id", "s3101");
		intent.putExtra("stores_name", "林家便利店");
		final Storeactivity_DSKActivity draw = Robolectric.buildActivity(Storeactivity_DSKActivity.class, intent).setup().get();
		// 6 joined and 14 still needed: a draw of 20 places.
		until("the stand-in's replies", () -> "已参与6人".equals(PromoScreens.text(draw, R.id.dsk_person)));
		assertEquals("还差14人", PromoScreens.text(draw, R.id.dsk_min_person));

		// three shares from the balance
		((TextView) draw.findViewById(R.id.dsk_img_num)).setText("3");
		draw.findViewById(R.id.dsk_tv_add).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dia_storeacitivity_check).performClick();
		((GridPasswordView) ShadowDialog.getLatestDialog().findViewById(R.id.gpv_normal)).setPassword("123456");
		// The draw screen finishes once the purchase succeeds.
		until("the stand-in's replies", draw::isFinishing);

		// opened again: nine joined, eleven still needed, and the tickets with the player's nickname
		final Storeactivity_DSKActivity again = Robolectric.buildActivity(Storeactivity_DSKActivity.class, intent).setup().get();
		final ListView tickets = (ListView) again.findViewById(R.id.oneyuanbuy_detail_listview);
		until("the stand-in's replies", () -> "已参与9人".equals(PromoScreens.text(again, R.id.dsk_person))
				&& tickets.getAdapter().getCount() > tickets.getHeaderViewsCount() + tickets.getFooterViewsCount());
		assertEquals("还差11人", PromoScreens.text(again, R.id.dsk_min_person));
		// The first row after the headers is the new purchase. Its single ticket range, 10000007
		// to 10000009, covers the three shares.
		android.view.View row = tickets.getAdapter().getView(tickets.getHeaderViewsCount(), null, tickets);
		assertEquals("10000007-10000009", ((TextView) row.findViewById(R.id.oyb_item_details_no)).getText().toString());
		// The player's phone number is shown masked, with the nickname in brackets.
		assertEquals("138****0001(小林)", ((TextView) row.findViewById(R.id.oyb_item_details_name)).getText().toString());
	}
}
