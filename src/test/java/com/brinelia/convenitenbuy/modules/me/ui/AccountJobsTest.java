/*
 * Checks the member's account screens against the backend held by MeJobsBase, with the member
 * signed in at the start of each test. Each edit follows one pattern: click the row, fill the
 * dialog, wheel picker or popup it opens, then confirm. awaitSaved then polls until the backend's
 * consumers record holds the value and the screen shows it. The first test edits every profile
 * field in turn and uploads an avatar through the pick and crop intents. The second saves a
 * life-circle address from the region picker, and the third checks that day 31 is cut back to
 * February's length.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.jump.MineJumpUtil;
import com.brinelia.convenitenbuy.widget.wheelview.WheelView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Year;
import java.time.YearMonth;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends MeJobsBase {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private JsonObject consumer() {
		return backend.find("consumers", "member_id", "m10001");
	}

	/** Waits until the stand-in's consumer record has the field's value and the screen shows it again. */
	private void awaitSaved(final AccountActivity screen, final String field, final String value, final int view,
			final String shown) throws Exception {
		Run.until(field + " saved and shown", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// Both sides are checked, so a value that is saved but not yet redrawn, or drawn
				// but not yet saved, keeps the wait going.
				return value.equals(consumer().get(field).getAsString()) && shown.equals(text(screen, view));
			}
		});
		Thread.sleep(1050); // the rows ignore a tap within a second of the last one
	}

	/** Types into the edit dialog that the row opened and confirms it. */
	private static void edit(String value) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_name)).setText(value);
		// The confirm button is found by its label text in the dialog's window, not by an id.
		Run.tap(dialog.getWindow().getDecorView(), dialog.getContext().getString(R.string.confirm));
	}

	private PopupWindow popup() {
		// The latest popup window the app has shown; the birthday and region pickers appear there.
		return shadowOf(app).getLatestPopupWindow();
	}

	@Test
	public void editTheAccountAndSeeItSavedAndShownAgain() throws Exception {
		Run.signIn(backend, "m10001", false);
		MineJumpUtil.jumpToAccountActivity(0, app);
		AccountActivity screen = Run.next(AccountActivity.class).setup().get();
		assertEquals("小林", text(screen, R.id.tv_nickname));
		assertEquals("女", text(screen, R.id.tv_usersex));
		assertEquals("浙江省,杭州市,西湖区", text(screen, R.id.tv_user_address));
		assertEquals("13800000001", text(screen, R.id.tv_mobile));

		screen.findViewById(R.id.ly_nick_name).performClick();
		// Typed with a space and a full-width exclamation mark; the saved and shown nickname has
		// both removed.
		edit("林 小晓！");
		awaitSaved(screen, "nick_name", "林小晓", R.id.tv_nickname, "林小晓");

		screen.findViewById(R.id.ly_permission).performClick();
		edit("林晓晓");
		awaitSaved(screen, "full_name", "林晓晓", R.id.tv_permission, "林晓晓");

		screen.findViewById(R.id.ly_sex).performClick();
		ListView sexes = Run.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		// The sex list's first row is 男, which is saved as the key XBDM_01.
		assertEquals("男", ((TextView) sexes.getAdapter().getView(0, null, sexes)).getText().toString());
		sexes.performItemClick(sexes.getAdapter().getView(0, null, sexes), 0, 0);
		awaitSaved(screen, "sex_key", "XBDM_01", R.id.tv_usersex, "男");

		screen.findViewById(R.id.ly_code).performClick();
		// The birthday picker is confirmed without moving it, so whatever date it then shows is
		// read back and expected to be saved.
		Run.tap(popup().getContentView(), screen.getString(R.string.confirm));
		String birthday = text(screen, R.id.tv_brithday);
		awaitSaved(screen, "birthday", birthday, R.id.tv_brithday, birthday);

		// region: 广东省 深圳市 南山区 on the three wheels
		screen.findViewById(R.id.ly_address).performClick();
		View picker = popup().getContentView();
		((WheelView) picker.findViewById(R.id.date_wheelView)).setCurrentItem(3);
		((WheelView) picker.findViewById(R.id.periodTime_wheelView)).setCurrentItem(1);
		((WheelView) picker.findViewById(R.id.time_wheelView)).setCurrentItem(2);
		picker.findViewById(R.id.btn_confirm).performClick();
		// Wheel positions 3, 1 and 2 pick the region that is saved as area id 440305.
		awaitSaved(screen, "area_id", "440305", R.id.tv_user_address, "广东省,深圳市,南山区");

		screen.findViewById(R.id.ly_address_info).performClick();
		edit("深南大道1号");
		awaitSaved(screen, "address", "深南大道1号", R.id.tv_user_address_info, "深南大道1号");

		// avatar: picked from the album, cropped, uploaded to the file service, saved on the profile
		screen.findViewById(R.id.ly_user_photo).performClick();
		Run.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.photo_album));
		// Choosing the album starts an ACTION_PICK for a result, and the test answers it with a
		// media content URI.
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// The picked image leads to a crop request, whose result carries a 150 by 150 bitmap in
		// the data extra.
		Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		Run.until("avatar saved", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// The avatar path is replaced by a doc id from the file service, so the poll waits
				// for the doc- prefix.
				return consumer().get("head_pic_path").getAsString().startsWith("doc-");
			}
		});
		JsonObject doc = backend.find("docs", "doc_id", consumer().get("head_pic_path").getAsString());
		// The uploaded file is stored under the community category and is not empty.
		assertEquals("oss_community", doc.get("category").getAsString());
		assertTrue(doc.get("size").getAsInt() > 0);
		// everything else stayed as saved before
		assertEquals("林小晓", consumer().get("nick_name").getAsString());
		assertEquals("深南大道1号", consumer().get("address").getAsString());
	}

	@Test
	public void aCircleAddressTakesARegionFromThePickerAndIsSaved() throws Exception {
		Run.signIn(backend, "m10001", false);
		Intent intent = new Intent(app, AddCricleAddress.class).putExtra("type", "生活圈").putExtra("add", "")
				.putExtra("aid", "");
		AddCricleAddress screen = Robolectric.buildActivity(AddCricleAddress.class, intent).setup().get();
		View save = screen.findViewById(com.brinelia.mobilelib.R.id.button_right);
		save.performClick();
		// Saving before a region is picked is refused with the toast asking for province, city and
		// district.
		assertEquals("请选择省市区", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.tv_province).performClick();
		View picker = popup().getContentView();
		((WheelView) picker.findViewById(R.id.date_wheelView)).setCurrentItem(1);
		((WheelView) picker.findViewById(R.id.periodTime_wheelView)).setCurrentItem(1);
		((WheelView) picker.findViewById(R.id.time_wheelView)).setCurrentItem(0);
		picker.findViewById(R.id.btn_confirm).performClick();
		// Wheel positions 1, 1 and 0 give this region, whose id 330203 is checked after the save.
		assertEquals("浙江省,宁波市,海曙区", text(screen, R.id.tv_province));
		((EditText) screen.findViewById(R.id.et_info)).setText("中山西路2号");
		Thread.sleep(1050); // the save button ignores a tap within a second
		save.performClick();
		awaitToast(screen.getString(R.string.update_success));
		// The region is saved as its district id in life_circle, and the street text in
		// life_circle_address.
		assertEquals("330203", consumer().get("life_circle").getAsString());
		assertEquals("中山西路2号", consumer().get("life_circle_address").getAsString());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aBirthdayOnThe31stMovedToFebruaryIsSavedAsARealDate() throws Exception {
		Run.signIn(backend, "m10001", false);
		MineJumpUtil.jumpToAccountActivity(0, app);
		AccountActivity screen = Run.next(AccountActivity.class).setup().get();
		// last year, day 31, then February on the month wheel
		screen.findViewById(R.id.ly_code).performClick();
		View picker = popup().getContentView();
		((WheelView) picker.findViewById(R.id.date_wheelView)).setCurrentItem(1);
		((WheelView) picker.findViewById(R.id.time_wheelView)).setCurrentItem(30);
		((WheelView) picker.findViewById(R.id.periodTime_wheelView)).setCurrentItem(1);
		// The wheels now hold last year, day 31 and then February, set in that order, so the
		// confirmed day must be cut back to fit February.
		picker.findViewById(R.id.btn_confirm).performClick();
		int year = Year.now().getValue() - 1;
		// The expected day is February's length in that year, 28 or 29 in a leap year, so the
		// string never reads 02-31.
		String birthday = year + "-02-" + YearMonth.of(year, 2).lengthOfMonth();
		assertEquals(birthday, text(screen, R.id.tv_brithday));
		awaitSaved(screen, "birthday", birthday, R.id.tv_brithday, birthday);
	}
}
