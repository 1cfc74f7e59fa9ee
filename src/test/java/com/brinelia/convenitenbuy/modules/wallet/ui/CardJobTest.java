/*
 * Walks one member through the card screens: binding a scanned card and naming it, renaming an
 * existing card, viewing its spending, sharing it and unbinding it, then adding a virtual card.
 * Each UI step is followed by a check of the backend's wallet_cards rows. The list screen is
 * paused and resumed to make it fetch the cards again. showToCamera leaves the scan picture in a
 * system property, so tearDown clears it before stopping the backend.
 */
package com.brinelia.convenitenbuy.modules.wallet.ui;

import static com.brinelia.convenitenbuy.modules.wallet.ui.WalletTestSupport.MEMBER;
import static com.brinelia.convenitenbuy.Run.until;
import static com.brinelia.convenitenbuy.modules.wallet.ui.WalletTestSupport.click;
import static com.brinelia.convenitenbuy.Run.lastToast;
import static com.brinelia.convenitenbuy.Run.next;
import static com.brinelia.convenitenbuy.modules.wallet.ui.WalletTestSupport.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.activity.Sao1SaoActivity;
import com.brinelia.convenitenbuy.modules.wallet.bean.CardBeanData;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardJobTest {

	/**
	 * A card number with no owner before the test; scanning it binds it to the member.
	 */
	private static final String NEW_CARD = "6201880000000029";

	private BackendServer backend;

	@Before
	public void setUp() throws Exception {
		backend = Run.backend();
		Run.signIn(backend, MEMBER, true);
	}

	@After
	public void tearDown() {
		WalletTestSupport.clearCamera();
		backend.stop();
	}

	/**
	 * Counts the rows in the card list's adapter, which is zero until the backend's reply arrives.
	 */
	private static int cards(CardActivity screen) {
		return ((ListView) screen.findViewById(R.id.lv_card)).getAdapter().getCount();
	}

	private static CardBeanData.CardBean card(CardActivity screen, int i) {
		return (CardBeanData.CardBean) ((ListView) screen.findViewById(R.id.lv_card)).getAdapter().getItem(i);
	}

	@Test
	public void bindByScanNameEditUnbindAndAddAVirtualCard() throws Exception {
		View tab = WalletTestSupport.walletTab().getView();
		click(tab.findViewById(R.id.layout_qq));
		ActivityController<CardActivity> listScreen = next(CardActivity.class).setup();
		final CardActivity list = listScreen.get();
		// The list fills asynchronously, so the test waits before counting; the member starts with
		// exactly one card.
		until("the card list", () -> cards(list) > 0);
		assertEquals(1, cards(list));
		assertEquals("妈妈的卡", card(list, 0).remark);

		// bind a card by scanning its code; the scanner hands the number back, then the card is named
		WalletTestSupport.showToCamera(NEW_CARD);
		click(list.findViewById(R.id.tv_add_entity_card));
		// The add button starts the scanner for a result. Robolectric does not launch it, so the
		// test builds the scanner from that same intent.
		ShadowActivity.IntentForResult scan = shadowOf(list).getNextStartedActivityForResult();
		final Sao1SaoActivity scanner = Robolectric.buildActivity(Sao1SaoActivity.class, scan.intent).setup().get();
		assertEquals("扫描会员卡", scanner.getTitleText());
		// The scanner reads the camera picture, binds the card on the backend and then finishes
		// itself.
		until("the bind", scanner::isFinishing);
		assertEquals(3, shadowOf(scanner).getResultCode());
		assertEquals(MEMBER, backend.find("wallet_cards", "card_no", NEW_CARD).get("member_id").getAsString());
		// The scanner's result code and intent have to be handed back to the list by hand; without
		// this the list never opens the naming screen.
		shadowOf(list).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		final AddTempCardActivity naming = next(AddTempCardActivity.class).setup().get();
		assertEquals("亲情卡", naming.getTitleText());
		((EditText) naming.findViewById(R.id.et_name)).setText("爸爸的卡");
		click(naming.findViewById(R.id.btn_add));
		until("the name", naming::isFinishing);
		assertEquals("爸爸的卡", backend.find("wallet_cards", "card_no", NEW_CARD).get("remark").getAsString());

		// back on the list, which reads the cards again
		listScreen.pause().resume();
		// There are now two cards: the original one and the newly bound one.
		until("two cards", () -> cards(list) == 2);

		// the card's page: its code, a new name (saved 3 s after typing), its spending, unbind
		Thread.sleep(1050);
		((ListView) list.findViewById(R.id.lv_card)).performItemClick(null, 0, 0);
		// The sleep before the item click keeps it more than a second after the last click, as
		// click() does for buttons. Row 0 is the original card at this point.
		final AddCardActivity detail = next(AddCardActivity.class).setup().get();
		// The detail screen draws the card number as a code picture, and read decodes that picture
		// back to text.
		assertEquals("6201880000000011", read((ImageView) detail.findViewById(R.id.iv_code)));
		EditText name = (EditText) detail.findViewById(R.id.card_name);
		assertEquals("妈妈的卡", name.getText().toString());
		name.setText("外婆的卡");
		// Advancing the main looper's clock by three seconds lets the delayed save run; the
		// backend update itself still arrives later.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		until("the new name", () -> "外婆的卡".equals(
				backend.find("wallet_cards", "card_no", "6201880000000011").get("remark").getAsString()));

		click(detail.findViewById(R.id.btn_detail));
		final TradeRecordActivity spending = next(TradeRecordActivity.class).setup().get();
		assertEquals("消费记录", spending.getTitleText());
		// The spending list is filled by the backend, which returns more than two rows for this
		// card.
		until("the card's spending", () -> ((ListView) spending.findViewById(R.id.id_stickynavlayout_innerscrollview))
				.getAdapter().getCount() > 2);

		// shared with the family: the card's link goes to the share sheet
		click(detail.findViewById(R.id.btn_share));
		// The friend button of the share dialog starts a chooser whose EXTRA_INTENT is the actual
		// send intent.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_weixin_friend));
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// Only the path and the card number are checked, not the host in front of them.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("h5/c/share/prepaycard?card_no=6201880000000011"));

		click(detail.findViewById(R.id.btn_unbind));
		// Unbinding first asks for confirmation in a dialog.
		View ok = ShadowDialog.getLatestDialog().findViewById(R.id.cw_dialog_button_ok);
		click(ok);
		until("the unbind", detail::isFinishing);
		// Unbinding empties the row's member_id but leaves the row itself in wallet_cards.
		assertEquals("", backend.find("wallet_cards", "card_no", "6201880000000011").get("member_id").getAsString());

		// a virtual card: the stand-in gives a new number, shown as a code, and the card is made
		click(list.findViewById(R.id.tv_add_temp_card));
		final AddTempCardActivity virtual = next(AddTempCardActivity.class).setup().get();
		assertEquals("添加虚拟卡", virtual.getTitleText());
		final ImageView code = (ImageView) virtual.findViewById(R.id.iv_code);
		// The number comes from the backend and is drawn later; read cannot work on a null
		// drawable, so the test waits for it.
		until("the virtual card's number", () -> code.getDrawable() != null);
		String number = read(code);
		((EditText) virtual.findViewById(R.id.et_name)).setText("零花卡");
		click(virtual.findViewById(R.id.btn_add));
		until("the virtual card", virtual::isFinishing);
		assertEquals("添加虚拟卡成功", lastToast());
		// The number decoded from the screen is the key for finding the new row.
		JsonObject made = backend.find("wallet_cards", "card_no", number);
		assertEquals(MEMBER, made.get("member_id").getAsString());
		assertEquals("零花卡", made.get("remark").getAsString());
		listScreen.pause().resume();
		// The original card was unbound, so the count is two again, with the scanned card first
		// and the virtual card second.
		until("the cards now", () -> cards(list) == 2 && "零花卡".equals(card(list, 1).remark));
		assertTrue(NEW_CARD.equals(card(list, 0).card_no));
	}
}
