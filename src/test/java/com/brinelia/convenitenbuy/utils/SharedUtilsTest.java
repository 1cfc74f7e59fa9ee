package com.brinelia.convenitenbuy.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alipay.sdk.app.PayTask;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.bean.Region;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SharedUtilsTest {

	@Test
	public void paramsCarryTheTokenAndItsSign() {
		AppToken appToken = new Gson().fromJson("{\"app_token\":\"T1\",\"security_code\":\"S1\"}", AppToken.class);
		Map<String, String> params = new HashMap<String, String>();
		params.put("service", "member.storeFind");
		Map<String, String> signed = MTHParams.getInstances().getParams(params, appToken);
		assertEquals("T1", signed.get("app_token"));
		// md5("app_token=T1&service=member.storeFind" + "S1")
		assertEquals("7751c26878c76a1ef2775d65d2c23a2b", signed.get("sign"));

		UserToken userToken = new Gson().fromJson("{\"user_token\":\"U1\",\"security_code\":\"S2\"}", UserToken.class);
		Map<String, String> user = new HashMap<String, String>();
		user.put("service", "consumer.consumerSign");
		user = MTHParams.getInstances().getUserParams(user, userToken);
		assertEquals("U1", user.get("user_token"));
		assertEquals("5cdd62576595b05770332b91a9a13dad", user.get("sign"));
	}

	@Test
	public void regionDataHoldsProvincesCitiesAndDistricts() {
		Context context = RuntimeEnvironment.getApplication();
		final List<Region> regions = new ArrayList<Region>();
		JsonPaserUitls.getInstance().parserRegionJson(context, R.raw.duihuan,
				new TypeToken<List<Region>>() {}.getType(), new BaseCallBack() {
					@SuppressWarnings("unchecked")
					@Override
					public void success(Object obj) {
						regions.addAll((List<Region>) obj);
					}

					@Override
					public void failed(int errCode, String errMsg) {
					}
				});
		assertTrue(regions.size() >= 3);
		for (Region province : regions) {
			assertFalse(province.getChildren().isEmpty());
			for (Region.Children city : province.getChildren()) {
				assertTrue(city.getId().startsWith(province.getId().substring(0, 2)));
				assertFalse(city.getChildren().isEmpty());
			}
		}
		assertEquals("浙江省杭州市西湖区", AddressUtil.getRegionData(context, "330106"));
		assertEquals("", AddressUtil.getRegionData(context, ""));
	}

	@Test
	public void unpaidAlipayAnswerIsNotSuccessAndBalanceMustCoverThePrice() {
		PayResult unpaid = new PayResult(new PayTask(null).pay("order", true));
		assertEquals("6001", unpaid.getResultStatus());
		assertEquals("", unpaid.getResult());
		PayResult paid = new PayResult("resultStatus={9000};memo={};result={{\"a\":{\"b\":1}}}");
		assertEquals("9000", paid.getResultStatus());
		assertEquals("{\"a\":{\"b\":1}}", paid.getResult());

		assertTrue(MoneyUtil.moneyComp("10.00", "10"));
		assertFalse(MoneyUtil.moneyComp("0.99", "1"));
		assertEquals("2.50", MoneyUtil.moneySub("10", "7.5"));
	}
}
