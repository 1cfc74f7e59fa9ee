/*
 * Part of the backend stand-in (see BackendServer): the home promotions - group buys (tsActivity.*, paying
 * for them, tsOrder detail), store games (goods.ld*), coupons (goods.coupon*, finance.memberCouponFind, gift
 * cards, vouchers), red packets (goods.gcActivity*), phone recharge, free-order coupons (gdBenefit.*), system
 * messages, services near me - and the balance they pay with (PayPasswordServices checks the password).
 *
 * Records: "assets" (a member's balances), "stores", "transactions", "orderTuan" (group orders, shared with
 * OrderServices, which answers their lists, cancel and receipt), "mobile_recharge_goods",
 * "mobile_recharge_orders", and the promo_* collections named where they are used. A user is known by the
 * user_token of the "users" records, which also keep the MD5 of the payment password.
 */
package standin.backend;

import static standin.backend.BackendServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;
import java.util.UUID;

final class PromoServices {

	private PromoServices() {
	}

	static final String FINANCE = "openapi/finance";
	static final String GOODS = "openapi/goods";
	static final String MEMBER = "openapi/member";
	static final String OPSORDER = "openapi/opsorder";

	static void register(BackendServer server) {
		registerWallet(server);
		registerPhoneRecharge(server);
		registerRedPackets(server);
		registerCoupons(server);
		registerStoreGames(server);
		registerNearMe(server);
		registerGroupBuys(server);
		registerFreeCoupons(server);
	}

	// ---- helpers ----

	/** The member whose user_token the request carries. */
	static String member(BackendServer.Call call) throws BackendServer.Fail {
		return call.user().get("member_id").getAsString();
	}

	static JsonObject asset(BackendServer.Call call, String memberId) throws BackendServer.Fail {
		JsonObject a = call.server.find("assets", "member_id", memberId);
		if (a == null) {
			throw new BackendServer.Fail("no_account", "账户不存在");
		}
		return a;
	}

	/** Takes amount from the member's cash balance, or fails when it is short. */
	static void debit(BackendServer.Call call, String memberId, String amount) throws BackendServer.Fail {
		JsonObject a = asset(call, memberId);
		BigDecimal balance = new BigDecimal(text(a, "cash_balance"));
		BigDecimal pay = new BigDecimal(amount);
		if (balance.compareTo(pay) < 0) {
			throw new BackendServer.Fail("balance_not_enough", "余额不足");
		}
		String left = balance.subtract(pay).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		a.addProperty("cash_balance", left);
	}

	/** Adds amount to a balance field of the member's assets. */
	static void credit(BackendServer.Call call, String memberId, String field, String amount)
			throws BackendServer.Fail {
		JsonObject a = asset(call, memberId);
		String old = text(a, field);
		BigDecimal now = new BigDecimal(old == null ? "0" : old).add(new BigDecimal(amount));
		a.addProperty(field, now.toPlainString());
	}

	/** One page of the records ("page" parameter: page_no, page_size) with its page counts. */
	static JsonObject page(BackendServer.Call call, List<JsonObject> records, String listName) {
		int no = 1;
		int size = 10;
		String p = call.params.get("page");
		if (p != null && !p.isEmpty()) {
			JsonObject page = com.google.gson.JsonParser.parseString(p).getAsJsonObject();
			no = page.has("page_no") ? page.get("page_no").getAsInt() : no;
			size = page.has("page_size") ? page.get("page_size").getAsInt() : size;
		}
		JsonObject data = listWithDocs(records.subList(Math.min(records.size(), (no - 1) * size),
				Math.min(records.size(), no * size)), listName);
		JsonObject counts = new JsonObject();
		counts.addProperty("page_no", no);
		counts.addProperty("total_count", records.size());
		counts.addProperty("total_page", (records.size() + size - 1) / size);
		data.add("page", counts);
		return data;
	}

	static String newNo(String prefix) {
		return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
	}

	/** Now, as the records write a time. */
	static String now() {
		return java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
	}

	/** The seconds from now until a time of the records (yyyy-MM-dd HH:mm:ss); none once it has passed. */
	static long secondsUntil(String time) {
		return Math.max(0L, java.time.Duration.between(java.time.LocalDateTime.now(),
				java.time.LocalDateTime.parse(time.replace(' ', 'T'))).getSeconds());
	}

	/** A list with its doc_url map, as the list beans read it. */
	static JsonObject listWithDocs(List<JsonObject> records, String listName) {
		JsonObject data = new JsonObject();
		JsonArray list = new JsonArray();
		JsonObject docs = new JsonObject();
		for (JsonObject r : records) {
			JsonObject copy = r.deepCopy();
			JsonElement d = copy.remove("doc_url");
			if (d != null && d.isJsonObject()) {
				for (String k : d.getAsJsonObject().keySet()) {
					docs.add(k, d.getAsJsonObject().get(k));
				}
			}
			list.add(copy);
		}
		data.add(listName, list);
		data.add("doc_url", docs);
		return data;
	}

	/**
	 * A payment from the balance (payment_way_key ZFFS_05) takes the amount and gives the transaction
	 * number; Alipay (ZFFS_01) and WeChat (ZFFS_02) get an unpaid order whose parameters the app hands to
	 * their SDKs, which answer unpaid here.
	 */
	static JsonObject pay(BackendServer.Call call, String memberId, String wayKey, String amount, String what)
			throws BackendServer.Fail {
		String no = newNo("T");
		JsonObject tx = new JsonObject();
		tx.addProperty("transaction_no", no);
		tx.addProperty("member_id", memberId);
		tx.addProperty("amount", amount);
		tx.addProperty("payment_way_key", wayKey);
		tx.addProperty("detail", what);
		if ("ZFFS_05".equals(wayKey)) {
			debit(call, memberId, amount);
			tx.addProperty("status", "paid");
		} else if ("ZFFS_01".equals(wayKey) || "ZFFS_02".equals(wayKey)) {
			tx.addProperty("status", "unpaid");
		} else {
			throw new BackendServer.Fail("payment_way", "不支持的支付方式: " + wayKey);
		}
		call.server.insert("transactions", tx);
		JsonObject data = new JsonObject();
		data.addProperty("transaction_no", no);
		if ("ZFFS_01".equals(wayKey)) {
			data.addProperty("alipay_params", "out_trade_no=\"" + no + "\"&subject=\"" + what + "\"&total_fee=\""
					+ amount + "\"");
		} else if ("ZFFS_02".equals(wayKey)) {
			data.addProperty("prepayid", no);
		}
		return data;
	}

	// ---- balance and payment password ----

	private static void registerWallet(BackendServer server) {
		// UsableCashBean
		server.handle(FINANCE + "#finance.usableCashBalanceFind", call -> {
			JsonObject a = asset(call, member(call));
			JsonObject data = new JsonObject();
			data.add("usable_cash_balance", a.get("cash_balance"));
			return data;
		});
	}

	// ---- phone recharge ----

	private static void registerPhoneRecharge(BackendServer server) {
		// PayPhoneRechargActivity: FlowNumber (balance) or the raw reply (Alipay, WeChat)
		server.handle(FINANCE + "#mobileRecharge.app.orderPay", call -> {
			String memberId = member(call);
			String mobile = call.require("mobile");
			if (!mobile.matches("1\\d{10}")) {
				throw new BackendServer.Fail("mobile_error", "手机号码格式不正确: " + mobile);
			}
			JsonObject goods = call.server.find("mobile_recharge_goods", "goods_id", call.require("goods_id"));
			if (goods == null) {
				throw new BackendServer.Fail("goods_not_found", "充值面额不存在");
			}
			JsonObject data = pay(call, memberId, call.require("payment_way_key"), text(goods, "discount_price"),
					"话费充值 " + text(goods, "title"));
			JsonObject order = new JsonObject();
			order.add("transaction_no", data.get("transaction_no"));
			order.addProperty("member_id", memberId);
			order.addProperty("mobile", mobile);
			order.add("goods_id", goods.get("goods_id"));
			order.add("amount", goods.get("discount_price"));
			call.server.insert("mobile_recharge_orders", order);
			return data;
		});
	}

	// ---- red packets ----

	private static void registerRedPackets(BackendServer server) {
		// LuckMoneyActivity: LuckMoneyBean (page, list)
		server.handle(GOODS + "#goods.gcActivityDetailListForConsumerPageFind", call ->
				page(call, call.server.findAll("promo_red_packets", "member_id", member(call)), "list"));
		// LuckMoneyActivity: opening one credits its gold or cash; no data
		server.handle(GOODS + "#goods.gcActivityOpen", call -> {
			String memberId = member(call);
			JsonObject packet = call.server.find("promo_red_packets", "member_id", memberId,
					"detail_id", call.require("detail_id"));
			if (packet == null) {
				throw new BackendServer.Fail("not_found", "红包不存在");
			}
			if (!"disable".equals(text(packet, "status"))) {
				throw new BackendServer.Fail("opened", "红包已开启或已过期");
			}
			String type = text(packet, "gift_type");
			if ("gold".equals(type)) {
				credit(call, memberId, "gold", text(packet, "gift_value"));
			} else if ("cash".equals(type)) {
				credit(call, memberId, "cash_balance", text(packet, "gift_value"));
			}
			packet.addProperty("status", "enable");
			return null;
		});
	}

	// ---- coupons, gift cards, vouchers ----

	/** A member's coupon with the fields of the coupon it was taken from. */
	static JsonObject memberCoupon(BackendServer server, JsonObject mine) {
		JsonObject out = new JsonObject();
		JsonObject coupon = server.find("promo_coupons", "item_id", text(mine, "item_id"));
		if (coupon != null) {
			for (String k : coupon.keySet()) {
				out.add(k, coupon.get(k));
			}
		}
		for (String k : mine.keySet()) {
			out.add(k, mine.get(k));
		}
		return out;
	}

	private static void registerCoupons(BackendServer server) {
		// ConvenStorDetaYouhuiquanActivity: MenDianCardBean (a store's coupons)
		server.handle(GOODS + "#goods.couponListFindForConsumer", call ->
				listWithDocs(call.server.findAll("promo_coupons", "stores_id", call.require("stores_id")), "list"));
		// HelpYouDiscountDetailActivity: MenDianCardBean (a coupon of a store)
		server.handle(GOODS + "#goods.couponFindForConsumer", call ->
				listWithDocs(call.server.findAll("promo_coupons", "stores_id", call.require("stores_id")), "list"));
		// BuyHelpYouDiscountActivity: MenDianCardDetailBean (detail: [the coupon], doc_url)
		server.handle(GOODS + "#goods.couponDetailForConsumerFind", call -> {
			List<JsonObject> found = call.server.findAll("promo_coupons", "item_id", call.require("item_id"));
			if (found.isEmpty()) {
				throw new BackendServer.Fail("not_found", "优惠券不存在");
			}
			return listWithDocs(found, "detail");
		});
		// BuyHelpYouDiscountActivity: taking a free coupon; untyped data
		server.handle(GOODS + "#goods.couponFree", call -> {
			String memberId = member(call);
			JsonObject coupon = call.server.find("promo_coupons", "item_id", call.require("item_id"));
			if (coupon == null) {
				throw new BackendServer.Fail("not_found", "优惠券不存在");
			}
			int left = Integer.parseInt(text(coupon, "usable_num"));
			if (left <= 0) {
				throw new BackendServer.Fail("sold_out", "该优惠券已领光");
			}
			coupon.addProperty("usable_num", String.valueOf(left - 1));
			coupon.addProperty("used_num", String.valueOf(Integer.parseInt(text(coupon, "used_num")) + 1));
			JsonObject mine = new JsonObject();
			mine.addProperty("sku_id", newNo("S"));
			mine.addProperty("sku_code", String.valueOf(880000000100L + call.server.collection("promo_member_coupons").size()));
			mine.addProperty("member_id", memberId);
			mine.add("item_id", coupon.get("item_id"));
			mine.addProperty("status", "activated");
			call.server.insert("promo_member_coupons", mine);
			return null;
		});
		// CouponCardActivity, CouponHisCardActivity: YouHuiCardBean (list, doc_url)
		// (CouponHisCardActivity sends the status it shows: only those coupons; none sent is all of them)
		server.handle(FINANCE + "#finance.memberCouponFind", call -> {
			String status = call.param("status");
			List<JsonObject> mine = new java.util.ArrayList<JsonObject>();
			for (JsonObject c : call.server.findAll("promo_member_coupons", "member_id", member(call))) {
				if (status == null || status.isEmpty() || status.equals(text(c, "status"))) {
					mine.add(memberCoupon(call.server, c));
				}
			}
			return listWithDocs(mine, "list");
		});
		// CouponCardDetailActivity: MenDianChildCard (one coupon of mine, with its code)
		server.handle(GOODS + "#goods.couponDetailFind", call -> {
			JsonObject mine = call.server.find("promo_member_coupons", "member_id", member(call),
					"sku_id", call.require("sku_id"));
			if (mine == null) {
				throw new BackendServer.Fail("not_found", "优惠券不存在");
			}
			JsonObject out = memberCoupon(call.server, mine);
			out.remove("doc_url");
			return out;
		});
		// CouponRechargeActivity: a gift card's number and password add its amount to the voucher balance
		server.handle(FINANCE + "#finance.voucherRecharge", call -> {
			String memberId = member(call);
			JsonObject card = call.server.find("promo_gift_cards", "voucher_no", call.require("voucher_no"),
					"password", call.require("password"));
			if (card == null) {
				throw new BackendServer.Fail("voucher_error", "礼券号或密码错误");
			}
			if (!"unused".equals(text(card, "status"))) {
				throw new BackendServer.Fail("voucher_used", "该礼券已使用");
			}
			credit(call, memberId, "voucher_balance", text(card, "amount"));
			card.addProperty("status", "used");
			card.addProperty("used_by", memberId);
			return null;
		});
		// VoucherUpdateActivity: the voucher balance exchanged for gold; the raw reply
		server.handle(FINANCE + "#voucher.app.voucherExchangeGold", call -> {
			String memberId = call.require("consumer_id");
			if (!memberId.equals(member(call))) {
				throw new BackendServer.Fail("member_error", "用户不符");
			}
			JsonObject a = asset(call, memberId);
			BigDecimal voucher = new BigDecimal(call.require("voucher"));
			if (new BigDecimal(text(a, "voucher_balance")).compareTo(voucher) < 0) {
				throw new BackendServer.Fail("voucher_not_enough", "礼券余额不足");
			}
			a.addProperty("voucher_balance", new BigDecimal(text(a, "voucher_balance")).subtract(voucher).toPlainString());
			credit(call, memberId, "gold", call.require("gold"));
			return null;
		});
	}

	// ---- store games (one-yuan draws: YYY shake, GGL scratch card, DSK timed open) ----

	/** A participation with the fields of its activity, as the lists show it. */
	static JsonObject process(BackendServer server, JsonObject p) {
		JsonObject out = new JsonObject();
		JsonObject act = server.find("promo_ld_activities", "activity_id", text(p, "activity_id"));
		if (act != null) {
			for (String k : new String[] {"stores_id", "stores_name", "title", "award_name", "award_pic_path1",
					"activity_type"}) {
				if (act.has(k)) {
					out.add(k, act.get(k));
				}
			}
		}
		for (String k : p.keySet()) {
			if (!"luck_code".equals(k) && !"draw_token".equals(k)) {
				out.add(k, p.get(k));
			}
		}
		return out;
	}

	/** The paid participation that a draw token stands for. */
	static JsonObject paidDraw(BackendServer.Call call) throws BackendServer.Fail {
		JsonObject p = call.server.find("promo_ld_processes", "draw_token", call.require("draw_token"),
				"consumer_id", member(call), "activity_id", call.require("activity_id"));
		if (p == null || "unpaid".equals(text(p, "status"))) {
			throw new BackendServer.Fail("not_paid", "尚未支付，不能抽奖");
		}
		return p;
	}

	private static void registerStoreGames(BackendServer server) {
		// ConvenStorDetaactivityActivity: ConStorDetaActivityBean (a store's activities)
		server.handle(GOODS + "#goods.ldActivityListByStoresForConsumerPageFind", call ->
				listWithDocs(call.server.findAll("promo_ld_activities", "stores_id", call.require("stores_id")),
						"activity_list"));
		// StoreactivityActivity: StoreactivityBean (stores with their activities)
		server.handle(GOODS + "#goods.nearbyLdActivityStoreFind", call -> {
			java.util.Map<String, JsonObject> stores = new java.util.LinkedHashMap<String, JsonObject>();
			JsonObject docs = new JsonObject();
			for (JsonElement e : call.server.collection("promo_ld_activities")) {
				JsonObject a = e.getAsJsonObject().deepCopy();
				String id = text(a, "stores_id");
				if (!stores.containsKey(id)) {
					JsonObject st = new JsonObject();
					st.addProperty("stores_id", id);
					st.add("stores_name", a.get("stores_name"));
					st.add("activity_list", new JsonArray());
					stores.put(id, st);
				}
				JsonElement d = a.remove("doc_url");
				if (d != null && d.isJsonObject()) {
					for (String k : d.getAsJsonObject().keySet()) {
						docs.add(k, d.getAsJsonObject().get(k));
					}
				}
				stores.get(id).getAsJsonArray("activity_list").add(a);
			}
			JsonObject data = new JsonObject();
			JsonArray list = new JsonArray();
			for (JsonObject st : stores.values()) {
				list.add(st);
			}
			data.add("list", list);
			data.add("doc_url", docs);
			return data;
		});
		// PayInfoBean: the order to pay for one play; its draw_token later fetches the draw
		server.handle(GOODS + "#goods.ldActivityPayInfoFind", call -> {
			String memberId = member(call);
			JsonObject act = call.server.find("promo_ld_activities", "activity_id", call.require("activity_id"));
			if (act == null) {
				throw new BackendServer.Fail("not_found", "活动不存在");
			}
			JsonObject p = new JsonObject();
			p.addProperty("process_id", newNo("P"));
			p.add("activity_id", act.get("activity_id"));
			p.addProperty("consumer_id", memberId);
			p.addProperty("draw_token", newNo("D"));
			p.addProperty("status", "unpaid");
			p.addProperty("qty", call.param("qty") == null ? "1" : call.param("qty"));
			p.addProperty("created_date", now());
			call.server.insert("promo_ld_processes", p);
			JsonObject payInfo = new JsonObject();
			payInfo.add("activity_id", act.get("activity_id"));
			payInfo.addProperty("member_id", memberId);
			payInfo.addProperty("member_type_key", "consumer");
			payInfo.addProperty("amount", new BigDecimal(text(act, "price")).multiply(new BigDecimal(text(p, "qty")))
					.toPlainString());
			payInfo.add("draw_token", p.get("draw_token"));
			payInfo.addProperty("detail", "一元抽奖 " + text(act, "title"));
			JsonObject data = new JsonObject();
			data.add("pay_info", payInfo);
			return data;
		});
		// ShowConStorDetaDialog, StoreactivityActivity, Storeactivity_DSKActivity: paying for the play
		server.handle(FINANCE + "#finance.ldOrderPay", call -> {
			String memberId = member(call);
			JsonObject p = call.server.find("promo_ld_processes", "draw_token", call.require("draw_token"),
					"consumer_id", memberId);
			if (p == null) {
				throw new BackendServer.Fail("not_found", "订单不存在");
			}
			if (!"unpaid".equals(text(p, "status"))) {
				throw new BackendServer.Fail("paid", "该订单已支付");
			}
			JsonObject act = call.server.find("promo_ld_activities", "activity_id", text(p, "activity_id"));
			JsonObject data = pay(call, memberId, call.require("payment_way_key"),
					new BigDecimal(text(act, "price")).multiply(new BigDecimal(text(p, "qty"))).toPlainString(),
					"一元抽奖 " + text(act, "title"));
			if ("ZFFS_05".equals(call.param("payment_way_key"))) {
				p.addProperty("status", "paid");
				if ("DSK".equals(text(act, "activity_type"))) {
					// a timed draw gives one numbered ticket per share bought; total_person counts the people
					// who joined (person_num is the people it needs)
					int taken = Integer.parseInt(text(act, "total_person"));
					int qty = Integer.parseInt(text(p, "qty"));
					p.addProperty("draw_code", String.valueOf(10000001 + taken) + (qty > 1 ? "-" + (10000000 + taken + qty) : ""));
					act.addProperty("total_person", String.valueOf(taken + qty));
				}
			}
			return data;
		});
		// Storeactivity_YYYActivity: YYYLUckBean - the activity's winning code and the codes a shake shows
		server.handle(GOODS + "#goods.ldYyyActivityLuckDrawFind", call -> {
			JsonObject p = paidDraw(call);
			JsonObject act = call.server.find("promo_ld_activities", "activity_id", text(p, "activity_id"));
			p.add("luck_code", act.get("luck_code"));
			JsonObject data = new JsonObject();
			data.add("luck_code", act.get("luck_code"));
			data.add("process_id", p.get("process_id"));
			data.add("draw_code_list", act.get("draw_code_list"));
			return data;
		});
		// Storeactivity_GGLActivity: GGLLUckBean
		server.handle(GOODS + "#goods.ldGglActivityLuckDrawFind", call -> {
			JsonObject p = paidDraw(call);
			JsonObject act = call.server.find("promo_ld_activities", "activity_id", text(p, "activity_id"));
			p.add("luck_code", act.get("luck_code"));
			JsonObject data = new JsonObject();
			data.add("luck_code", act.get("luck_code"));
			data.add("process_id", p.get("process_id"));
			return data;
		});
		// the winning play is recorded when its code is the one the draw gave
		server.handle(GOODS + "#goods.ldActivtiyWinning", call -> {
			JsonObject p = call.server.find("promo_ld_processes", "process_id", call.require("process_id"),
					"consumer_id", member(call));
			if (p == null || !"paid".equals(text(p, "status"))) {
				throw new BackendServer.Fail("not_found", "没有这次抽奖");
			}
			if (text(p, "luck_code") == null || !text(p, "luck_code").equals(call.require("draw_code"))) {
				throw new BackendServer.Fail("not_winning", "未中奖");
			}
			p.addProperty("status", "win");
			return null;
		});
		// Storeactivity_DSKActivity: DSKBean (the timed draw with the people joined and needed, seconds left)
		server.handle(GOODS + "#goods.ldActivitiesPageFind", call -> {
			JsonObject act = call.server.find("promo_ld_activities", "activity_id", call.require("activity_id"));
			if (act == null) {
				throw new BackendServer.Fail("not_found", "活动不存在");
			}
			JsonObject row = act.deepCopy();
			row.remove("luck_code");
			row.remove("draw_code_list");
			row.addProperty("difftime", secondsUntil(text(act, "open_date")));
			java.util.List<JsonObject> one = new java.util.ArrayList<JsonObject>();
			one.add(row);
			return listWithDocs(one, "list");
		});
		// Storeactivity_DSKActivity: OneyuanBuyDetailBean (who holds which tickets)
		server.handle(GOODS + "#goods.ldActivityProcessForStorePageFind", call -> {
			List<JsonObject> rows = new java.util.ArrayList<JsonObject>();
			for (JsonObject p : call.server.findAll("promo_ld_processes", "activity_id", call.require("activity_id"))) {
				if (!"unpaid".equals(text(p, "status"))) {
					JsonObject row = new JsonObject();
					JsonObject user = call.server.find("users", "member_id", text(p, "consumer_id"));
					String mobile = user == null ? null : text(user, "mobile");
					row.addProperty("mobile", mobile == null ? "" : mobile.substring(0, 3) + "****" + mobile.substring(7));
					JsonObject consumer = call.server.find("consumers", "member_id", text(p, "consumer_id"));
					row.addProperty("nick_name", consumer == null ? "" : BackendServer.textOrEmpty(consumer, "nick_name"));
					row.add("draw_code", p.get("draw_code"));
					row.add("status", p.get("status"));
					row.add("created_date", p.get("created_date"));
					rows.add(row);
				}
			}
			return page(call, rows, "list");
		});
		// StoreactivityMineActivity: OneyuanBuyMineBean (my plays)
		server.handle(GOODS + "#goods.ldActivityProcessForConsumerPageFind", call -> {
			List<JsonObject> mine = new java.util.ArrayList<JsonObject>();
			for (JsonObject p : call.server.findAll("promo_ld_processes", "consumer_id", member(call))) {
				if (!"unpaid".equals(text(p, "status"))) {
					mine.add(process(call.server, p));
				}
			}
			return page(call, mine, "list");
		});
	}

	// ---- system messages, services near me, buying a coupon with vouchers ----

	/**
	 * Copies of the stores, each with its distance in metres from the point given as text (longitude,
	 * latitude) where both are known ("distance": the screens add "米"), nearest first.
	 */
	private static List<JsonObject> nearestFirst(String lon, String lat, List<JsonObject> stores) {
		List<JsonObject> found = new java.util.ArrayList<JsonObject>();
		for (JsonObject st : stores) {
			JsonObject copy = st.deepCopy();
			try {
				copy.addProperty("distance", String.valueOf(Math.round(BackendServer.metres(Double.parseDouble(lat),
						Double.parseDouble(lon), Double.parseDouble(text(st, "latitude")),
						Double.parseDouble(text(st, "longitude"))))));
			} catch (RuntimeException e) {
				// a point or a store without a position: no distance
			}
			found.add(copy);
		}
		found.sort((x, y) -> Double.compare(x.has("distance") ? x.get("distance").getAsDouble() : 1e9,
				y.has("distance") ? y.get("distance").getAsDouble() : 1e9));
		return found;
	}

	private static void registerNearMe(BackendServer server) {
		// MessageActivity: the member's notices not fetched before (List<String>, newest first); fetching marks them read
		server.handle(MEMBER + "#member.appMsgNotifyQuery", call -> {
			JsonArray texts = new JsonArray();
			List<JsonObject> mine = call.server.findAll("promo_messages", "member_id", call.require("member_id"));
			for (int i = mine.size() - 1; i >= 0; i--) {
				JsonObject m = mine.get(i);
				if (!"Y".equals(text(m, "read"))) {
					texts.add(m.get("text"));
					m.addProperty("read", "Y");
				}
			}
			return texts;
		});
		// Discover_ServiceActivity: ConvientStoreBean - the stores offering a service within the city's range
		// (HomeServices.CITY_RANGE), nearest first
		server.handle(MEMBER + "#member.nearbyStoreByServiceTypeFind", call -> {
			String type = call.require("activity_servcie");
			final String lon = call.param("longitude");
			final String lat = call.param("latitude");
			List<JsonObject> found = new java.util.ArrayList<JsonObject>();
			for (JsonElement e : call.server.collection("stores")) {
				JsonObject st = e.getAsJsonObject();
				// the store's services as the store detail hands them on: "[1, 3, 8]"
				String listed = text(st, "activity_servcie");
				String services = listed == null ? "" : listed.replace("[", ",").replace("]", ",").replace(" ", "");
				if (services.contains("," + type.trim() + ",")) {
					found.add(st);
				}
			}
			List<JsonObject> near = nearestFirst(lon, lat, found);
			near.removeIf(st -> !st.has("distance") || st.get("distance").getAsDouble() > HomeServices.CITY_RANGE);
			return page(call, near, "list");
		});
		// BuyHelpYouDiscountActivity: a store as ConvientStoreDetailInfo, by its member_id
		server.handle(MEMBER + "#member.storeFind", call -> {
			JsonObject st = call.server.find("stores", "member_id", call.require("member_id"));
			if (st == null) {
				throw new BackendServer.Fail("store_not_found", "店铺不存在");
			}
			return st.deepCopy();
		});
		// GoBuyActivity: coupons bought with vouchers (payment_way_key ZFFS_06, out_trade_body: item_id, num),
		// OrderPayActivity: with the balance (ZFFS_05, order_type_key DDLX_02: paid as the shopping orders);
		// the other ways and orders are the shopping orders' (HomeServices.orderPay)
		server.handle(FINANCE + "#finance.orderPay", call -> {
			String memberId = member(call);
			String way = call.require("payment_way_key");
			boolean byVouchers = "ZFFS_06".equals(way);
			if (!byVouchers && !("ZFFS_05".equals(way) && "DDLX_02".equals(call.param("order_type_key")))) {
				// Alipay and WeChat, and the balance for other orders: the shopping orders' payment
				return HomeServices.orderPay(call);
			}
			JsonObject body = com.google.gson.JsonParser.parseString(call.require("out_trade_body")).getAsJsonObject();
			JsonObject coupon = call.server.find("promo_coupons", "item_id", text(body, "item_id"));
			if (coupon == null) {
				throw new BackendServer.Fail("not_found", "优惠券不存在");
			}
			int num = Integer.parseInt(text(body, "num"));
			int left = Integer.parseInt(text(coupon, "usable_num"));
			if (num <= 0 || num > left) {
				throw new BackendServer.Fail("sold_out", "库存不足");
			}
			BigDecimal amount = new BigDecimal(text(coupon, byVouchers ? "market_price_voucher" : "market_price"))
					.multiply(new BigDecimal(num));
			if (amount.compareTo(new BigDecimal(call.require("amount"))) != 0) {
				throw new BackendServer.Fail("amount_error", "金额不符");
			}
			JsonObject data = new JsonObject();
			if (byVouchers) {
				JsonObject a = asset(call, memberId);
				BigDecimal vouchers = new BigDecimal(text(a, "voucher_balance"));
				if (vouchers.compareTo(amount) < 0) {
					throw new BackendServer.Fail("voucher_not_enough", "礼券余额不足");
				}
				a.addProperty("voucher_balance", vouchers.subtract(amount).toPlainString());
				data.addProperty("transaction_no", newNo("T"));
			} else {
				data = HomeServices.orderPay(call);
			}
			coupon.addProperty("usable_num", String.valueOf(left - num));
			coupon.addProperty("used_num", String.valueOf(Integer.parseInt(text(coupon, "used_num")) + num));
			for (int i = 0; i < num; i++) {
				JsonObject mine = new JsonObject();
				mine.addProperty("sku_id", newNo("S"));
				mine.addProperty("sku_code", String.valueOf(880000000100L + call.server.collection("promo_member_coupons").size()));
				mine.addProperty("member_id", memberId);
				mine.add("item_id", coupon.get("item_id"));
				mine.addProperty("status", "activated");
				call.server.insert("promo_member_coupons", mine);
			}
			return data;
		});
	}

	// ---- group buys (HPT: ladder-price groups a member opens at a pick-up store, others join) ----

	/** The whole reply's data for the beans that read {"data": ...} themselves. */
	static JsonObject withDocs(JsonObject detail) {
		JsonObject data = new JsonObject();
		data.add("detail", detail);
		data.add("doc_url", new JsonObject());
		return data;
	}

	/** A member's order in a group, as "orderTuan" keeps it (the group's title, address and picture with it). */
	static JsonObject groupOrder(BackendServer.Call call, JsonObject g, String memberId, String status) {
		JsonObject order = new JsonObject();
		order.addProperty("order_id", newNo("O"));
		order.addProperty("member_id", memberId);
		order.addProperty("order_no", "TS" + (1000 + call.server.collection("orderTuan").size()));
		order.add("activity_id", g.get("activity_id"));
		order.add("desc1", g.get("title"));
		order.addProperty("status", status);
		order.addProperty("order_date", now());
		order.addProperty("loaded_code", "");
		order.add("deposit_fee", g.get("discount_price"));
		order.add("address", g.get("address"));
		order.add("received_mode", g.get("received_mode"));
		order.add("goods_json_data", g.get("goods_json_data"));
		order.addProperty("logistics", "");
		order.addProperty("member_mobile", call.param("member_mobile"));
		order.addProperty("payment_way_key", call.param("payment_way_key"));
		call.server.insert("orderTuan", order);
		return order;
	}

	static JsonObject group(BackendServer.Call call) throws BackendServer.Fail {
		JsonObject g = call.server.find("promo_ts_activities", "activity_id", call.require("activity_id"));
		if (g == null) {
			throw new BackendServer.Fail("not_found", "拼团活动不存在");
		}
		return g;
	}

	/** The request's group, still on (joining one that has ended is refused). */
	static JsonObject openGroup(BackendServer.Call call) throws BackendServer.Fail {
		JsonObject g = group(call);
		if (!"activing".equals(text(g, "status"))) {
			throw new BackendServer.Fail("status_error", "该拼团已结束");
		}
		return g;
	}

	private static void registerGroupBuys(BackendServer server) {
		// HPTCreatActivity: HptGoodsBean (the goods with its ladder price)
		server.handle(GOODS + "#goods.psGoodsDetailFind", call -> {
			List<JsonObject> found = call.server.findAll("promo_ts_goods", "goods_id", call.require("goods_id"));
			if (found.isEmpty()) {
				throw new BackendServer.Fail("not_found", "商品不存在");
			}
			return listWithDocs(found, "list");
		});
		// Shoppers_HptActivity: ShoppersBean (pick-up stations, nearest first)
		server.handle(MEMBER + "#stores.consumer.nearbyHSPostListPageFind", call -> {
			String lon = call.param("longitude");
			String lat = call.param("latitude");
			return page(call, nearestFirst(lon, lat, call.server.findAll("stores", "hs_post", "Y")), "list");
		});
		// HPTCreatActivity: opening a group and paying its price; the raw reply
		server.handle(FINANCE + "#finance.tsActivityCreatePay", call -> {
			String memberId = member(call);
			JsonObject goods = call.server.find("promo_ts_goods", "goods_id", call.require("goods_id"));
			if (goods == null) {
				throw new BackendServer.Fail("not_found", "商品不存在");
			}
			JsonObject store = call.server.find("stores", "stores_id", call.require("stores_id"));
			if (store == null) {
				throw new BackendServer.Fail("store_not_found", "取货门店不存在");
			}
			JsonObject data = pay(call, memberId, call.require("payment_way_key"), text(goods, "discount_price"),
					"拼团 " + text(goods, "title"));
			JsonObject g = new JsonObject();
			g.addProperty("activity_id", newNo("A"));
			g.addProperty("activity_no", "HPT" + (1000 + call.server.collection("promo_ts_activities").size()));
			g.add("goods_id", goods.get("goods_id"));
			g.add("title", goods.get("title"));
			g.addProperty("sponsor_id", memberId);
			g.add("min_num", goods.get("ts_min_num"));
			g.add("sale_price", goods.get("ts_price"));
			g.add("discount_price", goods.get("discount_price"));
			g.add("ladder_price", goods.get("ladder_price"));
			g.addProperty("expiried_date", java.time.LocalDateTime.now().withNano(0)
					.plusHours(Long.parseLong(text(goods, "ts_date"))).toString().replace('T', ' '));
			g.addProperty("received_mode", call.param("received_mode"));
			g.add("stores_id", store.get("stores_id"));
			g.add("stores_name", store.get("stores_name"));
			g.add("address", store.get("address"));
			g.add("contact_tel", store.get("contact_tel"));
			g.add("contact_person", store.get("contact_person"));
			g.addProperty("member_info", call.param("member_mobile"));
			g.addProperty("created_date", now());
			g.addProperty("goods_json_data", "{\"path_id\":\"" + text(goods, "pic_info") + "\"}");
			g.add("transaction_no", data.get("transaction_no"));
			g.addProperty("status", "ZFFS_05".equals(call.param("payment_way_key")) ? "activing" : "unpaid");
			call.server.insert("promo_ts_activities", g);
			groupOrder(call, g, memberId, "activing".equals(text(g, "status")) ? "paid" : "unpaid");
			return data;
		});
		// OpenTuan_NewFragment: MyOrderHPTCreateBean (the groups I opened)
		server.handle(OPSORDER + "#tsActivity.consumer.sponsorTsActivityListPageFind", call -> {
			return page(call, call.server.findAll("promo_ts_activities", "sponsor_id", member(call)), "list");
		});
		// OpenTuan_NewFragment: cancelling a group that is still on
		server.handle(OPSORDER + "#tsActivity.consumer.tsActivityCancel", call -> {
			JsonObject g = group(call);
			if (!member(call).equals(text(g, "sponsor_id"))) {
				throw new BackendServer.Fail("not_sponsor", "只能取消自己发起的拼团");
			}
			if (!"activing".equals(text(g, "status"))) {
				throw new BackendServer.Fail("status_error", "该拼团不能取消");
			}
			g.addProperty("status", "cancelled");
			g.addProperty("remark", call.param("remark"));
			for (JsonObject o : call.server.findAll("orderTuan", "activity_id", text(g, "activity_id"))) {
				if ("paid".equals(text(o, "status"))) {
					o.addProperty("status", "refunded");
				}
			}
			return null;
		});
		// HPTJoinActivity (HptGoodsJoinBean), TuanCreateDetail_NewActivity (MyOrderHPTCreatDetailBean): one group
		server.handle(OPSORDER + "#tsActivity.consumer.tsActivityDetail", call -> {
			JsonObject g = group(call).deepCopy();
			int joined = 0;
			for (JsonObject o : call.server.findAll("orderTuan", "activity_id", text(g, "activity_id"))) {
				if (!"unpaid".equals(text(o, "status")) && !"cancelled".equals(text(o, "status"))) {
					joined++;
				}
			}
			g.addProperty("order_qty", String.valueOf(joined));
			g.add("ts_price", g.get("sale_price"));
			// the seconds left until the group ends
			g.addProperty("difftime", secondsUntil(text(g, "expiried_date")));
			return withDocs(g);
		});
		// TuanCreateDetail_NewActivity, TuanJoinDetail_NewActivity: MyOrderHPTDetailPersonBean (who joined)
		server.handle(OPSORDER + "#tsActivity.consumer.joinListPageFind", call -> {
			JsonObject g = group(call);
			List<JsonObject> people = new java.util.ArrayList<JsonObject>();
			for (JsonObject o : call.server.findAll("orderTuan", "activity_id", text(g, "activity_id"))) {
				if (!"unpaid".equals(text(o, "status"))) {
					JsonObject p = new JsonObject();
					p.add("member_mobile", o.get("member_mobile"));
					p.add("order_date", o.get("order_date"));
					p.add("address", g.get("address"));
					p.add("contact_tel", g.get("contact_tel"));
					people.add(p);
				}
			}
			return page(call, people, "list");
		});
		// HPTJoinActivity: joining a group and paying; the raw reply
		server.handle(FINANCE + "#finance.tsOrderPay", call -> {
			String memberId = member(call);
			JsonObject g = openGroup(call);
			JsonObject data = pay(call, memberId, call.require("payment_way_key"), text(g, "discount_price"),
					"参团 " + text(g, "title"));
			groupOrder(call, g, memberId, "ZFFS_05".equals(call.param("payment_way_key")) ? "paid" : "unpaid");
			return data;
		});
		// TuanJoinDetail_NewActivity: MyOrderHPTJoinDetailBean (one order of mine)
		server.handle(OPSORDER + "#tsOrder.consumer.tsOrderDetailFind", call -> {
			JsonObject o = call.server.find("orderTuan", "order_id", call.require("order_id"),
					"member_id", member(call));
			if (o == null) {
				throw new BackendServer.Fail("not_found", "订单不存在");
			}
			JsonObject row = o.deepCopy();
			JsonObject g = call.server.find("promo_ts_activities", "activity_id", text(o, "activity_id"));
			if (g != null) {
				for (String k : new String[] {"title", "address", "received_mode", "goods_json_data", "stores_name",
						"contact_tel", "contact_person"}) {
					if (g.has(k)) {
						row.add(k, g.get(k));
					}
				}
				row.add("activity_ladder_price", g.get("ladder_price"));
			}
			return withDocs(row);
		});
	}

	// ---- free-order coupons (限子) that pay for joining a group ----

	static void registerFreeCoupons(BackendServer server) {
		// MiandianquanActivity: MiandanquanBean (the whole reply: data = page, list)
		server.handle(GOODS + "#gdBenefit.consumer.gdBenefitListPageFind", call -> {
			return page(call, call.server.findAll("promo_benefits", "member_id", member(call), "status", "unused"), "list");
		});
		// MiandianquanActivity: joining a group paid with a free-order coupon; the raw reply
		server.handle(OPSORDER + "#tsOrder.consumer.freeCouponPay", call -> {
			String memberId = member(call);
			JsonObject g = openGroup(call);
			JsonObject b = call.server.find("promo_benefits", "benefit_id", call.require("benefit_id"),
					"member_id", memberId);
			if (b == null || !"unused".equals(text(b, "status"))) {
				throw new BackendServer.Fail("benefit_error", "免单券不可用");
			}
			if (new BigDecimal(text(g, "discount_price")).compareTo(new BigDecimal(text(b, "limited_price"))) > 0) {
				throw new BackendServer.Fail("benefit_limit", "免单券限" + text(b, "limited_price") + "元以内使用");
			}
			b.addProperty("status", "used");
			groupOrder(call, g, memberId, "paid").addProperty("payment_way_key", "benefit");
			return null;
		});
	}
}
