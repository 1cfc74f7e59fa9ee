/*
 * Walks the delivery-address screens with m10001 signed in on a ShopBench, whose backend holds the
 * address records the screens read and write. addresses() builds the list screen and waits for a
 * given row count, and row() builds one row from the adapter. save() presses the save button after
 * a pause. The main test adds an address through the region picker, edits one, makes it the
 * default and deletes the added one, checking each step against the backend. The other tests cover
 * the interest-label screen, and validation that refuses an empty name or a bad phone number
 * without sending any request.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Delivery addresses: list, add with the region picker, edit, set default, delete; interest labels. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

	/**
	 * A fresh bench per test carries the backend and application used below; tearDown stops it.
	 */
	private ShopBench bench;

	@Before
	public void setUp() throws Exception {
		bench = new ShopBench();
		Run.signIn(bench.backend, "m10001", true);
	}

	@After
	public void tearDown() {
		bench.stop();
	}

	/** The address list as the me tab opens it, loaded. */
	private static SelectAddressActivity addresses(final int rows) throws Exception {
		SelectAddressActivity screen = Robolectric.buildActivity(SelectAddressActivity.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.lv_address);
		// The row count is the only sign the load is done, so callers pass the count they expect:
		// 2 seeded, 3 after the add.
		Run.until("the addresses", () -> list.getAdapter().getCount() == rows);
		return screen;
	}

	private static View row(SelectAddressActivity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.lv_address);
		// Passing a null convertView makes the adapter build a new row bound to that position, so
		// its buttons run the same listeners as the row on screen.
		return list.getAdapter().getView(position, null, list);
	}

	private static void set(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void save(android.app.Activity a) throws InterruptedException {
		Thread.sleep(1100); // Util.isFastClick
		a.findViewById(R.id.btn_save).performClick();
	}

	@Test
	public void addEditSetDefaultAndDeleteAddresses() throws Exception {
		SelectAddressActivity list = addresses(2);
		assertEquals("张三", ((TextView) row(list, 0).findViewById(R.id.t_name)).getText().toString());
		assertEquals("浙江省杭州市西湖区文一路100号3幢201",
				((TextView) row(list, 0).findViewById(R.id.t_addressDetail)).getText().toString());

		// add, the region from the picker
		list.findViewById(R.id.btn_add_address).performClick();
		AddCustomerAddress add = Run.next(AddCustomerAddress.class).setup().get();
		set(add, R.id.et_name, "李四");
		set(add, R.id.et_phone, "13912345678");
		set(add, R.id.et_info, "东四北大街2号");
		add.findViewById(R.id.ly_province).performClick();
		// The picker opens as a popup found through the application's shadow; confirming it as
		// opened fills 北京市,东城区, saved as area_id 110101 below.
		PopupWindow picker = shadowOf(bench.app).getLatestPopupWindow();
		picker.getContentView().findViewById(R.id.btn_confirm).performClick();
		assertEquals("北京市,东城区", ((TextView) add.findViewById(R.id.tv_province)).getText().toString());
		save(add);
		Run.until("the new address", () -> add.isFinishing());
		assertEquals("新增收货地址成功", Run.lastToast());
		JsonObject added = bench.backend.find("addresses", "consignee", "李四");
		assertEquals("110101", added.get("area_id").getAsString());
		assertEquals("N", added.get("is_major_addr").getAsString());
		assertTrue("a new address ends the choosing", list.isFinishing());

		// edit the second one
		list = addresses(3);
		ListView rows = (ListView) list.findViewById(R.id.lv_address);
		// Position 1 opens address a2 for editing, with its fields filled from the record.
		rows.performItemClick(rows, 1, 1);
		AddCustomerAddress edit = Run.next(AddCustomerAddress.class).setup().get();
		assertEquals("解放路8号", ((EditText) edit.findViewById(R.id.et_info)).getText().toString());
		assertEquals("浙江省,杭州市,上城区", ((TextView) edit.findViewById(R.id.tv_province)).getText().toString());
		set(edit, R.id.et_info, "解放路10号");
		save(edit);
		Run.until("the edit", () -> edit.isFinishing());
		assertEquals("解放路10号", bench.backend.find("addresses", "address_id", "a2").get("address").getAsString());
		// The lambda cannot capture list, which is reassigned above, so it uses this final copy.
		final SelectAddressActivity shown = list;
		Run.until("the list again", () -> ((TextView) row(shown, 1).findViewById(R.id.t_addressDetail))
				.getText().toString().endsWith("解放路10号"));

		// make it the default
		row(list, 1).findViewById(R.id.tv_btn_default).performClick();
		// Making a2 the default flips is_major_addr: Y on a2 and N on a1, the previous default.
		Run.until("the default", () -> "修改默认地址成功".equals(Run.lastToast()));
		assertEquals("Y", bench.backend.find("addresses", "address_id", "a2").get("is_major_addr").getAsString());
		assertEquals("N", bench.backend.find("addresses", "address_id", "a1").get("is_major_addr").getAsString());

		// delete the new one from its row's menu
		int before = bench.backend.collection("addresses").size();
		// Run.tap picks the row's menu entry by its label; the adapter drops the row at once,
		// leaving 2, while the backend removal comes later.
		Run.tap(row(list, 2), "删除地址");
		assertEquals(2, rows.getAdapter().getCount());
		Run.until("the removal", () -> bench.backend.collection("addresses").size() == before - 1);
		assertNull(bench.backend.find("addresses", "consignee", "李四"));
	}

	@Test
	public void interestLabelsShowTheSavedOnesAndSaveTheChosen() throws Exception {
		// no screen of the first commit starts it: it is started with the labels it reads
		android.content.Intent intent = new android.content.Intent(bench.app, AddLabelActivity.class);
		// The labels come as one string joined by 、: the screen checks the box for a label it
		// knows (旅游, check2) and puts the rest (读书) in the edit box.
		intent.putExtra("text", "旅游、读书");
		AddLabelActivity labels = Robolectric.buildActivity(AddLabelActivity.class, intent).setup().get();
		assertTrue(((android.widget.CheckBox) labels.findViewById(R.id.addlabel_tv_check2)).isChecked());
		assertEquals("读书", ((EditText) labels.findViewById(R.id.addlabel_edit)).getText().toString());

		((android.widget.CheckBox) labels.findViewById(R.id.addlabel_tv_check4)).setChecked(true);
		labels.findViewById(R.id.button_right).performClick();
		Run.until("the saved labels", () -> labels.isFinishing());
		// Saved as the checked labels followed by the free text, joined by 、: check2, check4, then
		// the edit box.
		assertEquals("旅游、美食、读书",
				bench.backend.find("consumers", "member_id", "m10001").get("hobby_circle").getAsString());
	}

	@Test
	public void anEmptyNameOrPhoneIsRefused() throws Exception {
		SelectAddressActivity list = addresses(2);
		list.findViewById(R.id.btn_add_address).performClick();
		AddCustomerAddress add = Run.next(AddCustomerAddress.class).setup().get();
		// Counted before the three attempts, so an equal count after settling proves each save was
		// stopped before any request.
		int asked = bench.backend.requestCount();

		set(add, R.id.et_phone, "13912345678");
		set(add, R.id.et_info, "东四北大街2号");
		save(add);
		assertEquals("请输入收货姓名", Run.lastToast());

		set(add, R.id.et_name, "李四");
		set(add, R.id.et_phone, "");
		save(add);
		assertEquals("请输入收货人联系电话", Run.lastToast());

		set(add, R.id.et_phone, "1391234");
		save(add);
		// Seven digits passes the empty check but fails the format check.
		assertEquals("请输入正确的收货人联系电话", Run.lastToast());

		Run.settle();
		assertEquals(asked, bench.backend.requestCount());
		assertEquals(2, bench.backend.collection("addresses").size());
		assertTrue(!add.isFinishing());
	}
}
