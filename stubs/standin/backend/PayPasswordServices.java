/*
 * Part of the backend stand-in (see BackendServer): the payment-password check behind PaymentPwdDialog
 * (openapi user/verify_pay_pwd, records "users": the user's payment_password is kept as the MD5 the app sends).
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class PayPasswordServices {

	private PayPasswordServices() {
	}

	static void register(BackendServer server) {
		// LoginRequestUtil.verifyPaymentPwd: user_token, payment_password (MD5 of the six digits); no data
		server.handle("openapi/user/verify_pay_pwd", call -> {
			call.require("user_token");
			String password = call.require("payment_password");
			JsonObject user = call.user();
			JsonElement kept = user.get("payment_password");
			if (kept == null || kept.isJsonNull()) {
				throw new BackendServer.Fail("no_pay_pwd", "未设置支付密码");
			}
			if (!kept.getAsString().equalsIgnoreCase(password)) {
				throw new BackendServer.Fail("pay_pwd_error", "支付密码错误");
			}
			return null;
		});
	}
}
