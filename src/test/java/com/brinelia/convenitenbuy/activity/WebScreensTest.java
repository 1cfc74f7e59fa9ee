/*
 * Opens each web-backed screen with an Intent that carries url, title and optional extras. It then
 * plays the page's side by calling methods of the jsObj bridge through reflection, and by calling
 * the WebView's chrome and view clients directly. Outcomes are read from Robolectric shadows: the
 * last URL loaded, the next activity started, the latest dialog, and the clipboard. Sign-in,
 * device location, app token and the static default store of BrineLiaApplication are set before
 * the screens that read them are opened. setUp resets LoginAdminActivity.isshow, and tearDown
 * stops the backend.
 */
package com.brinelia.convenitenbuy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.brinelia.convenitenbuy.Device;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.bean.PayBean;
import com.brinelia.convenitenbuy.imlife.activity.ChatActivity;
import com.brinelia.convenitenbuy.modules.home.ui.ConvenientStoreDetailActivity;
import com.brinelia.convenitenbuy.modules.home.ui.HPTCreatActivity;
import com.brinelia.convenitenbuy.modules.home.ui.HPTJoinActivity;
import com.brinelia.convenitenbuy.modules.home.ui.PayPhoneRechargActivity;
import com.brinelia.convenitenbuy.modules.me.ui.LoginAdminActivity;
import com.brinelia.convenitenbuy.modules.me.ui.ShareApplicationActivity;
import com.brinelia.convenitenbuy.utils.BaseAction;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.Arrays;

import standin.backend.BackendServer;

/**
 * The web screens load their address (from the setting) and each bridge method the page
 * calls (jsObj.*) does its work: open a screen, share, locate, pay, chat, close.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.DeviceGeocoder.class)
public class WebScreensTest {

	private BackendServer backend;
	private BrineLiaApplication app;

	@Before
	public void setUp() throws Exception {
		backend = Run.backend();
		app = (BrineLiaApplication) RuntimeEnvironment.getApplication();
		LoginAdminActivity.isshow = false;
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/**
	 * Builds and sets up a screen whose intent holds url and title, plus extras given as key/value
	 * pairs. A Boolean value is put as a boolean extra and any other value is cast to String, so
	 * another type throws ClassCastException; an unpaired trailing key is skipped because the loop
	 * stops when i + 1 reaches the end. Example: open(X, u, t, "type", "payback", "issecond",
	 * true) adds type as a String and issecond as a boolean.
	 */
	private static <T extends Activity> T open(Class<T> screen, String url, String title, Object... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("url", url)
				.putExtra("title", title);
		for (int i = 0; i + 1 < extras.length; i += 2) {
			if (extras[i + 1] instanceof Boolean) {
				intent.putExtra((String) extras[i], (Boolean) extras[i + 1]);
			} else {
				intent.putExtra((String) extras[i], (String) extras[i + 1]);
			}
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static WebView page(Activity a) {
		return (WebView) a.findViewById(R.id.m_webview);
	}

	/**
	 * The URL last passed to loadUrl on the screen's m_webview, including the javascript: URLs the
	 * bridge uses to answer the page.
	 */
	private static String loaded(Activity a) {
		return shadowOf(page(a)).getLastLoadedUrl();
	}

	/** The page calls a method of the screen's bridge (only those marked for JavaScript can be called). */
	private static void js(Activity a, String method, String... args) throws Exception {
		// The object the screen registered with addJavascriptInterface under the name jsObj.
		Object bridge = shadowOf(page(a)).getJavascriptInterface("jsObj");
		Class<?>[] types = new Class<?>[args.length];
		// Every argument is a String, so getMethod finds the overload with that many String
		// parameters; bridge methods with other parameter types cannot be reached this way.
		Arrays.fill(types, String.class);
		Method m = bridge.getClass().getMethod(method, types);
		assertNotNull(method + " is not open to the page", m.getAnnotation(JavascriptInterface.class));
		// Lets the call go through even when the bridge's class is not public, as getMethod only
		// finds public methods.
		m.setAccessible(true);
		m.invoke(bridge, (Object[]) args);
		// Run.clock(10) lets work that the bridge posted to the main thread run before the caller
		// checks.
		Run.clock(10);
	}

	/**
	 * Takes the next started activity off the queue, so each call consumes one intent; returns
	 * null when nothing was started.
	 */
	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Also consumes the intent, so the caller's next check looks at a later start.
	 */
	private static void opens(Activity a, Class<?> screen) {
		Intent i = next(a);
		assertNotNull("nothing opened, " + screen.getSimpleName() + " expected", i);
		assertEquals(screen.getName(), i.getComponent().getClassName());
	}

	/** Picks a platform in the share dialog: the share sheet opens with the page's text and link. */
	private static String shareTo(Activity a, int platform) {
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		share.findViewById(platform).performClick();
		// The platform button starts a chooser for a result; its EXTRA_INTENT is the ACTION_SEND
		// whose EXTRA_TEXT is returned for the caller to check.
		Intent sheet = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
		Intent send = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	/**
	 * Chat payload: chat_id becomes the userId extra of ChatActivity.
	 */
	private static final String CHAT = "{\"chat_id\":\"store-s2001\",\"title\":\"便利购文三路店\",\"head_pic_path\":\"\"}";
	/**
	 * Share payload; its desc and url are expected to reappear in the share text.
	 */
	private static final String SHARE = "{\"title\":\"阳光玫瑰葡萄\",\"desc\":\"三人成团 29.9元\",\"imgPath\":\"\","
			+ "\"url\":\"" + BaseAction.OPENAPI_HOST + "h5/c/hpt/detail?goods_id=P4001\"}";

	@Test
	public void plainPagesOpenTheirLinkPayThePhoneFeeAndClose() throws Exception {
		// Built from the backend.port property, so the link points at the local backend.
		String ad = "http://127.0.0.1:" + Integer.getInteger("backend.port") + "/h5/c/activity?id=spring";
		WebViewAdActivity page = open(WebViewAdActivity.class, ad, null);
		assertEquals(ad, loaded(page));
		// The plain ad screen does nothing on mobileFeeRecharge, so nothing is started.
		js(page, "mobileFeeRecharge", "");
		assertNull(next(page));
		page.finish();

		Run.signIn(backend, "m10001", false);
		String fee = BaseAction.OPENAPI_HOST + "h5/common/mobile-fee?member_id=m10001&member_type_key=consumer";
		Browser_ExchangePhone_Activity phone = open(Browser_ExchangePhone_Activity.class, fee, "话费充值");
		assertEquals(fee, loaded(phone));
		String order = "{\"mobile\":\"13800000001\",\"goods_id\":\"mr50\",\"price\":\"49.80\"}";
		// The phone-fee screen passes the page's JSON unchanged as the bean extra of
		// PayPhoneRechargActivity.
		js(phone, "mobileFeeRecharge", order);
		Intent pay = next(phone);
		assertEquals(PayPhoneRechargActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(order, pay.getStringExtra("bean"));
		// paid: the page is loaded again
		page(phone).loadUrl("about:blank");
		// A PayBean posted on the default EventBus is what makes the page load its URL again.
		EventBus.getDefault().post(new PayBean(66));
		assertEquals(fee, loaded(phone));
		js(phone, "closeWebView");
		assertTrue(phone.isFinishing());

		// the merchants' page, in the base library's browser
		String partner = BaseAction.OPENAPI_HOST + "h5/c/businessPartner";
		BrowserActivity browser = open(BrowserActivity.class, partner, "商家合作");
		// BrowserActivity uses pay_webview, not m_webview, so loaded() cannot be used for it.
		assertEquals(partner, shadowOf((WebView) browser.findViewById(R.id.pay_webview)).getLastLoadedUrl());
	}

	@Test
	public void theInAppBrowserTakesAnAnswerToThePagesPromptAndShowsItsProgress() throws Exception {
		BrowserActivity browser = open(BrowserActivity.class, BaseAction.OPENAPI_HOST + "h5/c/businessPartner", "商家合作");
		WebView web = (WebView) browser.findViewById(R.id.pay_webview);
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();

		// the page asks for a name and offers one
		JsPromptResult asked = new JsPromptResult(result -> { });
		// The default text must appear in the dialog's EditText; pressing ok after editing hands
		// the new text back through the JsPromptResult.
		chrome.onJsPrompt(web, web.getUrl(), "您的称呼", "张三", asked);
		Dialog prompt = ShadowDialog.getLatestDialog();
		EditText answer = Run.find(prompt.getWindow().getDecorView(), EditText.class);
		assertEquals("张三", answer.getText().toString());
		answer.setText("李四");
		prompt.findViewById(R.id.cw_dialog_button_ok).performClick();
		assertEquals("李四", asked.getStringResult());

		// the bar follows the page's loading
		ProgressBar bar = (ProgressBar) browser.findViewById(R.id.pay_pro);
		chrome.onProgressChanged(web, 30);
		// The bar may update later, so the test waits until it is at least 30.
		Run.until("the bar at 30", () -> bar.getProgress() >= 30);
	}

	@Test
	public void sharingTheAppOffersTheShareSheetTheClipboardAMessageAndAMail() {
		ShareApplicationActivity share = Robolectric.buildActivity(ShareApplicationActivity.class).setup().get();
		// The share dialog is opened again before each choice, so every option is tried from a
		// fresh dialog.
		share.findViewById(R.id.ben_sharefir).performClick();
		// The shared text must contain the app's package name.
		assertTrue(shareTo(share, R.id.btn_weixin_friend).contains("pkgname=com.brinelia.convenitenbuy"));
		share.findViewById(R.id.ben_sharefir).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_copy).performClick();
		ClipboardManager clip = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(clip.getText().toString().contains("pkgname=com.brinelia.convenitenbuy"));
		share.findViewById(R.id.ben_sharefir).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sms).performClick();
		// SMS and mail start intents with bare smsto: and mailto: URIs, without any recipient.
		assertEquals("smsto:", next(share).getData().toString());
		share.findViewById(R.id.ben_sharefir).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_email).performClick();
		assertEquals("mailto:", next(share).getData().toString());
		// iv_microphone finishes the screen.
		share.findViewById(R.id.iv_microphone).performClick();
		assertTrue(share.isFinishing());
	}

	@Test
	public void groupBuyPagesFindTheAreaOpenGroupsChatShareAndClose() throws Exception {
		Device.standAt(app, 30.2741, 120.1551, "浙江省", "杭州市", "西湖区", "文三路");
		Run.signIn(backend, "m10001", false);
		// The list URL starts with empty coordinates and area_id 100000; the screen loads it again
		// once location and area are known.
		String list = BaseAction.OPENAPI_HOST + "h5/c/hpt?longitude=&latitude=&member_id=m10001&area_id=100000&v=1.0";
		Browser_hptActivity hpt = open(Browser_hptActivity.class, list, "伙拼团", "type", "group-purchase");
		// The reload carries area_id=330106 for this spot, with longitude and latitude taken from
		// the device.
		Run.until("the page of the area", () -> loaded(hpt) != null && loaded(hpt).contains("area_id=330106"));
		assertTrue(loaded(hpt).startsWith(BaseAction.OPENAPI_HOST + "h5/c/hpt?longitude=120.1551&latitude=30.2741"));

		// createHptGroup and joinHptGroup read goods_id and activity_id from the JSON and pass
		// them on as extras of the same name.
		js(hpt, "createHptGroup", "{\"goods_id\":\"P4001\"}");
		Intent create = next(hpt);
		assertEquals(HPTCreatActivity.class.getName(), create.getComponent().getClassName());
		assertEquals("P4001", create.getStringExtra("goods_id"));
		js(hpt, "joinHptGroup", "{\"activity_id\":\"act01\"}");
		Intent join = next(hpt);
		assertEquals(HPTJoinActivity.class.getName(), join.getComponent().getClassName());
		assertEquals("act01", join.getStringExtra("activity_id"));
		js(hpt, "openAdLayer", "{\"url\":\"" + BaseAction.OPENAPI_HOST + "h5/c/activity?id=spring\"}");
		opens(hpt, WebViewAdActivity.class);
		js(hpt, "chatWithCustomerServiceAgent", CHAT);
		Intent chat = next(hpt);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// chat_id from CHAT becomes the userId extra.
		assertEquals("store-s2001", chat.getStringExtra("userId"));

		// a goods page: the page hands its share text, the share button offers it
		String detail = BaseAction.OPENAPI_HOST + "h5/c/hpt/detail?member_id=m10001&goods_id=P4001";
		// With issecond=true the detail page loads its URL exactly as given, which the next
		// assertion checks.
		Browser_hptActivity goods = open(Browser_hptActivity.class, detail, "商品详情", "type", "group-purchase",
				"issecond", true);
		assertEquals(detail, loaded(goods));
		js(goods, "share", SHARE);
		// onPageFinished is called by hand because nothing actually loads in the test; the share
		// data was handed over just before.
		shadowOf(page(goods)).getWebViewClient().onPageFinished(page(goods), detail);
		goods.findViewById(R.id.lay_right).performClick();
		String text = shareTo(goods, R.id.btn_weixin_friend);
		assertTrue(text.contains("三人成团 29.9元") && text.contains("goods_id=P4001"));

		// signed out, a chat asks for sign-in first
		app.setUserToken(null);
		app.setIsLogin(false);
		// With both token and login flag cleared, the chat call opens sign-in instead of
		// ChatActivity.
		js(goods, "chatWithCustomerServiceAgent", CHAT);
		opens(goods, LoginAdminActivity.class);
	}

	@Test
	public void brandPagesFindTheAreaShowStoresExchangeForGoldShareAndClose() throws Exception {
		Device.standAt(app, 30.2741, 120.1551, "浙江省", "杭州市", "西湖区", "文三路");
		// the app token, as the start fetched it
		app.setAppToken(new Gson().fromJson("{\"app_token\":\"app-token-7f3a91\",\"security_code\":\"sc-51c2\"}",
				AppToken.class));
		// Opened with the app token set just above.
		Browser_jbdActivity brands = open(Browser_jbdActivity.class,
				BaseAction.OPENAPI_HOST + "h5/c/gold-exchange?area_id=100000", "品牌领", "type", "gold-exchange");
		// The reload only swaps the area id and adds no coordinates, so the whole URL can be
		// compared.
		Run.until("the page of the area", () -> (BaseAction.OPENAPI_HOST + "h5/c/gold-exchange?area_id=330106")
				.equals(loaded(brands)));
		js(brands, "showStore", "{\"stores_id\":\"s2001\"}");
		Intent store = next(brands);
		assertEquals(ConvenientStoreDetailActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("s2001", store.getStringExtra("storeId"));
		js(brands, "openAdLayer", "{\"url\":\"" + BaseAction.OPENAPI_HOST + "h5/c/activity?id=spring\"}");
		opens(brands, WebViewAdActivity.class);

		// exchanging goods for gold: signed out, sign-in first; signed in, the gold balance is checked
		String goods = "{\"goods_id\":\"G5001\",\"title\":\"维达 抽纸\",\"gold\":\"120\",\"qty\":\"1\"}";
		// Signed out, exchangeNow leads to sign-in.
		js(brands, "exchangeNow", goods);
		opens(brands, LoginAdminActivity.class);
		Run.signIn(backend, "m10001", false);
		// Signed in, the payment screen only starts after a backend reply, hence the wait.
		js(brands, "exchangeNow", goods);
		Run.until("the payment", () -> shadowOf(brands).peekNextStartedActivity() != null);
		Intent pay = next(brands);
		// OrderPayActivity is named by string; the intent carries type X_03 and an OrderBean
		// holding the goods id.
		assertEquals("com.brinelia.convenitenbuy.modules.home.ui.OrderPayActivity", pay.getComponent().getClassName());
		assertEquals("X_03", pay.getStringExtra("type"));
		assertEquals("G5001", ((com.brinelia.convenitenbuy.bean.OrderBean) pay.getSerializableExtra("order")).goods_id);
		js(brands, "chatWithCustomerServiceAgent", CHAT);
		opens(brands, ChatActivity.class);

		// a goods page shares what the page hands over
		String detail = BaseAction.OPENAPI_HOST + "h5/c/gold-exchange/detail?goods_id=G5001";
		Browser_jbdActivity one = open(Browser_jbdActivity.class, detail, "品牌领", "issecond", true);
		assertEquals(detail, loaded(one));
		js(one, "share", SHARE);
		// On the gold-exchange detail page the share button is iv_share.
		one.findViewById(R.id.iv_share).performClick();
		assertTrue(shareTo(one, R.id.btn_qq_friend).contains("三人成团 29.9元"));
		js(one, "closeWebView");
		assertTrue(one.isFinishing());
	}

	@Test
	public void freeGetPagesFindTheAreaAnswerThePageTakeGoodsAtTheStoreAndOpenScreens() throws Exception {
		Device.standAt(app, 30.2741, 120.1551, "浙江省", "杭州市", "西湖区", "文三路");
		Run.signIn(backend, "m10001", false);
		// cate=wish is given both in the URL and as an extra.
		Browser_llmActivity llm = open(Browser_llmActivity.class, BaseAction.OPENAPI_HOST + "h5/c/payback?cate=wish",
				"淘淘领", "type", "payback", "cate", "wish");
		Run.until("the page of the area", () -> loaded(llm) != null && loaded(llm).contains("area_id=330106"));
		assertTrue(loaded(llm).startsWith(BaseAction.OPENAPI_HOST + "h5/c/payback?longitude=120.1551&latitude=30.2741"));
		// The rebuilt URL ends with the member's id and mobile, then bind=1 and the cate value.
		assertTrue(loaded(llm).endsWith("&mi=m10001&mobile=13800000001&bind=1&cate=wish"));

		// the page asks who is signed in, and for the bound Taobao account
		js(llm, "getMemberId", "onMember");
		// The bridge answers by loading a javascript: URL that calls the callback name the page
		// gave, with the member id unquoted.
		assertEquals("javascript:onMember(m10001)", loaded(llm));
		js(llm, "getTaobaoMemberName", "onTaobao");
		// The account answer is a quoted JSON string, here with both fields empty.
		assertEquals("javascript:onTaobao('{\"account_id\":\"\",\"account_no\":\"\"}')", loaded(llm));
		js(llm, "bindTaobaoMemberName");
		opens(llm, com.brinelia.convenitenbuy.modules.me.ui.BingingTaobaoActivity.class);
		js(llm, "showStore", "{\"stores_id\":\"s2002\"}");
		assertEquals("s2002", next(llm).getStringExtra("storeId"));
		// buyGroupGoods takes the bare goods id, not JSON, and passes it as goodid.
		js(llm, "buyGroupGoods", "P4001");
		Intent group = next(llm);
		assertEquals("com.brinelia.convenitenbuy.modules.home.ui.ShopCar_PerGroupActivity", group.getComponent().getClassName());
		assertEquals("P4001", group.getStringExtra("goodid"));
		// openMPH opens the gold-exchange list for the area already resolved, 330106.
		js(llm, "openMPH");
		Intent brands = next(llm);
		assertEquals(Browser_jbdActivity.class.getName(), brands.getComponent().getClassName());
		assertEquals(BaseAction.OPENAPI_HOST + "h5/c/gold-exchange?area_id=330106", brands.getStringExtra("url"));
		js(llm, "openAdLayer", "{\"url\":\"" + BaseAction.OPENAPI_HOST + "h5/c/activity?id=spring\"}");
		opens(llm, WebViewAdActivity.class);
		// This bridge method copies its argument onto the clipboard unchanged.
		js(llm, "openTaobao", "￥AbCd1234￥");
		ClipboardManager clip = (ClipboardManager) llm.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("￥AbCd1234￥", clip.getPrimaryClip().getItemAt(0).getText().toString());
		js(llm, "chatWithCustomerServiceAgent", CHAT);
		// The chat start arrives later on this screen, so the test waits for it.
		Run.until("the chat", () -> shadowOf(llm).peekNextStartedActivity() != null);
		opens(llm, ChatActivity.class);

		// taking the goods: no default store, a choice of how; with one, a free-get order there
		String take = "{\"goods_code\":\"FG4001\",\"goods_url\":\"https://item.taobao.example/3001\",\"amount\":\"1\"}";
		// defaultStoresId is static; when it is empty showSelectDialog offers a choice, and
		// dia_llm_tv2 leads to FreeScanActivity with the goods code.
		BrineLiaApplication.defaultStoresId = "";
		js(llm, "showSelectDialog", take);
		ShadowDialog.getLatestDialog().findViewById(R.id.dia_llm_tv2).performClick();
		Intent scan = next(llm);
		assertEquals(FreeScanActivity.class.getName(), scan.getComponent().getClassName());
		assertEquals("FG4001", scan.getStringExtra("goods_code"));
		// With a default store set no choice is offered: a free-get order is placed at s1002 and
		// LLMOrderActivity opens.
		BrineLiaApplication.defaultStoresId = "s1002";
		BrineLiaApplication.defaultStoresName = "黄龙便利店";
		js(llm, "showSelectDialog", take);
		Run.until("the free-get order", () -> shadowOf(llm).peekNextStartedActivity() != null);
		opens(llm, com.brinelia.convenitenbuy.modules.me.ui.LLMOrderActivity.class);
		assertEquals("s1002", backend.find("orderFreeGet", "goods_code", "FG4001").get("recommend_stores_id").getAsString());

		// links in the page: a newcomer page opens the newcomer screen, a draw the draw screen
		WebView view = page(llm);
		// shouldOverrideUrlLoading is called directly with links a page would follow; the freshman
		// and lottery URLs each open their own screen.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, BaseAction.OPENAPI_HOST + "h5/c/freshman");
		opens(llm, Browser_llm_freshmanActivity.class);
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, BaseAction.OPENAPI_HOST + "h5/c/lottery?id=1");
		opens(llm, Browser_Luckydraw_Activity.class);
		js(llm, "closeWebView");
		assertTrue(llm.isFinishing());

		// the newcomer page: the same bridge
		String newcomer = BaseAction.OPENAPI_HOST + "h5/c/freshman";
		Browser_llm_freshmanActivity fresh = open(Browser_llm_freshmanActivity.class, newcomer, "新人专享", "issecond", true);
		assertEquals(newcomer, loaded(fresh));
		js(fresh, "getMemberId", "onMember");
		assertEquals("javascript:onMember(m10001)", loaded(fresh));
		js(fresh, "buyGroupGoods", "P4002");
		assertEquals("P4002", next(fresh).getStringExtra("goodid"));
		js(fresh, "showStore", "{\"stores_id\":\"s2001\"}");
		assertEquals("s2001", next(fresh).getStringExtra("storeId"));
		// (a list page shares itself)
		fresh.findViewById(R.id.iv_share).performClick();
		// The shared link is the list page's own URL with &s=1 appended.
		assertTrue(shareTo(fresh, R.id.btn_weixin_friend).contains(newcomer + "&s=1"));
		js(fresh, "closeWebView");
		assertTrue(fresh.isFinishing());
	}

	@Test
	public void presalePagesBuyChatShareAndClose() throws Exception {
		Run.signIn(backend, "m10001", false);
		String presale = BaseAction.OPENAPI_HOST + "h5/c/presell/detail?invitation_code=IV2001";
		Browser_pershopActivity shop = open(Browser_pershopActivity.class, presale, "团购预售", "type", "group-purchase");
		assertEquals(presale, loaded(shop));
		js(shop, "chatWithCustomerServiceAgent", CHAT);
		opens(shop, ChatActivity.class);
		js(shop, "openAdLayer", "{\"url\":\"" + BaseAction.OPENAPI_HOST + "h5/c/activity?id=spring\"}");
		opens(shop, WebViewAdActivity.class);
		js(shop, "share", SHARE);
		shop.findViewById(R.id.iv_share).performClick();
		assertTrue(shareTo(shop, R.id.btn_friendCircle).contains("goods_id=P4001"));
		js(shop, "buyGroupGoods", "P4003");
		Intent buy = next(shop);
		assertEquals("P4003", buy.getStringExtra("goodid"));
		// On the presale screen buyGroupGoods also finishes the screen.
		assertTrue(shop.isFinishing());
	}
}
