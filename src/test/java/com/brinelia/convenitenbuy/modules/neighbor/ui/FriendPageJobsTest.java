/*
 * Drives the community circle WebView screens under Robolectric and opens the very URLs the
 * WebView was given, to check page content and pick links. setUp starts the backend, signs member
 * m10001 in and locates the neighbourhood; tearDown stops the backend. lifeCircle opens the circle
 * screen once the area id is stored, toWorkCircle switches it through the title's popup, and
 * loaded reads the WebView's last URL from its shadow. The tests follow a post to its detail
 * screen, share it through the page's JavaScript interface, and check how the volume and back keys
 * treat the WebView history.
 */
package com.brinelia.convenitenbuy.modules.neighbor.ui;

import com.brinelia.convenitenbuy.Device;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.utils.BaseAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.backend.BackendServer;

/** The community's friend pages (web pages of the stand-in in the app's WebView screens) and sharing one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.DeviceGeocoder.class)
public class FriendPageJobsTest {

	/**
	 * Started for each test and stopped in tearDown.
	 */
	private BackendServer backend;

	@Before
	public void setUp() throws Exception {
		backend = Run.backend();
		Run.signIn(backend, "m10001", false);
		Neighbourhood.locate();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** What the WebView would be given for the address (the stand-in's page). */
	private static String fetch(String address) throws Exception {
		try (InputStream in = new URL(address).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// The loop ends when read returns -1 at end of stream; with a 4096-byte buffer, read
			// does not return 0.
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			// Decoded as UTF-8 so the page text compares equal to the Java string literals in the
			// tests.
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
	}

	private static String first(String regex, String text) {
		Matcher m = Pattern.compile(regex).matcher(text);
		// Fails with the pattern and the whole text when nothing matches; otherwise returns group
		// 1 of the first match, so every regex passed here needs one capturing group.
		assertTrue("no " + regex + " in " + text, m.find());
		return m.group(1);
	}

	private static String loaded(Activity screen) {
		// The shadow gives the last URL passed to loadUrl, not where the page later navigated.
		return shadowOf((WebView) screen.findViewById(R.id.m_webview)).getLastLoadedUrl();
	}

	/** The life circle, opened from the community page once the area is known. */
	private static BrowserCommunity_friendfirstActivity lifeCircle() throws Exception {
		NewCommunityFragment page = Neighbourhood.communityPage();
		// Polls until area_id is 330106; the first test asserts that the circle URL carries
		// exactly that area.
		Run.until("my area", () -> "330106".equals(com.brinelia.mobilelib.utils.CWSys.getSharedString("area_id")));
		page.getView().findViewById(R.id.disconver_toplin_1).performClick();
		return Run.next(BrowserCommunity_friendfirstActivity.class).setup().get();
	}

	/** The title's menu: the work circle. */
	private static void toWorkCircle(Activity circle) {
		circle.findViewById(R.id.tv_title).performClick();
		// The title tap shows a PopupWindow, and the application shadow returns the latest one.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.pop_commufriend_tv2).performClick();
	}

	@Test
	public void friendPagesOpenAPostAndShareIt() throws Exception {
		BrowserCommunity_friendfirstActivity circle = lifeCircle();
		assertEquals("生活圈", ((TextView) circle.findViewById(R.id.tv_title)).getText().toString());
		String life = loaded(circle);
		// startsWith, contains and endsWith pin mi to the front of the query, area_id to its
		// middle and cate to its end.
		assertTrue(life, life.startsWith(BaseAction.OPENAPI_HOST + "h5/c/community?mi=m10001&"));
		assertTrue(life, life.contains("&area_id=330106&") && life.endsWith("&cate=life"));
		assertTrue(fetch(life).contains("周六小区跳蚤市场"));

		// The title's menu switches the circle
		toWorkCircle(circle);
		assertEquals("工作圈", ((TextView) circle.findViewById(R.id.tv_title)).getText().toString());
		String work = loaded(circle);
		assertTrue(work, work.endsWith("&cate=work"));
		String posts = fetch(work);
		assertTrue(posts.contains("文三路附近拼车上班"));

		// A tap on a post opens it in the second-level screen
		String post = new URL(new URL(work), first("href=\"([^\"]*detail[^\"]*)\"", posts)).toString();
		// Invoked as a link tap would invoke it; the screen must start the second-level activity
		// with type community_second.
		shadowOf((WebView) circle.findViewById(R.id.m_webview)).getWebViewClient()
				.shouldOverrideUrlLoading((WebView) circle.findViewById(R.id.m_webview), post);
		BrowserCommunity_friendfirstWithoutNoRefreshActivity detail = Run
				.next(BrowserCommunity_friendfirstWithoutNoRefreshActivity.class).setup().get();
		assertEquals("community_second", detail.getIntent().getStringExtra("type"));
		assertEquals(post, loaded(detail));

		// The page's share button hands the post to the app, which shares it through the share sheet
		String html = fetch(post);
		String title = first("id=\"title\">([^<]*)<", html);
		String text = first("id=\"content\">([^<]*)<", html);
		// jsObj is the interface name the page's script calls; share is found by reflection and
		// made accessible because the test holds the object only as Object.
		Object js = shadowOf((WebView) detail.findViewById(R.id.m_webview)).getJavascriptInterface("jsObj");
		Method share = js.getClass().getMethod("share", String.class);
		share.setAccessible(true);
		share.invoke(js, "{\"title\":\"" + title + "\",\"desc\":\"" + text + "\",\"url\":\"" + post
				+ "\",\"thumbnailUrl\":\"\"}");
		Run.settle();
		// The share sheet dialog shows once Run.settle has returned.
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.btn_weixin_friend).performClick();
		ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
		Intent chooser = started.intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(title, send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared text is the content, a newline, then the post URL.
		assertEquals(text + "\n" + post, send.getStringExtra(Intent.EXTRA_TEXT));
		// The share sheet comes back done: the page says so
		shadowOf(detail).receiveResult(started.intent, Activity.RESULT_OK, null);
		assertEquals(" 分享成功啦", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCirclesVolumeKeyKeepsItBackGoesToTheCirclesEarlierPageThenCloses() throws Exception {
		BrowserCommunity_friendfirstActivity circle = lifeCircle();
		// the pages the WebView has shown: the life circle, then the work circle
		WebView web = (WebView) circle.findViewById(R.id.m_webview);
		// Both circle URLs are pushed into the shadow history, which leaves one page to go back
		// to.
		shadowOf(web).pushEntryToHistory(loaded(circle));
		toWorkCircle(circle);
		shadowOf(web).pushEntryToHistory(loaded(circle));

		// A volume key must leave the screen open.
		circle.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(circle.isFinishing());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		circle.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(circle.isFinishing());
		// The first back with history calls goBack once and keeps the screen.
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		circle.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// The second back finishes the screen.
		assertTrue(circle.isFinishing());
	}
}
