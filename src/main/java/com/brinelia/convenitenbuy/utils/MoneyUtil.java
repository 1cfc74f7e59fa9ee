package com.brinelia.convenitenbuy.utils;

import java.math.BigDecimal;

/**
 * 金额运算: 金额以文字传递, 用 BigDecimal 计算, 结果保留两位小数(四舍五入), 如 "12.50"。
 * 不是数字的文字会抛出 NumberFormatException。
 */
public class MoneyUtil {

	/**
	 * @return 两位小数的金额; 没有金额(null 或空白)时为 "", 如充值页没带金额进来时金额栏留空待输入
	 */
	public static String formatMoney(String money) {
		if (money == null || money.trim().length() == 0) {
			return "";
		}
		return format(new BigDecimal(money.trim()));
	}

	public static String moneyAdd(String a, String b) {
		// a and b must not be null, because trim is called on both. They must also be numeric
		// text.
		return format(new BigDecimal(a.trim()).add(new BigDecimal(b.trim())));
	}

	public static String moneySub(String a, String b) {
		return format(new BigDecimal(a.trim()).subtract(new BigDecimal(b.trim())));
	}

	public static String moneyMul(String a, String b) {
		return format(new BigDecimal(a.trim()).multiply(new BigDecimal(b.trim())));
	}

	/**
	 * @return a 不小于 b 时为 true, 例如余额够付时 moneyComp(余额, 应付) 为 true
	 */
	public static boolean moneyComp(String a, String b) {
		// compareTo ignores scale, so "5" and "5.00" compare equal.
		return new BigDecimal(a.trim()).compareTo(new BigDecimal(b.trim())) >= 0;
	}

	private static String format(BigDecimal money) {
		// HALF_UP rounds 2.345 to 2.35 and -2.345 to -2.35. toPlainString avoids exponent forms
		// such as 1E+3.
		return money.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
