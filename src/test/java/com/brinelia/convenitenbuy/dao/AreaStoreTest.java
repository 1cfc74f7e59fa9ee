package com.brinelia.convenitenbuy.dao;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AreaStoreTest {

	@Test
	public void areaIdsTurnIntoTheirPath() {
		DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
		recordBean rb = new recordBean();
		// The path runs from country down to district, joined by commas; for 330106 that is four
		// names.
		assertEquals("中国,浙江省,杭州市,西湖区", rb.findAREA_PATH(db, "330106"));
		// An id the store does not hold, as the callers' fallback to AddressUtil expects.
		assertEquals("", rb.findAREA_PATH(db, "999999"));
	}
}
