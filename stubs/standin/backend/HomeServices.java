/*
 * Part of the backend stand-in (see BackendServer): the shopping services of the home screens.
 * Stores near a point, by type, for free-get and by name (records "stores", distance measured from
 * the coordinates sent); a store's detail, goods types, goods and recommended goods ("store_items"),
 * activity counts; favourite stores ("favorite_stores"); delivery addresses added, edited, made the
 * default and removed ("addresses");
 * order payment from the balance ("assets"), Alipay or WeChat (finance.orderPay, which PromoServices
 * answers and hands on here: the order goes where the order lists read it ("orderPc", "orderPs",
 * "orderFreeGet", else "orders") and its transaction to "transactions"; the balance pays at once and
 * is lowered, Alipay and WeChat get their order parameters ("pay_channels") and the order stays
 * unpaid); pre-sale group goods ("ps_group_goods"); free-get claims ("free_get_goods",
 * "orderFreeGet"); a store's activity counts; the located members of a chat group
 * ("chat_group_members").
 */
package standin.backend;

import static standin.backend.BackendServer.textOrEmpty;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class HomeServices {

	private HomeServices() {
	}

	/** The range of the nearby stores when a request sends none: the city, 30 km. */
	static final double CITY_RANGE = 30000;

	static void register(BackendServer server) {
		// ---- stores ----
		// ConvenientStoreActivity: stores of one type group within range (metres; none sent is
		// CITY_RANGE) of the point, nearest first
		server.handle("openapi/member#stores.consumer.nearbyStoresTypeListPageFind", call -> {
			// (the neighbours tab sends no type group for all of them)
			String type = call.param("stores_type_group");
			String range = call.param("range");
			return nearby(call, type == null ? null : "stores_type_group", type, true,
					range == null ? CITY_RANGE : Double.valueOf(range));
		});
		// ConvenientStore_WebActivity: the stores that hand out free-get goods
		server.handle("openapi/member#member.nearbyAllStoreFindForFreeGet", call -> nearby(call, "free_get", "Y", true, null));
		// HomeSearchActivity (and the home tab): every store near the point, one list
		server.handle("openapi/member#member.nearbyAllStoreFindForHomePage", call -> nearby(call, null, null, false, null));
		// HomeSearchActivity: stores whose name holds stores_like
		server.handle("openapi/member#member.storeListPageFind", call -> {
			call.requireAppToken();
			String like = call.param("stores_like");
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject s : call.server.findAll("stores")) {
				if (like == null || textOrEmpty(s, "stores_name").contains(like)) {
					found.add(s);
				}
			}
			return page(call, found, null, null);
		});
		// ConvenientStoreDetailActivity: {"detail": store, "doc_url": {...}}; with consumer_id the
		// favourite flag is that consumer's
		BackendServer.Handler detail = call -> {
			call.requireAppToken();
			JsonObject store = store(call, call.require("stores_id"));
			JsonObject d = store.deepCopy();
			String consumer = call.param("consumer_id");
			if (consumer != null) {
				boolean fav = call.server.find("favorite_stores", "consumer_id", consumer, "stores_id", textOrEmpty(store, "stores_id")) != null;
				d.addProperty("favorite_flag", fav ? "Y" : "N");
			}
			JsonObject out = new JsonObject();
			out.add("detail", d);
			out.add("doc_url", docUrls(call, store, "neighbor_pic_path", "logo_pic_path"));
			return out;
		};
		server.handle("openapi/member#member.storeDetailFind", detail);
		server.handle("openapi/member#member.storeDetailForConsumerFind", detail);

		// ---- goods of a store ----
		// the types of the store's goods, {type: type} (the screen sends the name back as category_id)
		server.handle("openapi/goods#goods.itemStoreGroupTypeForConsumerFind", call -> {
			call.requireAppToken();
			String storeId = store(call, call.require("store_id")).get("stores_id").getAsString();
			JsonObject types = new JsonObject();
			for (JsonObject item : call.server.findAll("store_items", "store_id", storeId)) {
				String c = textOrEmpty(item, "category_id");
				if (!c.isEmpty()) {
					types.addProperty(c, c);
				}
			}
			return types;
		});
		server.handle("openapi/goods#goods.itemStorePageFindForConsumer", call -> {
			call.requireAppToken();
			String storeId = store(call, call.require("store_id")).get("stores_id").getAsString();
			String category = call.param("category_id");
			List<JsonObject> items = category == null
					? call.server.findAll("store_items", "store_id", storeId)
					: call.server.findAll("store_items", "store_id", storeId, "category_id", category);
			return goods(call, items);
		});
		server.handle("openapi/goods#goods.recommendItemStoreForConsumerListPageFind", call -> {
			call.requireAppToken();
			String storeId = store(call, call.require("store_id")).get("stores_id").getAsString();
			return goods(call, call.server.findAll("store_items", "store_id", storeId, "recommend", "Y"));
		});
		// counts of the store's group buys on sale, coupons and one-yuan activities
		server.handle("openapi/goods#goods.storesActivityCount", call -> {
			call.requireAppToken();
			String storeId = store(call, call.require("stores_id")).get("stores_id").getAsString();
			JsonObject counts = new JsonObject();
			counts.addProperty("group_booking_count",
					String.valueOf(call.server.findAll("ps_group_goods", "member_id", storeId, "status", "activing").size()));
			counts.addProperty("coupon_count", String.valueOf(call.server.findAll("promo_coupons", "stores_id", storeId).size()));
			counts.addProperty("ld_activity_count", String.valueOf(call.server.findAll("promo_ld_activities", "stores_id", storeId).size()));
			return counts;
		});

		// ---- favourite stores ----
		// member.favoriteStore: collect; with is_llm_stores "Y" the store also becomes the default
		server.handle("openapi/member#member.favoriteStore", call -> {
			call.requireAppToken();
			String consumer = call.require("consumer_id");
			String storeId = store(call, call.require("stores_id")).get("stores_id").getAsString();
			JsonObject fav = call.server.find("favorite_stores", "consumer_id", consumer, "stores_id", storeId);
			if (fav == null) {
				fav = new JsonObject();
				fav.addProperty("consumer_id", consumer);
				fav.addProperty("stores_id", storeId);
				fav.addProperty("is_llm_stores", "N");
				call.server.insert("favorite_stores", fav);
			}
			if ("Y".equals(call.param("is_llm_stores"))) {
				makeDefault(call.server, consumer, storeId);
			}
			return null;
		});
		// the default store among the collected ones
		server.handle("openapi/member#member.favoriteStoreEdit", call -> {
			call.requireAppToken();
			String consumer = call.require("consumer_id");
			String storeId = call.require("stores_id");
			if (call.server.find("favorite_stores", "consumer_id", consumer, "stores_id", storeId) == null) {
				throw new BackendServer.Fail("not_collected", "未收藏该门店: " + storeId);
			}
			if ("Y".equals(call.param("is_llm_stores"))) {
				makeDefault(call.server, consumer, storeId);
			}
			return null;
		});
		// stores_id: one id or several joined with ","
		server.handle("openapi/member#member.favoriteStoreCancel", call -> {
			call.requireAppToken();
			String consumer = call.require("consumer_id");
			for (String id : call.require("stores_id").split(",")) {
				JsonObject fav = call.server.find("favorite_stores", "consumer_id", consumer, "stores_id", id.trim());
				if (fav == null) {
					throw new BackendServer.Fail("not_collected", "未收藏该门店: " + id);
				}
				call.server.remove("favorite_stores", fav);
			}
			return null;
		});
		server.handle("openapi/member#member.favoriteStoreList", call -> {
			call.requireAppToken();
			String consumer = call.require("consumer_id");
			JsonArray list = new JsonArray();
			List<JsonObject> stores = new ArrayList<JsonObject>();
			String llm = call.param("is_llm_stores"); // "Y": only the store set as the default one
			for (JsonObject fav : call.server.findAll("favorite_stores", "consumer_id", consumer)) {
				if (llm != null && !llm.equals(textOrEmpty(fav, "is_llm_stores"))) {
					continue;
				}
				JsonObject s = call.server.find("stores", "stores_id", textOrEmpty(fav, "stores_id"));
				if (s == null) {
					continue;
				}
				stores.add(s);
				JsonObject row = new JsonObject();
				row.addProperty("stores_id", textOrEmpty(s, "stores_id"));
				row.addProperty("stores_name", textOrEmpty(s, "stores_name"));
				row.addProperty("address", textOrEmpty(s, "address"));
				row.addProperty("neighbor_pic_path", textOrEmpty(s, "neighbor_pic_path"));
				row.addProperty("is_llm_stores", textOrEmpty(fav, "is_llm_stores"));
				list.add(row);
			}
			JsonObject out = new JsonObject();
			out.add("doc_url", docUrls(call, stores, "neighbor_pic_path"));
			out.add("list", list);
			return out;
		});

		// ---- delivery addresses ----
		// (the list, member.consumerAddressFind, is answered by MeServices from the same records)
		server.handle("openapi/member#member.consumerAddressCreate", call -> {
			call.requireAppToken();
			String consumer = call.require("consumer_id");
			JsonObject a = new JsonObject();
			a.addProperty("address_id", nextId(call.server, "addresses", "address_id", "a"));
			a.addProperty("consumer_id", consumer);
			a.addProperty("consignee", call.require("consignee"));
			a.addProperty("mobile", call.require("mobile"));
			a.addProperty("area_id", call.require("area_id"));
			a.addProperty("address", call.require("address"));
			a.addProperty("is_major_addr", "Y".equals(call.param("is_major_addr")) ? "Y" : "N");
			call.server.insert("addresses", a);
			if ("Y".equals(textOrEmpty(a, "is_major_addr"))) {
				makeMajor(call.server, consumer, textOrEmpty(a, "address_id"));
			}
			return null;
		});
		// the fields sent replace the record's; is_major_addr "Y" makes it the only default
		server.handle("openapi/member#member.consumerAddressEdit", call -> {
			call.requireAppToken();
			String consumer = call.require("consumer_id");
			JsonObject a = address(call, consumer);
			for (String f : new String[] {"consignee", "mobile", "area_id", "address"}) {
				String v = call.param(f);
				if (v != null) {
					if (v.trim().isEmpty()) {
						throw new BackendServer.Fail("missing_param", "缺少参数 " + f);
					}
					a.addProperty(f, v);
				}
			}
			String major = call.param("is_major_addr");
			if ("Y".equals(major)) {
				makeMajor(call.server, consumer, textOrEmpty(a, "address_id"));
			} else if ("N".equals(major)) {
				a.addProperty("is_major_addr", "N");
			}
			return null;
		});
		server.handle("openapi/member#member.consumerAddressRemove", call -> {
			call.requireAppToken();
			call.server.remove("addresses", address(call, call.require("consumer_id")));
			return null;
		});

		// ---- pre-sale group goods and free-get ----
		server.handle("openapi/opsorder#order.psGroupGoodsListFind", call -> {
			call.requireAppToken();
			String storeId = call.require("member_id");
			String status = call.param("status");
			List<JsonObject> goods = status == null
					? call.server.findAll("ps_group_goods", "member_id", storeId)
					: call.server.findAll("ps_group_goods", "member_id", storeId, "status", status);
			JsonArray list = new JsonArray();
			List<String> pics = new ArrayList<String>();
			for (JsonObject g : goods) {
				list.add(g.deepCopy());
				pics.addAll(picIds(textOrEmpty(g, "goods_pic_info")));
			}
			JsonObject out = new JsonObject();
			out.add("doc_url", docUrls(call, pics));
			out.add("list", list);
			return out;
		});
		server.handle("openapi/opsorder#order.psGroupGoodsDetailFind", call -> {
			call.user();
			JsonObject g = groupGoods(call.server, call.require("invitation_code"));
			JsonObject d = g.deepCopy();
			d.addProperty("pic_info", textOrEmpty(g, "goods_pic_info"));
			d.addProperty("member_type_key", "stores");
			JsonObject store = call.server.find("stores", "stores_id", textOrEmpty(g, "member_id"));
			if (store != null) {
				d.addProperty("stores_name", textOrEmpty(store, "stores_name"));
				d.addProperty("stores_contact_tel", textOrEmpty(store, "contact_tel"));
				d.addProperty("stores_delivery_address", textOrEmpty(store, "address"));
			}
			JsonObject out = new JsonObject();
			out.add("detail", d);
			out.add("doc_url", docUrls(call, picIds(textOrEmpty(g, "goods_pic_info"))));
			return out;
		});
		// a free-get claim at a store: an order of the free-get goods ("free_get_goods"), waiting to
		// be handled (status processing) as the free-get order list reads it, unpaid until paid
		server.handle("openapi/opsorder#order.consumerFreeGetRecordCreate", call -> {
			JsonObject user = call.user();
			String member = call.require("member_id");
			if (!member.equals(textOrEmpty(user, "member_id"))) {
				throw new BackendServer.Fail("invalid_member", "不能替他人领取");
			}
			JsonObject store = store(call, call.require("recommend_stores_id"));
			JsonObject goods = call.server.find("free_get_goods", "goods_code", call.require("goods_code"));
			if (goods == null) {
				throw new BackendServer.Fail("goods_not_found", "商品不存在: " + call.param("goods_code"));
			}
			JsonObject order = new JsonObject();
			order.addProperty("order_id", nextId(call.server, "orderFreeGet", "order_id", "fg"));
			order.addProperty("member_id", member);
			order.addProperty("order_no", "FG" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date())
					+ String.format(Locale.ROOT, "%04d", call.server.collection("orderFreeGet").size() + 1));
			order.addProperty("goods_code", textOrEmpty(goods, "goods_code"));
			order.addProperty("goods_url", call.param("goods_url") == null ? "" : call.param("goods_url"));
			order.addProperty("item_goods_title", textOrEmpty(goods, "goods_title"));
			order.addProperty("item_goods_pic_info", textOrEmpty(goods, "goods_pic_info"));
			order.addProperty("sale_fee", textOrEmpty(goods, "sale_fee"));
			order.addProperty("label_promotion", textOrEmpty(goods, "label_promotion"));
			order.addProperty("recommend_stores_id", textOrEmpty(store, "stores_id"));
			order.addProperty("stores_name", textOrEmpty(store, "stores_name"));
			order.addProperty("mobile", call.param("mobile"));
			order.addProperty("nick_name", call.param("nick_name"));
			order.addProperty("order_date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
			order.addProperty("status", "processing");
			order.addProperty("pay_status", "unpaid");
			order.addProperty("external_order_no", "");
			call.server.insert("orderFreeGet", order);
			return null;
		});

		// ---- chat group radar ----
		server.handle("openapi/community#chat.getChatGroupLocationUsers", call -> {
			call.user();
			String group = call.require("group_id");
			JsonArray list = new JsonArray();
			for (JsonObject m : call.server.findAll("chat_group_members", "group_id", group)) {
				JsonObject row = m.deepCopy();
				row.remove("group_id");
				list.add(row);
			}
			return list;
		});
	}

	/**
	 * finance.orderPay for the payment ways other than vouchers (PromoServices answers the service and
	 * hands these on): the order (out_trade_body) and its transaction are kept; "ZFFS_05" pays from
	 * the balance at once, "ZFFS_01" (Alipay) and "ZFFS_02" (WeChat) get what their SDK needs and stay
	 * unpaid.
	 * Orders go where the order lists read them: a store's goods (DDLX_04) to "orderPc", pre-sale
	 * group goods (DDLX_09) to "orderPs"; a free-get order (DDLX_07) is the "orderFreeGet" record
	 * already made; other kinds to "orders".
	 */
	static JsonObject orderPay(BackendServer.Call call) throws BackendServer.Fail {
		JsonObject user = call.user();
		String member = textOrEmpty(user, "member_id");
		BigDecimal amount = amount(call.require("amount"));
		String way = call.require("payment_way_key");
		String orderType = call.require("order_type_key");
		JsonObject body = body(call.param("out_trade_body"));
		if ("ZFFS_05".equals(way) && usable(asset(call.server, member)).compareTo(amount) < 0) {
			throw new BackendServer.Fail("balance_not_enough", "余额不足");
		}
		JsonObject order;
		String paidField = "status";
		JsonObject group = null;
		if ("DDLX_07".equals(orderType)) {
			order = call.server.find("orderFreeGet", "order_id", textOrEmpty(body, "order_id"), "member_id", member);
			if (order == null) {
				throw new BackendServer.Fail("order_not_found", "订单不存在");
			}
			for (String f : new String[] {"delivery_address", "contact_person", "contact_tel", "remark"}) {
				if (body.has(f)) {
					order.add(f, body.get(f));
				}
			}
			// its status is the free-get's own (processing, confirmed...): the payment is apart
			paidField = "pay_status";
			order.addProperty(paidField, "unpaid");
		} else if ("DDLX_04".equals(orderType)) {
			order = newOrder(call, "orderPc", "pc", "PC", member, amount, way, body);
			order.addProperty("order_source", "pc");
			JsonArray items = new JsonArray();
			String lines = textOrEmpty(body, "store_item_list");
			for (JsonElement e : JsonParser.parseString(lines.isEmpty() ? "[]" : lines).getAsJsonArray()) {
				JsonObject line = e.getAsJsonObject().deepCopy();
				JsonObject item = call.server.find("store_items", "item_store_id", textOrEmpty(line, "item_store_id"));
				line.addProperty("item_goods_title", item == null ? "" : textOrEmpty(item, "item_name"));
				line.addProperty("item_goods_pic_info", item == null ? "" : textOrEmpty(item, "image_info"));
				line.addProperty("item_cash_paid", textOrEmpty(line, "total_fee"));
				items.add(line);
			}
			order.add("itemList", items);
			call.server.insert("orderPc", order);
		} else if ("DDLX_09".equals(orderType)) {
			group = groupGoods(call.server, textOrEmpty(body, "invitation_code"));
			order = newOrder(call, "orderPs", "ps", "PS", member, amount, way, body);
			order.addProperty("order_source", "ps");
			order.addProperty("order_type", "group");
			order.addProperty("delivery_address", textOrEmpty(body, "stores_delivery_address"));
			JsonObject line = new JsonObject();
			line.addProperty("item_goods_title", textOrEmpty(group, "goods_title"));
			line.addProperty("item_goods_pic_info", textOrEmpty(group, "goods_pic_info"));
			line.addProperty("item_cash_paid", money(amount));
			line.addProperty("qty", textOrEmpty(body, "qty"));
			JsonArray items = new JsonArray();
			items.add(line);
			order.add("itemList", items);
			call.server.insert("orderPs", order);
		} else {
			order = newOrder(call, "orders", "o", "O", member, amount, way, body);
			order.addProperty("order_type_key", orderType);
			call.server.insert("orders", order);
		}
		JsonObject tx = transaction(call, member, amount, way, textOrEmpty(order, "order_id"));
		tx.addProperty("order_type_key", orderType);
		if ("ZFFS_05".equals(way)) {
			payFromBalance(call.server, member, amount);
			tx.addProperty("status", "paid");
			order.addProperty(paidField, "DDLX_07".equals(orderType) ? "paid" : "payed");
			if (group != null) {
				String qty = textOrEmpty(body, "qty");
				group.addProperty("sub_order_qty", String.valueOf(Integer.parseInt(textOrEmpty(group, "sub_order_qty"))
						+ Integer.parseInt(qty.isEmpty() ? "1" : qty)));
			}
		}
		JsonObject out = new JsonObject();
		out.addProperty("transaction_no", textOrEmpty(tx, "transaction_no"));
		addChannel(call, out, way, tx, call.param("detail"));
		return out;
	}

	// ---- helpers ----

	private static JsonObject store(BackendServer.Call call, String storeId) throws BackendServer.Fail {
		JsonObject s = call.server.find("stores", "stores_id", storeId);
		if (s == null) {
			throw new BackendServer.Fail("store_not_found", "门店不存在: " + storeId);
		}
		return s;
	}

	private static JsonObject address(BackendServer.Call call, String consumer) throws BackendServer.Fail {
		JsonObject a = call.server.find("addresses", "address_id", call.require("address_id"), "consumer_id", consumer);
		if (a == null) {
			throw new BackendServer.Fail("address_not_found", "收货地址不存在");
		}
		return a;
	}

	private static JsonObject groupGoods(BackendServer server, String code) throws BackendServer.Fail {
		JsonObject g = code == null ? null : server.find("ps_group_goods", "invitation_code", code);
		if (g == null) {
			throw new BackendServer.Fail("goods_not_found", "团购商品不存在");
		}
		return g;
	}

	private static void makeDefault(BackendServer server, String consumer, String storeId) {
		for (JsonObject f : server.findAll("favorite_stores", "consumer_id", consumer)) {
			f.addProperty("is_llm_stores", storeId.equals(textOrEmpty(f, "stores_id")) ? "Y" : "N");
		}
	}

	private static void makeMajor(BackendServer server, String consumer, String addressId) {
		for (JsonObject a : server.findAll("addresses", "consumer_id", consumer)) {
			a.addProperty("is_major_addr", addressId.equals(textOrEmpty(a, "address_id")) ? "Y" : "N");
		}
	}

	/** The next id of a collection: the prefix and one more than the records it holds. */
	private static String nextId(BackendServer server, String collection, String field, String prefix) {
		int n = server.collection(collection).size() + 1;
		while (server.find(collection, field, prefix + n) != null) {
			n++;
		}
		return prefix + n;
	}

	/**
	 * Stores near the point sent (longitude, latitude), each with its distance in metres; filtered
	 * by one field when given, and by the range (metres) when given; a page of them when paged.
	 */
	private static JsonObject nearby(BackendServer.Call call, String field, String value, boolean paged, Double range)
			throws BackendServer.Fail {
		call.requireAppToken();
		final double lon;
		final double lat;
		try {
			lon = Double.parseDouble(call.require("longitude"));
			lat = Double.parseDouble(call.require("latitude"));
		} catch (NumberFormatException e) {
			throw new BackendServer.Fail("invalid_param", "经纬度无效");
		}
		List<JsonObject> found = field == null ? call.server.findAll("stores") : call.server.findAll("stores", field, value);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject s : found) {
			double sLat;
			double sLon;
			try {
				sLat = Double.parseDouble(textOrEmpty(s, "latitude"));
				sLon = Double.parseDouble(textOrEmpty(s, "longitude"));
			} catch (NumberFormatException e) {
				continue; // a store without a position is near nowhere
			}
			JsonObject row = s.deepCopy();
			long m = Math.round(BackendServer.metres(lat, lon, sLat, sLon));
			if (range != null && m > range) {
				continue;
			}
			row.addProperty("distance", String.valueOf(m));
			rows.add(row);
		}
		Collections.sort(rows, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(Long.parseLong(textOrEmpty(a, "distance")), Long.parseLong(textOrEmpty(b, "distance")));
			}
		});
		return paged ? page(call, rows, null, null) : page(call, rows, 1, Integer.MAX_VALUE);
	}

	/** {"page": {...}, "doc_url": {...}, "list": [...]}, the page asked for in "page". */
	private static JsonObject page(BackendServer.Call call, List<JsonObject> rows, Integer no, Integer size) {
		int pageNo = no != null ? no : 1;
		int pageSize = size != null ? size : 10;
		String p = call.params.get("page");
		if (no == null && p != null && !p.isEmpty()) {
			JsonObject page = JsonParser.parseString(p).getAsJsonObject();
			pageNo = Math.max(1, Integer.parseInt(textOrEmpty(page, "page_no")));
			pageSize = Math.max(1, Integer.parseInt(textOrEmpty(page, "page_size")));
		}
		JsonArray list = new JsonArray();
		List<JsonObject> shown = new ArrayList<JsonObject>();
		for (int i = (pageNo - 1) * pageSize; i >= 0 && i < rows.size() && i < (long) pageNo * pageSize; i++) {
			list.add(rows.get(i));
			shown.add(rows.get(i));
		}
		JsonObject page = new JsonObject();
		page.addProperty("total_count", rows.size());
		page.addProperty("total_page", Math.max(1, (rows.size() + pageSize - 1) / pageSize));
		JsonObject out = new JsonObject();
		out.add("page", page);
		out.add("doc_url", docUrls(call, shown, "neighbor_pic_path", "logo_pic_path"));
		out.add("list", list);
		return out;
	}

	/** {"doc_url": {...}, "list": [goods]} as FeatureGood's data reads it. */
	private static JsonObject goods(BackendServer.Call call, List<JsonObject> items) {
		JsonArray list = new JsonArray();
		for (JsonObject i : items) {
			list.add(i.deepCopy());
		}
		JsonObject out = new JsonObject();
		out.add("doc_url", docUrls(call, items, "image_info"));
		out.add("list", list);
		return out;
	}

	/** The addresses of the pictures (records "docs", see BackendServer.docAddress) that the records name. */
	private static JsonObject docUrls(BackendServer.Call call, List<JsonObject> records, String... fields) {
		List<String> ids = new ArrayList<String>();
		for (JsonObject r : records) {
			for (String f : fields) {
				ids.add(textOrEmpty(r, f));
			}
		}
		return docUrls(call, ids);
	}

	private static JsonObject docUrls(BackendServer.Call call, JsonObject record, String... fields) {
		List<JsonObject> one = new ArrayList<JsonObject>();
		one.add(record);
		return docUrls(call, one, fields);
	}

	private static JsonObject docUrls(BackendServer.Call call, List<String> ids) {
		JsonObject urls = new JsonObject();
		for (String id : ids) {
			String address = call.server.docAddress(call, id);
			if (address != null) {
				urls.addProperty(id, address);
			}
		}
		return urls;
	}

	/** The path_ids of a picture list such as [{"path_id":"p1"}]. */
	private static List<String> picIds(String pics) {
		List<String> ids = new ArrayList<String>();
		try {
			for (JsonElement e : JsonParser.parseString(pics).getAsJsonArray()) {
				ids.add(textOrEmpty(e.getAsJsonObject(), "path_id"));
			}
		} catch (RuntimeException e) {
			// no picture list
		}
		return ids;
	}

	private static JsonObject body(String text) throws BackendServer.Fail {
		if (text == null || text.isEmpty()) {
			return new JsonObject();
		}
		try {
			return JsonParser.parseString(text).getAsJsonObject();
		} catch (RuntimeException e) {
			throw new BackendServer.Fail("invalid_param", "out_trade_body 无效");
		}
	}

	private static BigDecimal amount(String text) throws BackendServer.Fail {
		try {
			BigDecimal a = new BigDecimal(text.trim());
			if (a.signum() <= 0) {
				throw new NumberFormatException();
			}
			return a;
		} catch (RuntimeException e) {
			throw new BackendServer.Fail("invalid_amount", "金额无效: " + text);
		}
	}

	private static String money(BigDecimal v) {
		return v.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	private static JsonObject asset(BackendServer server, String member) throws BackendServer.Fail {
		JsonObject a = server.find("assets", "member_id", member);
		if (a == null) {
			throw new BackendServer.Fail("asset_not_found", "没有账户: " + member);
		}
		return a;
	}

	/** cash_balance less what is frozen */
	private static BigDecimal usable(JsonObject asset) {
		BigDecimal balance = new BigDecimal(textOrEmpty(asset, "cash_balance").isEmpty() ? "0" : textOrEmpty(asset, "cash_balance"));
		BigDecimal froze = new BigDecimal(textOrEmpty(asset, "cash_froze").isEmpty() ? "0" : textOrEmpty(asset, "cash_froze"));
		return balance.subtract(froze);
	}

	/** Lowers the balance, or refuses when the usable balance is too little. */
	private static void payFromBalance(BackendServer server, String member, BigDecimal amount) throws BackendServer.Fail {
		JsonObject asset = asset(server, member);
		if (usable(asset).compareTo(amount) < 0) {
			throw new BackendServer.Fail("balance_not_enough", "余额不足");
		}
		BigDecimal balance = new BigDecimal(textOrEmpty(asset, "cash_balance"));
		asset.addProperty("cash_balance", money(balance.subtract(amount)));
	}

	/** An unpaid order of the member, from the order body sent, as the order lists read it. */
	private static JsonObject newOrder(BackendServer.Call call, String collection, String idPrefix, String noPrefix,
			String member, BigDecimal amount, String way, JsonObject body) {
		JsonObject order = body.deepCopy();
		order.addProperty("order_id", nextId(call.server, collection, "order_id", idPrefix));
		order.addProperty("order_no", noPrefix + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date())
				+ String.format(Locale.ROOT, "%04d", call.server.collection(collection).size() + 1));
		order.addProperty("order_date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
		order.addProperty("consumer_id", member);
		order.addProperty("member_id", member);
		order.addProperty("payment_way_key", way);
		order.addProperty("cash_amount", money(amount));
		if (!order.has("item_num")) {
			order.addProperty("item_num", textOrEmpty(body, "qty").isEmpty() ? "1" : textOrEmpty(body, "qty"));
		}
		order.addProperty("status", "unpaid");
		return order;
	}

	private static JsonObject transaction(BackendServer.Call call, String member, BigDecimal amount, String way, String orderId) {
		JsonObject tx = new JsonObject();
		tx.addProperty("transaction_no", "T" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date())
				+ String.format(Locale.ROOT, "%06d", call.server.collection("transactions").size() + 1));
		tx.addProperty("member_id", member);
		tx.addProperty("order_id", orderId);
		tx.addProperty("amount", money(amount));
		tx.addProperty("payment_way_key", way);
		tx.addProperty("status", "unpaid");
		call.server.insert("transactions", tx);
		return tx;
	}

	/**
	 * What the third-party SDK needs for an unpaid transaction, from the channel's record: Alipay's
	 * order text, or WeChat's prepay fields signed with MD5.
	 */
	static void addChannel(BackendServer.Call call, JsonObject out, String way, JsonObject tx, String subject) throws BackendServer.Fail {
		if ("ZFFS_01".equals(way)) {
			JsonObject ch = channel(call.server, "alipay");
			out.addProperty("alipay_params", "partner=\"" + textOrEmpty(ch, "partner") + "\"&seller_id=\"" + textOrEmpty(ch, "seller_id")
					+ "\"&out_trade_no=\"" + textOrEmpty(tx, "transaction_no") + "\"&subject=\"" + (subject == null ? "" : subject)
					+ "\"&total_fee=\"" + textOrEmpty(tx, "amount") + "\"");
		} else if ("ZFFS_02".equals(way)) {
			JsonObject ch = channel(call.server, "wechat");
			out.addProperty("appid", textOrEmpty(ch, "appid"));
			out.addProperty("partnerid", textOrEmpty(ch, "partnerid"));
			out.addProperty("prepayid", "wx" + textOrEmpty(tx, "transaction_no"));
			out.addProperty("package", "Sign=WXPay");
			out.addProperty("noncestr", md5(textOrEmpty(tx, "transaction_no")).substring(0, 16));
			out.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			out.addProperty("sign", md5("appid=" + textOrEmpty(out, "appid") + "&noncestr=" + textOrEmpty(out, "noncestr") + "&package="
					+ textOrEmpty(out, "package") + "&partnerid=" + textOrEmpty(out, "partnerid") + "&prepayid=" + textOrEmpty(out, "prepayid")
					+ "&timestamp=" + textOrEmpty(out, "timestamp")).toUpperCase(Locale.ROOT));
		} else if (!"ZFFS_05".equals(way)) {
			throw new BackendServer.Fail("invalid_payment_way", "不支持的支付方式: " + way);
		}
	}

	private static JsonObject channel(BackendServer server, String name) throws BackendServer.Fail {
		JsonObject ch = server.find("pay_channels", "channel", name);
		if (ch == null) {
			throw new BackendServer.Fail("channel_not_found", "没有支付渠道: " + name);
		}
		return ch;
	}

	private static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format(Locale.ROOT, "%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
