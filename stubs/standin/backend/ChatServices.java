/*
 * Part of the backend stand-in (see BackendServer): the chat accounts (chat.*) and the live rooms
 * (live.*) under openapi/community, as NetRequest sends them. Records: "chat_users" (one chat account
 * each: im_user_id, the member_id and member_type_key ("consumer", "stores") it belongs to, nickname,
 * head_pic_path), "live_rooms" (id, the store's stores_id, its owner_im_user_id, url = the stream
 * address, status "open" or "closed") and "live_room_users" ({room_id, im_user_id}: who is in a room).
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class ChatServices {

	private ChatServices() {
	}

	static void register(BackendServer server) {
		// LoginAdminActivity / ConvenientStoreDetailActivity: the chat account of a member or a store;
		// data = HXUserBean
		BackendServer.Handler account = call -> {
			String memberId = call.require("member_id");
			String type = call.require("member_type_key");
			JsonObject u = call.server.find("chat_users", "member_id", memberId, "member_type_key", type);
			if (u == null) {
				throw new BackendServer.Fail("no_im_user", "没有该用户的聊天账号");
			}
			return user(u);
		};
		server.handle("openapi/community#chat.getIMUserLoginInfo", account);
		server.handle("openapi/community#chat.getIMUserAccount", account);
		// ChatAndVideoActivity: who a chat account is (a speaker in the live room)
		server.handle("openapi/community#chat.getIMUserDetail", call -> {
			String imUserId = call.require("im_user_id");
			JsonObject u = call.server.find("chat_users", "im_user_id", imUserId);
			if (u == null) {
				throw new BackendServer.Fail("no_im_user", "没有该聊天账号: " + imUserId);
			}
			return user(u);
		});
		// ConvenientStoreDetailActivity: the open live room of a store's chat account; data = LiveBean
		server.handle("openapi/community#live.queryUserLiveRoom", call -> {
			String imUserId = call.require("im_user_id");
			JsonObject room = call.server.find("live_rooms", "owner_im_user_id", imUserId, "status", "open");
			if (room == null) {
				throw new BackendServer.Fail("no_live", "该店铺没有在直播");
			}
			JsonObject out = new JsonObject();
			out.add("id", room.get("id"));
			out.add("url", room.get("url"));
			return out;
		});
		// Joining a live room: it must be open; the member is then in it (once). The replies that
		// NetRequest reads carry data, so the writes answer with the record.
		server.handle("openapi/community#live.addUserToLiveRoom", call -> {
			String roomId = call.require("room_id");
			String imUserId = call.require("im_user_id");
			if (call.server.find("live_rooms", "id", roomId, "status", "open") == null) {
				throw new BackendServer.Fail("no_live", "直播已关闭");
			}
			if (call.server.find("chat_users", "im_user_id", imUserId) == null) {
				throw new BackendServer.Fail("no_im_user", "没有该聊天账号: " + imUserId);
			}
			JsonObject member = call.server.find("live_room_users", "room_id", roomId, "im_user_id", imUserId);
			if (member == null) {
				member = new JsonObject();
				member.addProperty("room_id", roomId);
				member.addProperty("im_user_id", imUserId);
				call.server.insert("live_room_users", member);
			}
			return member;
		});
		// Leaving a live room
		server.handle("openapi/community#live.removeUserFromLiveRoom", call -> {
			String roomId = call.require("room_id");
			String imUserId = call.require("im_user_id");
			JsonObject member = call.server.find("live_room_users", "room_id", roomId, "im_user_id", imUserId);
			if (member == null) {
				throw new BackendServer.Fail("not_in_room", "不在该直播间");
			}
			call.server.remove("live_room_users", member);
			return member;
		});
		// ChatAndVideoActivity's member list: data = [{im_user_id, nickname, head_pic_path}]
		server.handle("openapi/community#live.getLiveRoomUsers", call -> {
			String roomId = call.require("room_id");
			if (call.server.find("live_rooms", "id", roomId) == null) {
				throw new BackendServer.Fail("no_live", "没有该直播间: " + roomId);
			}
			JsonArray out = new JsonArray();
			for (JsonObject member : call.server.findAll("live_room_users", "room_id", roomId)) {
				JsonObject u = call.server.find("chat_users", "im_user_id",
						member.get("im_user_id").getAsString());
				if (u != null) {
					out.add(user(u));
				}
			}
			return out;
		});
	}

	private static JsonObject user(JsonObject u) {
		JsonObject o = new JsonObject();
		o.add("im_user_id", u.get("im_user_id"));
		o.addProperty("nickname", BackendServer.text(u, "nickname"));
		String head = BackendServer.text(u, "head_pic_path");
		o.addProperty("head_pic_path", head == null ? "" : head);
		return o;
	}
}
