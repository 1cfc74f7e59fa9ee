/*
 * Part of the backend stand-in (see BackendServer): the orders under openapi/opsorder. Every call names the
 * signed-in user by user_token (records "users"); lists answer that user's orders a page at a time
 * (data {"page":{total_page,total_count},"doc_url":{path_id:url},"list":[...]}), actions change the order's
 * status in its record and refuse an order that is not in the state they need.
 *
 * Records: "orderFreeGet" (淘淘领 order.fg*, order.localFreeGet), "orderGold" (品牌领 order.ge*),
 * "orderPc" (store orders order.pc*), "orderPs" (delivery sub-orders order.ps*; zjs lists show orderPc and
 * orderPs together, told apart by order_source), "orderTuan" (group orders tsOrder.consumer.*), and
 * "orderDocs" ({path_id, url}: the pictures the lists name).
 */
package standin.backend;

import static standin.backend.BackendServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class OrderServices {

	private static final String PATH = "openapi/opsorder#";

	private OrderServices() {
	}

	static void register(BackendServer server) {
		// 淘淘领 (OrderReturnFragment): filtered by status when one is given
		server.handle(PATH + "order.fgOrderListPageFind", call -> {
			String member = member(call);
			String status = call.param("status");
			List<JsonObject> orders = status == null || status.isEmpty()
					? call.server.findAll("orderFreeGet", "member_id", member)
					: call.server.findAll("orderFreeGet", "member_id", member, "status", status);
			return page(call, orders, "item_goods_pic_info");
		});
		server.handle(PATH + "order.fgOrderCancelled", call -> {
			JsonObject order = order(call, "orderFreeGet", "member_id");
			call.require("remark");
			change(order, "processing", "cancelled", "只有处理中的订单可以取消");
			order.addProperty("remark", call.param("remark"));
			return null;
		});
		server.handle(PATH + "order.fgOrderConfirm", call -> {
			JsonObject order = order(call, "orderFreeGet", "member_id");
			String externalNo = call.require("external_order_no");
			change(order, "processing", "confirmed", "只有处理中的订单可以填写淘宝单号");
			order.addProperty("external_order_no", externalNo);
			return null;
		});
		// how many of the user's orders were not refunded as they should have been
		server.handle(PATH + "order.fgOrderExceptionCount", call -> {
			String member = member(call);
			JsonObject count = new JsonObject();
			count.addProperty("count_num",
					String.valueOf(call.server.findAll("orderFreeGet", "member_id", member, "refund_exception", "true").size()));
			return count;
		});
		// the newcomer's free goods for a 淘淘领 order labelled "freshman", once
		server.handle(PATH + "order.localFreeGet", call -> {
			JsonObject order = order(call, "orderFreeGet", "member_id");
			if (!"freshman".equals(text(order, "label_promotion"))) {
				throw new BackendServer.Fail("not_freshman", "该订单不是新人专享订单");
			}
			if ("true".equals(text(order, "local_free_get"))) {
				throw new BackendServer.Fail("already_got", "新人免费商品已领取");
			}
			order.addProperty("local_free_get", "true");
			return null;
		});

		// 品牌领 (OrderGoldFragment)
		server.handle(PATH + "order.geOrderDetailPageFind", call ->
				page(call, call.server.findAll("orderGold", "member_id", member(call)), "itemList"));
		server.handle(PATH + "order.geOrderReceived", call -> {
			change(order(call, "orderGold", "member_id"), "delivered", "received", "只有已发货的订单可以确认收货");
			return null;
		});

		// 宅急送 (OrderZjsFragment): store orders and delivery sub-orders together
		server.handle(PATH + "order.zjsOrderForConsumerPageFind", call -> {
			String member = member(call);
			List<JsonObject> orders = new ArrayList<JsonObject>(call.server.findAll("orderPc", "consumer_id", member));
			orders.addAll(call.server.findAll("orderPs", "consumer_id", member));
			return page(call, orders, "itemList");
		});
		// store orders (OrderStroeFragment)
		server.handle(PATH + "order.pcOrderDetailPageForConsumerFind", call ->
				page(call, call.server.findAll("orderPc", "consumer_id", member(call)), "itemList"));
		server.handle(PATH + "order.pcOrderCancelled", call -> {
			change(order(call, "orderPc", "consumer_id"), "payed", "cancelled", "只有已支付未发货的订单可以取消");
			return null;
		});
		server.handle(PATH + "order.pcOrderReceived", call -> {
			change(order(call, "orderPc", "consumer_id"), "delivered", "received", "只有已发货的订单可以确认收货");
			return null;
		});
		// group delivery sub-orders (OrderHPTFragment)
		server.handle(PATH + "order.psGroupSubOrderForConsumerListPageFind", call ->
				page(call, call.server.findAll("orderPs", "consumer_id", member(call), "order_type", "group"),
						"goods_json_data"));
		server.handle(PATH + "order.psSubOrderCanCelled", call -> {
			JsonObject order = order(call, "orderPs", "consumer_id");
			call.require("remark");
			change(order, "payed", "cancelled", "只有已支付未发货的订单可以取消");
			order.addProperty("remark", call.param("remark"));
			return null;
		});
		server.handle(PATH + "order.psSubOrderReceived", call -> {
			change(order(call, "orderPs", "consumer_id"), "delivered", "received", "只有已发货的订单可以确认收货");
			return null;
		});

		// 拼团领 (JoinTuan_NewFragment)
		server.handle(PATH + "tsOrder.consumer.tsOrderListPageFind", call ->
				page(call, call.server.findAll("orderTuan", "member_id", member(call)), "goods_json_data"));
		server.handle(PATH + "tsOrder.consumer.tsOrderCancel", call -> {
			JsonObject order = order(call, "orderTuan", "member_id");
			call.require("remark");
			change(order, "paid", "cancelled", "只有已支付的拼团订单可以取消");
			order.addProperty("remark", call.param("remark"));
			return null;
		});
		server.handle(PATH + "tsOrder.consumer.tsOrderReceived", call -> {
			change(order(call, "orderTuan", "member_id"), "delivered", "received", "只有已送达的拼团订单可以确认收货");
			return null;
		});
	}

	/** The member id of the user the call's user_token names. */
	private static String member(BackendServer.Call call) throws BackendServer.Fail {
		return text(call.user(), "member_id");
	}

	/** The order named by order_id, when it belongs to the calling user. */
	private static JsonObject order(BackendServer.Call call, String collection, String memberField)
			throws BackendServer.Fail {
		String member = member(call);
		String id = call.require("order_id");
		JsonObject order = call.server.find(collection, "order_id", id, memberField, member);
		if (order == null) {
			throw new BackendServer.Fail("order_not_found", "订单不存在: " + id);
		}
		return order;
	}

	/** Moves the order from one status to the next; any other status is refused with the message. */
	private static void change(JsonObject order, String from, String to, String refusal) throws BackendServer.Fail {
		if (!from.equals(text(order, "status"))) {
			throw new BackendServer.Fail("order_status_error", refusal);
		}
		order.addProperty("status", to);
	}

	/**
	 * One page of the orders, newest first, as the list beans read it. "page" is a JSON text
	 * {"page_no","page_size"}; doc_url holds the pictures the page's orders name in picField.
	 */
	private static JsonObject page(BackendServer.Call call, List<JsonObject> orders, String picField) {
		int no = 1;
		int size = 10;
		String p = call.params.get("page");
		if (p != null && !p.isEmpty()) {
			JsonObject page = JsonParser.parseString(p).getAsJsonObject();
			no = Math.max(1, Integer.parseInt(text(page, "page_no")));
			size = Math.max(1, Integer.parseInt(text(page, "page_size")));
		}
		List<JsonObject> sorted = new ArrayList<JsonObject>(orders);
		Collections.sort(sorted, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return String.valueOf(text(b, "order_date")).compareTo(String.valueOf(text(a, "order_date")));
			}
		});
		JsonArray list = new JsonArray();
		JsonObject docs = new JsonObject();
		for (int i = (no - 1) * size; i < sorted.size() && i < no * size; i++) {
			JsonObject order = sorted.get(i);
			list.add(order);
			for (String pathId : pathIds(order, picField)) {
				JsonObject doc = call.server.find("orderDocs", "path_id", pathId);
				if (doc != null) {
					docs.add(pathId, doc.get("url"));
				}
			}
		}
		JsonObject pageInfo = new JsonObject();
		pageInfo.addProperty("total_count", sorted.size());
		pageInfo.addProperty("total_page", (sorted.size() + size - 1) / size);
		JsonObject data = new JsonObject();
		data.add("page", pageInfo);
		data.add("doc_url", docs);
		data.add("list", list);
		return data;
	}

	/** The path_ids in a picture field: a JSON text (array or object), or itemList's pictures. */
	private static List<String> pathIds(JsonObject order, String picField) {
		List<String> ids = new ArrayList<String>();
		if (order.has("itemList") && "itemList".equals(picField)) {
			for (JsonElement item : order.getAsJsonArray("itemList")) {
				ids.addAll(pathIds(item.getAsJsonObject(), "item_goods_pic_info"));
			}
			return ids;
		}
		String pic = text(order, picField);
		if (pic == null || pic.isEmpty()) {
			return ids;
		}
		JsonElement e = JsonParser.parseString(pic);
		JsonArray pics = new JsonArray();
		if (e.isJsonArray()) {
			pics = e.getAsJsonArray();
		} else if (e.isJsonObject()) {
			pics.add(e);
		}
		for (JsonElement one : pics) {
			if (one.isJsonObject() && one.getAsJsonObject().has("path_id")) {
				ids.add(one.getAsJsonObject().get("path_id").getAsString());
			}
		}
		return ids;
	}

}
