/*
 * Part of the backend stand-in (see BackendServer): the app token (openapi app/login, records "apps") and
 * the check of a user token (openapi user/valid_user_token, records "users").
 */
package standin.backend;

import com.google.gson.JsonObject;

final class AppServices {

	private AppServices() {
	}

	static void register(BackendServer server) {
		// HomeRequestUtil.getTokenRequest: app_id and private_key; data is an AppToken
		server.handle("openapi/app/login", call -> {
			String appId = call.require("app_id");
			String key = call.require("private_key");
			JsonObject app = call.server.find("apps", "app_id", appId, "private_key", key);
			if (app == null) {
				throw new BackendServer.Fail("invalid_app", "应用验证失败: " + appId);
			}
			JsonObject token = new JsonObject();
			token.add("app_token", app.get("app_token"));
			token.add("security_code", app.get("security_code"));
			return token;
		});
		// LoadingActivity / LoginRequestUtil.getCheckUserToken: user_token; no data
		server.handle("openapi/user/valid_user_token", call -> {
			call.user();
			return null;
		});
	}
}
