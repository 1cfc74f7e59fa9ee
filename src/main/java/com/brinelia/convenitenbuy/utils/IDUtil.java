/*
 * Builds order numbers from the clock plus random digits.
 */
package com.brinelia.convenitenbuy.utils;

import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 编号生成。
 */
public class IDUtil {

	private static final Random RANDOM = new Random();

	/**
	 * 商户订单号: 当前时间 yyyyMMddHHmmss 加 4 位随机数字, 如 "201705061230451234"。
	 */
	public static String getOutTradeNo() {
		// nextInt(10000) yields 0 to 9999 and %04d pads it, e.g. 7 becomes 0007, so the number is
		// always 18 digits.
		return DateUtil.date2Str(new Date(), "yyyyMMddHHmmss")
				+ String.format(Locale.US, "%04d", RANDOM.nextInt(10000));
	}
}
