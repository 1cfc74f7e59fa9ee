/*
 * Part of the backend stand-in (see BackendServer): the neighbour tab and the community page.
 * Records: "stores" (see BackendServer for a store's fields; here latitude/longitude, area_id and
 * recommended "Y"), "store_type_groups" ({index, content}),
 * "community_areas" (area_id, area_name and a circle: latitude, longitude, radius in metres),
 * "users" and "consumers" (members and their profiles), "favorite_stores" ({consumer_id, stores_id,
 * is_llm_stores}), "live_rooms" (see ChatServices), "friends" ({member_id, friend_id}), "docs"
 * (the pictures the lists hand back in doc_url, see BackendServer.docAddress) and "community_posts"
 * (the neighbourhood posts that the community web pages show).
 * Distances are worked out from the coordinates the request gives, in whole metres.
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

final class NeighborServices {

	private NeighborServices() {
	}

	static void register(BackendServer server) {
		// DiscoverFragment.getStoreType: data = [{index, content}]
		server.handle("openapi/member#stores.consumer.storesTypeGroupFind", call -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : call.server.collection("store_type_groups")) {
				JsonObject g = e.getAsJsonObject();
				JsonObject o = new JsonObject();
				o.add("index", g.get("index"));
				o.add("content", g.get("content"));
				out.add(o);
			}
			return out;
		});
		// NewCommunityFragment and the home feeds (getAreaCode): the area whose circle holds the point; data = AreaCodeBean
		server.handle("openapi/member#member.areaCodeFind", call -> {
			double[] at = point(call);
			JsonObject best = null;
			double bestDistance = 0;
			for (JsonObject a : call.server.findAll("community_areas")) {
				double d = distance(at, a);
				if (d <= a.get("radius").getAsDouble() && (best == null || d < bestDistance)) {
					best = a;
					bestDistance = d;
				}
			}
			if (best == null) {
				throw new BackendServer.Fail("no_area", "该位置不在服务区域内");
			}
			JsonObject out = new JsonObject();
			out.add("areaCode", best.get("area_id"));
			return out;
		});
		// NewCommunityFragment.getStoreData: the stores recommended in the area; data = ConvientStoreBean
		server.handle("openapi/member#member.storesRecommendFind", call -> {
			String areaId = call.require("area_id");
			List<JsonObject> found = call.server.findAll("stores", "area_id", areaId, "recommended", "Y");
			return storePage(call, null, found);
		});
		// NewCommunityFragment.getLiveStroe: stores near the point with an open live room
		server.handle("openapi/community#live.queryLiveStoresList", call -> {
			double[] at = point(call);
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject room : call.server.findAll("live_rooms", "status", "open")) {
				JsonObject s = call.server.find("stores", "stores_id", text(room, "stores_id"));
				if (s != null && !found.contains(s)) {
					found.add(s);
				}
			}
			return storePage(call, at, found);
		});
		// SaoCommunityActivity, a scanned store id: data = StoresInfo
		server.handle("openapi/member#stores.stores.storesBaseInfoFind", call -> {
			String id = call.require("stores_id");
			JsonObject s = call.server.find("stores", "stores_id", id);
			if (s == null) {
				throw new BackendServer.Fail("no_store", "没有该店铺: " + id);
			}
			return storeRow(s, null);
		});
		// SaoCommunityActivity, a scanned mobile number: data = MemberInfo ("users" by mobile, with
		// the member's "consumers" profile)
		server.handle("openapi/member#member.memberInfoFindByMobile", call -> {
			String mobile = call.require("mobile");
			JsonObject u = call.server.find("users", "mobile", mobile);
			JsonObject c = u == null ? null : call.server.find("consumers", "member_id", text(u, "member_id"));
			if (c == null) {
				throw new BackendServer.Fail("no_member", "没有该会员: " + mobile);
			}
			JsonObject o = new JsonObject();
			o.add("consumer_id", u.get("member_id"));
			o.add("mobile", u.get("mobile"));
			o.add("nick_name", c.get("nick_name"));
			o.add("grade", c.get("grade"));
			o.add("head_pic_path", c.get("head_pic_path"));
			o.add("address", c.get("address"));
			return o;
		});
		// SaoCommunityActivity, say hello to what was scanned: a store becomes a favourite, a
		// consumer a friend of the member; data = that record
		server.handle("openapi/goods#gcActivity.consumer.gcActivityScanQRCode", call -> {
			String memberId = call.require("member_id");
			String scanned = call.require("scan_member_id");
			String kind = call.require("scan_member_type_key");
			if ("stores".equals(kind)) {
				if (call.server.find("stores", "stores_id", scanned) == null) {
					throw new BackendServer.Fail("no_store", "没有该店铺: " + scanned);
				}
				JsonObject f = call.server.find("favorite_stores", "consumer_id", memberId, "stores_id", scanned);
				if (f == null) {
					f = new JsonObject();
					f.addProperty("consumer_id", memberId);
					f.addProperty("stores_id", scanned);
					f.addProperty("is_llm_stores", "N");
					call.server.insert("favorite_stores", f);
				}
				return f;
			}
			if ("consumer".equals(kind)) {
				if (call.server.find("users", "member_id", scanned) == null) {
					throw new BackendServer.Fail("no_member", "没有该会员: " + scanned);
				}
				if (memberId.equals(scanned)) {
					throw new BackendServer.Fail("self", "不能添加自己为好友");
				}
				JsonObject f = call.server.find("friends", "member_id", memberId, "friend_id", scanned);
				if (f == null) {
					f = new JsonObject();
					f.addProperty("member_id", memberId);
					f.addProperty("friend_id", scanned);
					call.server.insert("friends", f);
				}
				return f;
			}
			throw new BackendServer.Fail("bad_type", "无法识别的二维码类型: " + kind);
		});
		// The community web pages (BrowserCommunity_friendfirstActivity): the posts of a circle
		// (cate) in the area, a post, and a member's own posts
		server.handlePage("openapi/h5/c/community", call -> {
			String cate = call.param("cate");
			String areaId = call.param("area_id");
			List<JsonObject> posts = new ArrayList<JsonObject>();
			for (JsonObject p : call.server.findAll("community_posts")) {
				boolean inCircle = "choiceness".equals(cate) ? "Y".equals(text(p, "choice"))
						: cate == null || cate.equals(text(p, "cate"));
				boolean inArea = areaId == null || areaId.equals(text(p, "area_id"));
				if (inCircle && inArea) {
					posts.add(p);
				}
			}
			return postsPage("邻里圈", posts);
		});
		server.handlePage("openapi/h5/c/community/mine", call -> {
			String memberId = call.require("mi");
			return postsPage("我的", call.server.findAll("community_posts", "member_id", memberId));
		});
		server.handlePage("openapi/h5/c/community/detail", call -> {
			String id = call.require("id");
			JsonObject p = call.server.find("community_posts", "post_id", id);
			if (p == null) {
				throw new BackendServer.Fail("no_post", "该帖子不存在");
			}
			// The share button hands the post's title, text and address to the app (jsObj.share)
			String title = BackendServer.escapeHtml(text(p, "title"));
			String content = BackendServer.escapeHtml(text(p, "content"));
			return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
					+ "<h3 id=\"title\">" + title + "</h3>"
					+ "<p>" + BackendServer.escapeHtml(text(p, "nickname")) + "</p>"
					+ "<p id=\"content\">" + content + "</p>"
					+ "<button onclick=\"jsObj.share(JSON.stringify({title: document.getElementById('title').textContent,"
					+ " desc: document.getElementById('content').textContent, url: location.href, thumbnailUrl: ''}))\">"
					+ "分享</button>"
					+ "</body></html>";
		});
	}

	private static String postsPage(String title, List<JsonObject> posts) {
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
		html.append(BackendServer.escapeHtml(title)).append("</title></head><body><ul>");
		for (JsonObject p : posts) {
			html.append("<li><a href=\"/openapi/h5/c/community/detail?id=")
					.append(BackendServer.escapeHtml(text(p, "post_id"))).append("\">")
					.append(BackendServer.escapeHtml(text(p, "title"))).append("</a> ")
					.append(BackendServer.escapeHtml(text(p, "nickname"))).append("</li>");
		}
		if (posts.isEmpty()) {
			html.append("<li>还没有人发帖</li>");
		}
		return html.append("</ul></body></html>").toString();
	}

	/** {page, doc_url, list} as ConvientStoreBean reads it; nearest first when a point is given. */
	private static JsonObject storePage(BackendServer.Call call, final double[] at, List<JsonObject> stores) {
		List<JsonObject> sorted = new ArrayList<JsonObject>(stores);
		if (at != null) {
			Collections.sort(sorted, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return Double.compare(distance(at, a), distance(at, b));
				}
			});
		}
		int pageNo = 1;
		int pageSize = sorted.size() == 0 ? 1 : sorted.size();
		String page = call.params.get("page");
		if (page != null && !page.isEmpty()) {
			JsonObject p = JsonParser.parseString(page).getAsJsonObject();
			pageNo = Integer.parseInt(p.get("page_no").getAsString());
			pageSize = Integer.parseInt(p.get("page_size").getAsString());
		}
		JsonArray list = new JsonArray();
		JsonObject docs = new JsonObject();
		for (int i = (pageNo - 1) * pageSize; i < sorted.size() && i < pageNo * pageSize; i++) {
			JsonObject s = sorted.get(i);
			list.add(storeRow(s, at));
			addDoc(call, docs, text(s, "neighbor_pic_path"));
			addDoc(call, docs, text(s, "logo_pic_path"));
		}
		JsonObject pageInfo = new JsonObject();
		pageInfo.addProperty("total_count", sorted.size());
		pageInfo.addProperty("total_page", (sorted.size() + pageSize - 1) / pageSize);
		JsonObject out = new JsonObject();
		out.add("page", pageInfo);
		out.add("doc_url", docs);
		out.add("list", list);
		return out;
	}

	private static JsonObject storeRow(JsonObject s, double[] at) {
		JsonObject o = new JsonObject();
		for (String field : new String[]{"stores_id", "stores_name", "address", "contact_tel",
				"business_type_desc", "label", "latitude", "longitude", "logo_pic_path", "neighbor_pic_path"}) {
			if (s.has(field)) {
				o.add(field, s.get(field));
			}
		}
		if (at != null) {
			o.addProperty("distance", String.valueOf(Math.round(distance(at, s))));
		}
		return o;
	}

	private static void addDoc(BackendServer.Call call, JsonObject docs, String docId) {
		String address = call.server.docAddress(call, docId);
		if (address != null) {
			docs.addProperty(docId, address);
		}
	}

	/** The request's point: {latitude, longitude}. */
	private static double[] point(BackendServer.Call call) throws BackendServer.Fail {
		try {
			return new double[]{Double.parseDouble(call.require("latitude")),
					Double.parseDouble(call.require("longitude"))};
		} catch (NumberFormatException e) {
			throw new BackendServer.Fail("bad_location", "位置无效");
		}
	}

	/** Metres from the point to a record's latitude/longitude. */
	static double distance(double[] at, JsonObject record) {
		return BackendServer.metres(at[0], at[1], record.get("latitude").getAsDouble(),
				record.get("longitude").getAsDouble());
	}

}
