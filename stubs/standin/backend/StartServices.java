/*
 * Part of the backend stand-in (see BackendServer): what the start and the home feed ask for - the latest
 * version (openapi version/latest, records "versions"), the home
 * adverts ("home_adverts"), the featured goods of the day ("featured_goods"), the free-get goods
 * ("free_goods"), the group buys ("group_goods"), the brands ("brands"), the gold-exchange goods
 * ("gold_exchange_goods") and the daily sign-in ("sign_ins", written;
 * its picture link from "sign_in_prizes"). Pictures are named by their id (path_id); "docs" gives each its
 * file (doc_id, file). (The nearby and favourite stores and the free-get claims are HomeServices', the area of a position
 * NeighborServices'.)
 */
package standin.backend;

import static standin.backend.BackendServer.textOrEmpty;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

final class StartServices {

	private StartServices() {
	}

	static void register(BackendServer server) {
		// MainActivity: package_name; data is a VersionBean, the highest version_code of the package
		server.handle("openapi/version/latest", call -> {
			String pkg = call.require("package_name");
			JsonObject latest = null;
			for (JsonObject v : call.server.findAll("versions", "package_name", pkg)) {
				if (latest == null || v.get("version_code").getAsInt() > latest.get("version_code").getAsInt()) {
					latest = v;
				}
			}
			if (latest == null) {
				throw new BackendServer.Fail("no_version", "没有该应用的版本: " + pkg);
			}
			JsonObject out = copy(latest, "version_code", "version_name", "update_content");
			out.addProperty("download_path", url(call, textOrEmpty(latest, "download_path")));
			return out;
		});

		// HomeFragment(_NewFragment).getAreaCode (member.areaCodeFind) is answered by NeighborServices.

		// setAdListData: category; data is a HomeAdBean (list of path_id, title, url; doc_url)
		server.handle("openapi/goods#gdAppAdvert.app.gdAppAdvertFind", call -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject a : call.server.findAll("home_adverts", "category", call.require("category"))) {
				JsonObject c = copy(a, "path_id", "title");
				c.addProperty("url", url(call, textOrEmpty(a, "url")));
				list.add(c);
			}
			JsonObject out = new JsonObject();
			out.add("list", array(list));
			out.add("doc_url", docs(call, list, "path_id"));
			return out;
		});

		// getRecommendProduce: the featured goods of the day (ReCommendProduce); diff_time is the time left
		// until valid_thru, in milliseconds
		server.handle("openapi/goods#goods.fgGoodsActivityHomeForConsumerFind", call -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonElement e : call.server.collection("featured_goods")) {
				JsonObject c = e.getAsJsonObject().deepCopy();
				c.addProperty("diff_time", String.valueOf(Math.max(0, time(textOrEmpty(c, "valid_thru")) - System.currentTimeMillis())));
				list.add(c);
			}
			JsonObject out = new JsonObject();
			out.add("list", array(list));
			out.add("doc_url", docs(call, list, "pic_info"));
			return out;
		});

		// the free-get goods lists (HomeTTlAllBean): all, by label_promotion, newest first
		server.handle("openapi/goods#psGoods.consumer.freeGetGoodsListPageFind", call -> freeGoods(call, null, false));
		server.handle("openapi/goods#psGoods.consumer.freeGetGoodsByLabelListPageFind",
				call -> freeGoods(call, call.param("label_promotion"), false));
		server.handle("openapi/goods#psGoods.consumer.freeGetGoodsNewestListPageFind",
				call -> freeGoods(call, call.param("label_promotion"), true));

		// getPingTuanLing_type: area_id, label_promotion; data is a HomePTLBean, the group buys of the area
		server.handle("openapi/goods#psGoods.consumer.tsGoodsListPageFind", call -> {
			String area = call.require("area_id");
			String label = call.param("label_promotion");
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject g : call.server.findAll("group_goods", "area_id", area)) {
				if (label == null || label.isEmpty() || label.equals(textOrEmpty(g, "label_promotion"))) {
					list.add(g);
				}
			}
			JsonObject out = page(call, list);
			out.add("doc_url", docs(call, list, "pic_info"));
			return out;
		});

		// getPingPailing: data is a HomePPLBean (brandName, brandImg)
		server.handle("openapi/goods#goods.pplBrandPageFind", call -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonElement e : call.server.collection("brands")) {
				JsonObject b = e.getAsJsonObject();
				JsonObject c = copy(b, "brandName");
				c.addProperty("brandImg", url(call, textOrEmpty(b, "brandImg")));
				list.add(c);
			}
			return page(call, list);
		});

		// HomeFragment (the older feed): the gold-exchange goods (MinpinhuiBean) and the group buys (HomeHptBean)
		server.handle("openapi/goods#goods.geGoodsActivityHomeForConsumerFind", call -> listWithDocs(call, "gold_exchange_goods"));
		server.handle("openapi/goods#goods.groupGoodsActivityHomeForConsumerFind", call -> listWithDocs(call, "group_goods"));

		// QiandaoRequet: user_token, consumer_id; one sign-in a day; data is the sign-in picture link
		// (path_url, title, url)
		server.handle("openapi/member#consumer.consumer.consumerSign", call -> {
			call.require("user_token");
			JsonObject user = call.user();
			String consumer = call.require("consumer_id");
			if (!consumer.equals(textOrEmpty(user, "member_id"))) {
				throw new BackendServer.Fail("invalid_consumer", "不能替别人签到");
			}
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			if (call.server.find("sign_ins", "consumer_id", consumer, "date", today) != null) {
				throw new BackendServer.Fail("signed", "今天已经签到过了");
			}
			JsonObject prize = call.server.find("sign_in_prizes");
			if (prize == null) {
				throw new BackendServer.Fail("no_prize", "没有签到活动");
			}
			JsonObject sign = new JsonObject();
			sign.addProperty("consumer_id", consumer);
			sign.addProperty("date", today);
			call.server.insert("sign_ins", sign);
			JsonObject out = copy(prize, "title");
			out.addProperty("path_url", url(call, textOrEmpty(prize, "path_url")));
			out.addProperty("url", url(call, textOrEmpty(prize, "url")));
			return out;
		});
	}

	private static JsonElement freeGoods(BackendServer.Call call, String label, boolean newest) throws BackendServer.Fail {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : call.server.collection("free_goods")) {
			JsonObject g = e.getAsJsonObject();
			if (label == null || label.isEmpty() || label.equals(textOrEmpty(g, "label_promotion"))) {
				JsonObject c = g.deepCopy();
				c.addProperty("pic_info_url", url(call, textOrEmpty(g, "pic_info_url")));
				list.add(c);
			}
		}
		if (newest) {
			Collections.sort(list, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return textOrEmpty(b, "online_date").compareTo(textOrEmpty(a, "online_date"));
				}
			});
		}
		return page(call, list);
	}

	private static JsonElement listWithDocs(BackendServer.Call call, String collection) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : call.server.collection(collection)) {
			list.add(e.getAsJsonObject());
		}
		JsonObject out = new JsonObject();
		out.add("list", array(list));
		out.add("doc_url", docs(call, list, "pic_info"));
		return out;
	}

	/** The page asked for ("page": page_no, page_size; all when absent) and the page figures. */
	private static JsonObject page(BackendServer.Call call, List<JsonObject> all) throws BackendServer.Fail {
		int no = 1;
		int size = all.isEmpty() ? 1 : all.size();
		String p = call.params.get("page");
		if (p != null && !p.isEmpty()) {
			try {
				JsonObject page = JsonParser.parseString(p).getAsJsonObject();
				no = page.get("page_no").getAsInt();
				size = page.get("page_size").getAsInt();
			} catch (RuntimeException e) {
				throw new BackendServer.Fail("bad_page", "分页参数有误: " + p);
			}
		}
		if (no < 1 || size < 1) {
			throw new BackendServer.Fail("bad_page", "分页参数有误: " + p);
		}
		int from = Math.min(all.size(), (no - 1) * size);
		int to = Math.min(all.size(), from + size);
		JsonObject out = new JsonObject();
		out.add("list", array(all.subList(from, to)));
		JsonObject page = new JsonObject();
		page.addProperty("page_no", no);
		page.addProperty("page_size", size);
		page.addProperty("total_count", all.size());
		page.addProperty("total_page", (all.size() + size - 1) / size);
		out.add("page", page);
		return out;
	}

	/**
	 * doc_url: the address of each picture the records name, by path_id. A field holds a path_id, or
	 * (pic_info) a JSON array of {path_id} as text.
	 */
	private static JsonObject docs(BackendServer.Call call, List<JsonObject> records, String... fields) {
		JsonObject out = new JsonObject();
		for (JsonObject r : records) {
			for (String f : fields) {
				String v = textOrEmpty(r, f);
				List<String> ids = new ArrayList<String>();
				if (v.startsWith("[")) {
					for (JsonElement e : JsonParser.parseString(v).getAsJsonArray()) {
						ids.add(textOrEmpty(e.getAsJsonObject(), "path_id"));
					}
				} else if (!v.isEmpty()) {
					ids.add(v);
				}
				for (String id : ids) {
					String address = call.server.docAddress(call, id);
					if (address != null) {
						out.addProperty(id, address);
					}
				}
			}
		}
		return out;
	}

	/** A path of the records as an address on this server ("" stays "", full addresses stay). */
	private static String url(BackendServer.Call call, String path) {
		return BackendServer.address(call, path);
	}

	private static double number(BackendServer.Call call, String name) throws BackendServer.Fail {
		String v = call.require(name);
		try {
			return Double.parseDouble(v);
		} catch (NumberFormatException e) {
			throw new BackendServer.Fail("bad_param", "参数有误: " + name + "=" + v);
		}
	}

	private static long time(String text) throws BackendServer.Fail {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
		} catch (ParseException e) {
			throw new BackendServer.Fail("bad_record", "记录的时间有误: " + text);
		}
	}

	private static JsonObject copy(JsonObject from, String... fields) {
		JsonObject out = new JsonObject();
		for (String f : fields) {
			if (from.has(f)) {
				out.add(f, from.get(f));
			}
		}
		return out;
	}

	private static JsonArray array(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		for (JsonObject o : list) {
			a.add(o);
		}
		return a;
	}
}
