package com.brinelia.convenitenbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.mobilelib.utils.MTHSys;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import standin.backend.BackendServer;

/** A newer version is offered, downloaded, and opened for install when it is there. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	private BackendServer backend;
	private BrineLiaApplication app;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		backend = Run.backend();
		app = (BrineLiaApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	private void release(int versionCode) {
		JsonObject v = new JsonObject();
		v.addProperty("package_name", app.getPackageName());
		v.addProperty("version_code", versionCode);
		v.addProperty("version_name", "1." + versionCode);
		v.addProperty("download_path", "files/convenitenbuy.apk");
		v.addProperty("update_content", "更快的首页");
		backend.insert("versions", v);
	}

	/** Opens the main screen; its update offer once its first replies are in (null: none). */
	private AlertDialog offer() throws InterruptedException {
		// Counting from the requests already served ties the wait to this screen's own requests.
		int before = backend.requestCount();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// the version is asked first; the home feed's requests follow
		Run.until("the first replies", () -> backend.requestCount() >= before + 4);
		// The sleep lets replies still on the request threads post to the main looper, and the
		// short clock run lets them raise a dialog.
		Thread.sleep(300);
		Run.clock(100);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// A dialog that is not showing counts as no offer.
		return d != null && d.isShowing() ? d : null;
	}

	@Test
	public void aNewerVersionIsDownloadedAndOpenedForInstallWhenItIsThere() throws Exception {
		release(2);
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		AlertDialog offer = offer();
		assertTrue(shadowOf(offer).getMessage().toString().contains("更快的首页"));

		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Run.clock(10);
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(CompleteService.class.getName(), download.getComponent().getClassName());
		String url = "http://127.0.0.1:" + Integer.getInteger("backend.port") + "/files/convenitenbuy.apk";
		assertEquals(url, download.getStringExtra("downloadurl"));
		// Robolectric does not run a started service by itself, so it is built and given a start
		// command here.
		Robolectric.buildService(CompleteService.class, download).create().startCommand(0, 1);
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager downloads = shadowOf(dm);
		assertEquals(1, downloads.getRequestCount());
		// The id is read back from shared preferences under CompleteService.DOWNLOAD_ID; the
		// default -1 would match no request.
		long id = MTHSys.getSharedLong(CompleteService.DOWNLOAD_ID, -1);
		DownloadManager.Request request = downloads.getRequest(id);
		assertEquals(url, shadowOf(request).getUri().toString());

		// still downloading: nothing to install yet
		Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
		shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
		new CompleteReceiver().onReceive(app, complete);
		assertNull(shadowOf(app).getNextStartedActivity());
		// another download completing is not the update
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		new CompleteReceiver().onReceive(app, new Intent(complete).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 7));
		assertNull(shadowOf(app).getNextStartedActivity());

		// the manifest's receiver hears the download manager
		app.sendBroadcast(complete);
		Run.clock(10);
		// Broadcasting through the application reaches the receiver declared in the manifest,
		// unlike the direct onReceive calls above.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(CompleteService.APK_MIME_TYPE, install.getType());
		assertTrue(install.getData().toString().endsWith("/" + id));
	}

	@Test
	public void theSameVersionOffersNothingAndTurningTheOfferDownLeaves() throws Exception {
		// With only the sample records, no offer dialog is showing.
		assertNull(offer());

		// Version 3 is newer, so opening MainActivity again shows an offer to turn down.
		release(3);
		offer().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Run.clock(10);
		assertTrue(main.isFinishing());
	}
}
