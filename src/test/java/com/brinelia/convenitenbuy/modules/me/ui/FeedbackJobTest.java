/*
 * Drives the feedback screen end to end under Robolectric: a signed-in member picks two pictures
 * from the album, removes one in the photo viewer, submits text, and the test then checks what the
 * backend stored. MediaImages answers the album's media query from the static PATHS list that
 * picture fills. PATHS is therefore cleared first, and the provider is registered only after the
 * pictures are written. Each screen hop is done by hand: the started intent is read from the
 * shadow, the next activity is built from it, and its result is fed back with receiveResult.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.activity.SelectPhotoActivity;
import com.brinelia.convenitenbuy.jump.MineJumpUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest extends MeJobsBase {

	/** The phone's picture store, holding the pictures the test writes. */
	public static class MediaImages extends ContentProvider {
		/**
		 * Static, so it is shared by every provider instance and by the test, and it outlives a
		 * single test. The test clears it before adding pictures; otherwise files from an earlier
		 * test in the same JVM would also be listed.
		 */
		static final List<String> PATHS = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Ignores uri, projection, selection and order: every query gets one _data column with
			// one row per path, in insertion order, so the album sees exactly the files picture
			// wrote.
			MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
			for (String path : PATHS) {
				cursor.addRow(new Object[]{path});
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Writes a 40 by 40 PNG into dir, registers its absolute path with MediaImages and returns
	 * that path. The file is real, so screens that read the path from disk find it.
	 */
	private String picture(File dir, String name) throws Exception {
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		MediaImages.PATHS.add(file.getAbsolutePath());
		return file.getAbsolutePath();
	}

	private static View rightButton(Activity a) {
		// The right button of the title bar from the mobile library; here it is the confirm action
		// of both the picker and the photo viewer.
		return a.findViewById(com.brinelia.mobilelib.R.id.button_right);
	}

	@Test
	public void feedbackWithPhotosPickedFromTheAlbum() throws Exception {
		Run.signIn(backend, "m10001", false);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File album = new File(app.getFilesDir(), "DCIM");
		album.mkdirs();
		MediaImages.PATHS.clear();
		String first = picture(album, "a.png");
		picture(album, "b.png");
		// Registered under the authority media only after both files exist, so the first album
		// query already returns two rows.
		Robolectric.setupContentProvider(MediaImages.class, "media");

		MineJumpUtil.jumpToFeedBackActivity(app);
		FeedBackActivity feedback = Run.next(FeedBackActivity.class).setup().get();
		EditText phone = (EditText) feedback.findViewById(R.id.et_phone);
		// The phone field is filled from the signed-in member's record and locked against editing.
		assertEquals("13800000001", phone.getText().toString());
		assertFalse(phone.isEnabled());

		// the add tile, then the album
		RecyclerView photos = (RecyclerView) feedback.findViewById(R.id.id_recyclerview_horizontal);
		// Child 0 of the horizontal list is the add tile while no picture is chosen. Tapping it
		// opens a dialog, whose album entry is then tapped by its text.
		photos.getChildAt(0).performClick();
		Run.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				feedback.getString(R.string.photo_album));
		Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
		final SelectPhotoActivity select = Robolectric.buildActivity(SelectPhotoActivity.class, pick).setup().get();
		final GridView grid = (GridView) select.findViewById(R.id.gv_gridView);
		// The grid adapter may be set after the screen starts, so the test waits until it exists
		// and lists both written pictures.
		Run.until("the album", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return grid.getAdapter() != null && grid.getAdapter().getCount() == 2;
			}
		});
		ListAdapter pictures = grid.getAdapter();
		for (int i = 0; i < 2; i++) {
			// Builds each row's view fresh and taps its image; the loop selects both pictures.
			pictures.getView(i, null, grid).findViewById(R.id.iv_item_image).performClick();
		}
		rightButton(select).performClick();
		assertTrue(select.isFinishing());
		// Hands the picker's result back to the feedback screen with the same intent it started,
		// as the system would.
		shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		assertEquals(3, photos.getAdapter().getItemCount()); // two pictures and the add tile

		// the first picture, seen large and deleted
		feedback.onitemClick(0);
		// Tapping position 0 started the viewer for a result; the viewer is built from that
		// intent.
		Intent view = shadowOf(feedback).getNextStartedActivityForResult().intent;
		PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, view).setup().get();
		rightButton(viewer).performClick();
		viewer.findViewById(com.brinelia.mobilelib.R.id.title_bar_left).performClick();
		assertEquals(PhotoViewActivity.PHOTOVIEW_RESULT_CODE, shadowOf(viewer).getResultCode());
		// the album lists b.png first, so a.png is left
		assertEquals(first, shadowOf(viewer).getResultIntent().getStringArrayListExtra("INTENT_VALUE").get(0));
		shadowOf(feedback).receiveResult(view, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
		// One picture and the add tile remain.
		assertEquals(2, photos.getAdapter().getItemCount());

		((EditText) feedback.findViewById(R.id.et_content)).setText("希望多进些鲜牛奶");
		feedback.findViewById(R.id.btn_confirm).performClick();
		awaitToast(feedback.getString(R.string.advice_success));
		JsonObject sent = backend.find("feedbacks", "member_id", "m10001");
		assertEquals("希望多进些鲜牛奶", sent.get("desc1").getAsString());
		assertEquals("13800000001", sent.get("contact").getAsString());
		String attachment = sent.get("attachment").getAsString();
		// The attachment field holds the id of the uploaded document. The next check shows that
		// exactly one docs record was stored under that id.
		assertTrue(attachment, attachment.matches("doc-[0-9a-f]+"));
		assertEquals(1, backend.findAll("docs", "doc_id", attachment).size());
		assertTrue(feedback.isFinishing());
	}
}
