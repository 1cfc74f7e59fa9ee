/*
 * Part of the backend stand-in (see BackendServer): the wallet. The card and coupon counts and balance
 * payments from the members' accounts (records "assets"; MeServices answers finance.memberAssetFind,
 * PromoServices finance.usableCashBalanceFind and member.storeFind), prepaid cards and their spending
 * (records "wallet_cards", "wallet_card_trades"), the change and gold logs ("wallet_cash_logs",
 * "wallet_gold_logs"), payment codes ("wallet_trade_codes", made here when the app registers one), the
 * detail of the store a scan names ("stores") and the free-goods claims (HomeServices writes them as free-get orders). The payment
 * password that guards payments is checked by PayPasswordServices.
 */
package standin.backend;

import static standin.backend.BackendServer.textOrEmpty;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

final class WalletServices {

	private static final SecureRandom RANDOM = new SecureRandom();

	private WalletServices() {
	}

	static void register(BackendServer server) {
		// WalletFragment: CardBean, the counts of the signed-in member
		server.handle("openapi/statistic/consumer/card_coupon", call -> {
			JsonObject user = call.user();
			String memberId = user.get("member_id").getAsString();
			JsonObject asset = assets(call, memberId);
			JsonObject data = new JsonObject();
			data.addProperty("card_num", String.valueOf(call.server.findAll("wallet_cards", "member_id", memberId).size()));
			data.add("coupon_num", asset.get("coupon_num"));
			data.add("lucky_money_num", asset.get("lucky_money_num"));
			data.add("benefit_num", asset.get("benefit_num"));
			return data;
		});

		// ---- prepaid cards ----
		// CardActivity: data is the list of the member's cards (CardBeanData)
		server.handle("openapi/finance#finance.consumerPrepayCardFind", call -> {
			JsonObject user = call.user();
			String memberId = call.require("member_id");
			requireSelf(user, memberId);
			JsonArray list = new JsonArray();
			for (JsonObject card : call.server.findAll("wallet_cards", "member_id", memberId)) {
				list.add(cardView(card));
			}
			return list;
		});
		// Sao1SaoActivity: bind a scanned card number to the member
		server.handle("openapi/finance#finance.consumerPrepayCardBind", call -> {
			JsonObject user = call.user();
			String memberId = call.require("member_id");
			requireSelf(user, memberId);
			JsonObject card = card(call, call.require("card_no"));
			String owner = textOrEmpty(card, "member_id");
			if (memberId.equals(owner)) {
				throw new BackendServer.Fail("card_bound", "您已绑定此卡");
			}
			if (!owner.isEmpty()) {
				throw new BackendServer.Fail("card_bound", "此卡已被他人绑定");
			}
			card.addProperty("member_id", memberId);
			card.addProperty("mobile", textOrEmpty(call.json, "mobile"));
			card.addProperty("remark", textOrEmpty(call.json, "remark"));
			return null;
		});
		// AddCardActivity, AddTempCardActivity: the remark (name) of one of the member's cards
		server.handle("openapi/finance#finance.consumerPrepayCardEdit", call -> {
			JsonObject user = call.user();
			JsonObject card = ownCard(call, user);
			card.addProperty("remark", call.require("remark"));
			return null;
		});
		// AddCardActivity: unbind (destroy) one of the member's cards
		server.handle("openapi/finance#finance.consumerPrepayCardUnBind", call -> {
			JsonObject user = call.user();
			requireSelf(user, call.require("member_id"));
			JsonObject card = ownCard(call, user);
			card.addProperty("member_id", "");
			card.addProperty("remark", "");
			return null;
		});
		// TradeRecordActivity (card spending): CardDetailBean, {"list":[...]}
		server.handle("openapi/finance#finance.transPrepayCardPageFind", call -> {
			JsonObject user = call.user();
			JsonObject card = ownCard(call, user);
			return page(call, call.server.findAll("wallet_card_trades", "card_no", textOrEmpty(card, "card_no")));
		});
		// AddTempCardActivity: a new, unused card number for a virtual card
		server.handle("openapi/finance#finance.consumerTempPrepayCardCardNoGet", call -> {
			call.requireAppToken();
			String no;
			do {
				no = "9" + digits(15);
			} while (call.server.find("wallet_cards", "card_no", no) != null);
			JsonObject data = new JsonObject();
			data.addProperty("temp_card_no", no);
			return data;
		});
		// AddTempCardActivity: create the virtual card with that number for the member
		server.handle("openapi/finance#finance.consumerTempPrepayCardCreate", call -> {
			call.requireAppToken();
			String no = call.require("card_no");
			String memberId = call.require("member_id");
			if (call.server.find("users", "member_id", memberId) == null) {
				throw new BackendServer.Fail("no_member", "会员不存在: " + memberId);
			}
			if (call.server.find("wallet_cards", "card_no", no) != null) {
				throw new BackendServer.Fail("card_exists", "卡号已存在: " + no);
			}
			JsonObject card = new JsonObject();
			card.addProperty("card_no", no);
			card.addProperty("member_id", memberId);
			card.addProperty("mobile", textOrEmpty(call.json, "mobile"));
			card.addProperty("remark", call.require("remark"));
			card.addProperty("status", "temp");
			call.server.insert("wallet_cards", card);
			// the app's httpnet layer reads a reply's data even when it needs none
			return cardView(card);
		});

		// ---- logs ----
		// TradeRecordActivity, TradeRecord_ChangeActivity: TradeRecordDao<TradeBean>
		server.handle("openapi/finance#finance.memberCashLogPageFind", call -> {
			call.requireAppToken();
			return page(call, call.server.findAll("wallet_cash_logs", "member_id", call.require("member_id")));
		});
		// TradeRecordActivity (gold): TradeRecordDao<CouponBean>
		server.handle("openapi/finance#finance.memberGoldLogPageFind", call -> {
			call.requireAppToken();
			return page(call, call.server.findAll("wallet_gold_logs", "member_id", call.require("member_id")));
		});

		// ---- payment codes ----
		// MyPaymentBarCodeActivity: a new code of the member (MyPaymentBarCodeBean)
		server.handle("openapi/finance#trade.tradeCodeRegister", call -> {
			JsonObject user = call.user();
			String memberId = call.require("member_id");
			requireSelf(user, memberId);
			JsonObject code = newCode(call, call.require("type"));
			code.addProperty("member_id", memberId);
			JsonObject data = new JsonObject();
			data.add("security_code", code.get("security_code"));
			return data;
		});
		// MyPaymentCodeActivity: a new flow and its security code (CodeFlow)
		server.handle("openapi/trade/reg", call -> {
			call.requireAppToken();
			JsonObject code = newCode(call, "P");
			JsonObject data = new JsonObject();
			data.add("flow_no", code.get("flow_no"));
			data.add("security_code", code.get("security_code"));
			return data;
		});
		// SaoPayActivity: is the scanned code still good?
		server.handle("openapi/trade/verify", call -> {
			call.requireAppToken();
			validCode(call, call.require("flow_no"), call.require("security_code"));
			return null;
		});

		// ---- paying ----
		// SaoPayActivity, ConvenientStoreSaoPayActivity: pay amount from the buyer's balance to the
		// seller; with a payment code in out_trade_body, the code is used up.
		server.handle("openapi/finance#finance.balancePay", call -> {
			JsonObject user = call.user();
			String buyerId = call.require("buyer_id");
			String sellerId = call.require("seller_id");
			String self = user.get("member_id").getAsString();
			if (!self.equals(buyerId) && !self.equals(sellerId)) {
				throw new BackendServer.Fail("not_party", "不是此交易的买方或卖方");
			}
			BigDecimal amount = amount(call.require("amount"));
			if (call.server.find("users", "member_id", sellerId) == null
					&& call.server.find("stores", "stores_id", sellerId) == null) {
				throw new BackendServer.Fail("no_seller", "收款方不存在: " + sellerId);
			}
			JsonObject code = null;
			JsonObject body = object(call.param("out_trade_body"));
			if (body != null && body.has("security_code")) {
				code = validCode(call, call.require("out_trade_no"), body.get("security_code").getAsString());
				if (code.has("member_id") && !buyerId.equals(textOrEmpty(code, "member_id"))) {
					throw new BackendServer.Fail("code_invalid", "付款码不属于付款人");
				}
			}
			JsonObject buyer = assets(call, buyerId);
			BigDecimal balance = new BigDecimal(textOrEmpty(buyer, "cash_balance"));
			if (balance.compareTo(amount) < 0) {
				throw new BackendServer.Fail("balance_not_enough", "余额不足");
			}
			String detail = call.param("detail") == null ? "" : call.param("detail");
			String tradeNo = "T" + digits(16);
			buyer.addProperty("cash_balance", money(balance.subtract(amount)));
			log(call, buyerId, detail, "-" + money(amount), tradeNo);
			JsonObject seller = call.server.find("assets", "member_id", sellerId);
			if (seller != null) {
				seller.addProperty("cash_balance", money(new BigDecimal(textOrEmpty(seller, "cash_balance")).add(amount)));
				log(call, sellerId, detail, money(amount), tradeNo);
			}
			if (code != null) {
				code.addProperty("status", "used");
			}
			return null;
		});
	}

	// ---- helpers ----

	private static void requireSelf(JsonObject user, String memberId) throws BackendServer.Fail {
		if (!memberId.equals(textOrEmpty(user, "member_id"))) {
			throw new BackendServer.Fail("not_self", "只能查看或修改自己的账户");
		}
	}

	private static JsonObject assets(BackendServer.Call call, String memberId) throws BackendServer.Fail {
		JsonObject asset = call.server.find("assets", "member_id", memberId);
		if (asset == null) {
			throw new BackendServer.Fail("no_asset", "没有此会员的账户: " + memberId);
		}
		return asset;
	}

	private static JsonObject card(BackendServer.Call call, String cardNo) throws BackendServer.Fail {
		JsonObject card = call.server.find("wallet_cards", "card_no", cardNo);
		if (card == null) {
			throw new BackendServer.Fail("no_card", "卡号不存在: " + cardNo);
		}
		return card;
	}

	/** The card named by card_no, which must be bound to the user. */
	private static JsonObject ownCard(BackendServer.Call call, JsonObject user) throws BackendServer.Fail {
		JsonObject card = card(call, call.require("card_no"));
		if (!textOrEmpty(card, "member_id").equals(textOrEmpty(user, "member_id"))) {
			throw new BackendServer.Fail("not_own_card", "此卡未绑定在您的账户");
		}
		return card;
	}

	private static JsonObject cardView(JsonObject card) {
		JsonObject v = new JsonObject();
		v.add("card_no", card.get("card_no"));
		v.add("remark", card.get("remark"));
		v.add("status", card.get("status"));
		return v;
	}

	private static JsonObject store(BackendServer.Call call, String field, String value) throws BackendServer.Fail {
		JsonObject store = call.server.find("stores", field, value);
		if (store == null) {
			throw new BackendServer.Fail("no_store", "门店不存在: " + value);
		}
		return store;
	}

	private static JsonObject newCode(BackendServer.Call call, String type) {
		JsonObject code = new JsonObject();
		String securityCode;
		do {
			securityCode = "28" + digits(16);
		} while (call.server.find("wallet_trade_codes", "security_code", securityCode) != null);
		code.addProperty("flow_no", "F" + digits(16));
		code.addProperty("security_code", securityCode);
		code.addProperty("type", type);
		code.addProperty("status", "valid");
		code.addProperty("create_time", now());
		call.server.insert("wallet_trade_codes", code);
		return code;
	}

	private static JsonObject validCode(BackendServer.Call call, String flowNo, String securityCode)
			throws BackendServer.Fail {
		JsonObject code = call.server.find("wallet_trade_codes", "flow_no", flowNo, "security_code", securityCode);
		if (code == null || !"valid".equals(textOrEmpty(code, "status"))) {
			throw new BackendServer.Fail("code_invalid", "二维码已失效");
		}
		return code;
	}

	/** One page of records: page = {"page_no":"1","page_size":"20"}; data = {"list":[...]}. */
	private static JsonObject page(BackendServer.Call call, List<JsonObject> all) throws BackendServer.Fail {
		int no = 1;
		int size = 20;
		JsonObject page = object(call.param("page"));
		try {
			if (page != null && page.has("page_no")) {
				no = Integer.parseInt(page.get("page_no").getAsString());
			}
			if (page != null && page.has("page_size")) {
				size = Integer.parseInt(page.get("page_size").getAsString());
			}
		} catch (NumberFormatException e) {
			throw new BackendServer.Fail("bad_page", "分页参数错误");
		}
		JsonArray list = new JsonArray();
		for (int i = (no - 1) * size; i >= 0 && i < all.size() && i < no * size; i++) {
			list.add(all.get(i));
		}
		JsonObject data = new JsonObject();
		data.add("list", list);
		return data;
	}

	private static void log(BackendServer.Call call, String memberId, String detail, String amount, String tradeNo) {
		JsonObject log = new JsonObject();
		log.addProperty("member_id", memberId);
		log.addProperty("detail", detail);
		log.addProperty("amount", amount);
		log.addProperty("tracked_date", now());
		log.addProperty("transaction_no", tradeNo);
		log.addProperty("payment_way_key", call.param("payment_way_key"));
		// the newest first, as the lists show them
		JsonArray logs = call.server.collection("wallet_cash_logs");
		JsonArray sorted = new JsonArray();
		sorted.add(log);
		sorted.addAll(logs);
		while (logs.size() > 0) {
			logs.remove(0);
		}
		logs.addAll(sorted);
	}

	private static BigDecimal amount(String text) throws BackendServer.Fail {
		try {
			BigDecimal amount = new BigDecimal(text.trim());
			if (amount.signum() > 0) {
				return amount;
			}
		} catch (NumberFormatException e) {
			// falls through
		}
		throw new BackendServer.Fail("bad_amount", "金额不正确: " + text);
	}

	private static String money(BigDecimal amount) {
		return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	private static JsonObject object(String text) {
		if (text == null || text.isEmpty()) {
			return null;
		}
		try {
			JsonElement e = JsonParser.parseString(text);
			return e.isJsonObject() ? e.getAsJsonObject() : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String digits(int n) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < n; i++) {
			s.append(RANDOM.nextInt(10));
		}
		return s.toString();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
