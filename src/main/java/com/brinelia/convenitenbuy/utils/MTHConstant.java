/*
 * Maps status and payment codes to labels by exact string matches; putting the literal first in
 * equals lets a null code fall through to the last line of each method.
 */
package com.brinelia.convenitenbuy.utils;

/**
 * 服务器状态码、支付方式码对应的显示文字。未知的码原样显示。
 */
public class MTHConstant {

	/**
	 * 拼团活动的状态。
	 */
	public static String hptActivityStatus(String status) {
		// Matching is case-sensitive, so "Activing" is not translated.
		if ("activing".equals(status)) {
			return "进行中";
		} else if ("fail".equals(status)) {
			return "拼团失败";
		} else if ("cancelled".equals(status)) {
			return "已取消";
		}
		// An unlisted status such as "done" comes back as "done".
		return status == null ? "" : status;
	}

	/**
	 * 拼团订单的状态。
	 */
	public static String hptOrderStatus(String status) {
		if ("unpaid".equals(status)) {
			return "待付款";
		} else if ("paid".equals(status)) {
			return "已支付";
		} else if ("delivered".equals(status)) {
			return "已送达";
		} else if ("received".equals(status)) {
			return "已收货";
		} else if ("refunded".equals(status)) {
			return "已退款";
		} else if ("cancelled".equals(status)) {
			return "已取消";
		}
		return status == null ? "" : status;
	}

	/**
	 * 支付方式(payment_way_key)。
	 */
	public static String setpayType(String paymentWayKey) {
		// Only these five keys have labels; any other key, such as ZFFS_03, is returned unchanged.
		if ("ZFFS_01".equals(paymentWayKey)) {
			return "支付宝";
		} else if ("ZFFS_02".equals(paymentWayKey)) {
			return "微信";
		} else if ("ZFFS_05".equals(paymentWayKey)) {
			return "零钱";
		} else if ("ZFFS_06".equals(paymentWayKey)) {
			return "礼券";
		} else if ("ZFFS_08".equals(paymentWayKey)) {
			return "金币";
		}
		return paymentWayKey == null ? "" : paymentWayKey;
	}
}
