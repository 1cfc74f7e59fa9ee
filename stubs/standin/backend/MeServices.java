/*
 * Part of the backend stand-in (see BackendServer): the "me" services — the SMS code (a stand-in for the
 * SMS service: the code is made here and printed in this server's output, records "sms_codes"), sign-in by
 * code, user info, consumer profile, passwords and payment settings, feedback, assets, the bound Taobao
 * account, sales assistants, the default address, and the picture upload and preview
 * of the file service. Records: "users", "consumers", "areas", "assets", "addresses", "stores",
 * "recharges", "external_accounts", "sale_assistants", "sale_assistant_history", "feedbacks", "docs", "login_logs".
 */
package standin.backend;

import static standin.backend.BackendServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;

final class MeServices {

	private static final SecureRandom RANDOM = new SecureRandom();

	/** The user fields a sign-in hands back (the app's UserToken). */
	private static final String[] TOKEN_FIELDS = {"user_token", "security_code", "member_id", "user_id", "mobile",
			"im_user_id", "small_direct_flag", "payment_password_flag", "sms_notify_flag"};

	/** The profile fields member.consumerInfoUpdate may change. */
	private static final String[] PROFILE_FIELDS = {"nick_name", "full_name", "sex_key", "birthday", "area_id",
			"address", "head_pic_path", "life_circle", "life_circle_address", "work_circle", "work_circle_address",
			"home_circle", "home_circle_address", "hobby_circle"};

	private MeServices() {
	}

	static void register(BackendServer server) {
		// RegistDao.getPhoneCode: app_token, mobile. The code goes to this server's output and its records.
		server.handle("openapi/notify/send_sms_code", call -> {
			call.requireAppToken();
			String mobile = call.require("mobile");
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			for (JsonObject old : call.server.findAll("sms_codes", "mobile", mobile)) {
				call.server.remove("sms_codes", old);
			}
			JsonObject sms = new JsonObject();
			sms.addProperty("mobile", mobile);
			sms.addProperty("code", code);
			call.server.insert("sms_codes", sms);
			System.out.println("backend: SMS to " + mobile + ": 验证码 " + code);
			return null;
		});
		// RegistDao.verifyPhone2: the member type of a registered mobile (VerifyPhoneBean)
		server.handle("openapi/user/valid_type_by_mobile", call -> {
			call.requireAppToken();
			JsonObject user = userByMobile(call, call.require("mobile"));
			JsonObject data = new JsonObject();
			data.add("member_type", user.get("member_type"));
			return data;
		});
		// RegistDao.LoginAdmin: mobile and sms_code; a new user_token for the user (UserToken)
		server.handle("openapi/consumer/login", call -> {
			call.requireAppToken();
			String mobile = call.require("mobile");
			checkCode(call, mobile, call.param("sms_code"));
			JsonObject user = userByMobile(call, mobile);
			user.addProperty("user_token", "ut-" + Long.toHexString(RANDOM.nextLong()));
			return pick(user, TOKEN_FIELDS);
		});
		// LoginDao.getUserInfo (UserInfoBean)
		server.handle("openapi/user/info", call -> {
			JsonObject user = call.user();
			JsonObject data = new JsonObject();
			data.add("mobile", user.get("mobile"));
			return data;
		});
		// LoginDao.postPushInformation: the login record of a device
		server.handle("openapi/user/login_log_update", call -> {
			JsonObject user = call.user();
			JsonObject log = new JsonObject();
			log.add("member_id", user.get("member_id"));
			for (String f : new String[]{"device_type", "device_model", "alias", "data_source"}) {
				log.addProperty(f, call.param(f));
			}
			call.server.insert("login_logs", log);
			return null;
		});
		// LoginDao.getLogout: the user_token is no longer valid
		server.handle("openapi/user/logout", call -> {
			call.user().addProperty("user_token", "");
			return null;
		});
		// MeDao.resetPwd: mobile, sms_code, password (MD5)
		server.handle("openapi/user/reset_pwd", call -> {
			call.requireAppToken();
			String mobile = call.require("mobile");
			checkCode(call, mobile, call.param("sms_code"));
			userByMobile(call, mobile).addProperty("password", call.require("password"));
			return null;
		});
		// MeDao.paymentPwdSetting: user_token, mobile, sms_code, payment_password (MD5)
		server.handle("openapi/user/set_pay_pwd", call -> {
			JsonObject user = call.user();
			checkCode(call, text(user, "mobile"), call.param("sms_code"));
			user.addProperty("payment_password", call.require("payment_password"));
			user.addProperty("payment_password_flag", "Y");
			return null;
		});
		// MeDao.safeAccountSetting: small_direct and sms_notify, Y or N
		server.handle("openapi/user/set_pay_option", call -> {
			JsonObject user = call.user();
			user.addProperty("small_direct_flag", yesNo(call, "small_direct"));
			user.addProperty("sms_notify_flag", yesNo(call, "sms_notify"));
			return null;
		});
		// MeDao.feedBack: category, contact, desc1, attachment (doc ids)
		server.handle("openapi/user/feedback", call -> {
			JsonObject user = call.user();
			JsonObject feedback = new JsonObject();
			feedback.add("member_id", user.get("member_id"));
			feedback.addProperty("desc1", call.require("desc1"));
			for (String f : new String[]{"category", "contact", "data_source", "attachment"}) {
				feedback.addProperty(f, call.param(f));
			}
			call.server.insert("feedbacks", feedback);
			return null;
		});
		// LoginDao.getConsumerinfo (ConsumerBean, with doc_url for its head_pic_path)
		server.handle("openapi/member#member.consumerFind", call -> {
			JsonObject consumer = consumer(call, call.require("member_id"));
			JsonObject data = consumer.deepCopy();
			JsonObject docUrl = new JsonObject();
			String pic = text(consumer, "head_pic_path");
			JsonObject doc = pic == null ? null : call.server.find("docs", "doc_id", pic);
			if (doc != null) {
				docUrl.addProperty(pic, docPath(call, doc));
			}
			data.add("doc_url", docUrl);
			return data;
		});
		// MeDao.updateUserInfo: the fields given change; area_desc follows area_id from the records "areas"
		server.handle("openapi/member#member.consumerInfoUpdate", call -> {
			JsonObject consumer = consumer(call, call.require("member_id"));
			String areaId = call.json.has("area_id") ? call.json.get("area_id").getAsString() : null;
			JsonObject area = null;
			if (areaId != null && !areaId.isEmpty()) {
				area = call.server.find("areas", "area_id", areaId);
				if (area == null) {
					throw new BackendServer.Fail("invalid_area", "没有这个地区: " + areaId);
				}
			}
			for (String f : PROFILE_FIELDS) {
				if (call.json.has(f) && !call.json.get(f).isJsonNull()) {
					consumer.addProperty(f, call.json.get(f).getAsString());
				}
			}
			if (area != null) {
				consumer.add("area_desc", area.get("area_desc"));
			}
			return null;
		});
		// WalletDao.queryAsset (AssetBean)
		server.handle("openapi/finance#finance.memberAssetFind", call -> {
			call.user();
			String memberId = call.require("member_id");
			JsonObject asset = call.server.find("assets", "member_id", memberId);
			if (asset == null) {
				throw new BackendServer.Fail("not_found", "没有会员 " + memberId + " 的资产");
			}
			return asset;
		});
		// PaymentActivity: a balance recharge waiting for its payment (data: transaction_no and the
		// alipay_params handed to the Alipay SDK, or for WeChat (ZFFS_02) its prepay fields made from the
		// recharge); records "recharges". Nothing is credited here: the
		// balance changes only when a payment is made, which the payment stand-ins never report.
		server.handle("openapi/finance#finance.balanceRecharge", call -> {
			call.user();
			String memberId = call.require("member_id");
			String amount = call.require("amount");
			if (!amount.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(amount) <= 0) {
				throw new BackendServer.Fail("invalid_amount", "充值金额不正确: " + amount);
			}
			JsonObject recharge = new JsonObject();
			recharge.addProperty("transaction_no", "tn-" + Long.toHexString(RANDOM.nextLong()));
			recharge.addProperty("member_id", memberId);
			recharge.addProperty("amount", amount);
			recharge.addProperty("payment_way_key", call.param("payment_way_key"));
			recharge.addProperty("out_trade_no", call.param("out_trade_no"));
			recharge.addProperty("status", "unpaid");
			call.server.insert("recharges", recharge);
			JsonObject data = new JsonObject();
			data.add("transaction_no", recharge.get("transaction_no"));
			data.addProperty("alipay_params", "out_trade_no=" + call.param("out_trade_no") + "&total_fee=" + amount
					+ "&subject=现金充值");
			if ("ZFFS_02".equals(call.param("payment_way_key"))) {
				HomeServices.addChannel(call, data, "ZFFS_02", recharge, null);
			}
			return data;
		});
		// The default address (ConsumerAddress: the whole reply is read, data is the list)
		server.handle("openapi/member#member.consumerAddressFind", call -> {
			String consumerId = call.require("consumer_id");
			String major = call.param("is_major_addr");
			JsonArray list = new JsonArray();
			for (JsonObject a : major == null ? call.server.findAll("addresses", "consumer_id", consumerId)
					: call.server.findAll("addresses", "consumer_id", consumerId, "is_major_addr", major)) {
				list.add(a);
			}
			return list;
		});
		// ShoppersSearchActivity's store search, member.storeListPageFind, is answered by HomeServices
		// (the home search reads its doc_url too)
		// The bound Taobao account: list, create, edit (records "external_accounts")
		server.handle("openapi/member#memberExternalAccount.app.memberExternalAccountListFind", call -> {
			call.user();
			JsonArray list = new JsonArray();
			for (JsonObject a : call.server.findAll("external_accounts", "member_id", call.require("member_id"),
					"member_type_key", call.require("member_type_key"))) {
				list.add(a);
			}
			JsonObject data = new JsonObject();
			data.add("list", list);
			return data;
		});
		server.handle("openapi/member#memberExternalAccount.app.memberExternalAccountCreate", call -> {
			call.user();
			String memberId = call.require("member_id");
			String type = call.require("account_type_key");
			if (call.server.find("external_accounts", "member_id", memberId, "account_type_key", type) != null) {
				throw new BackendServer.Fail("exists", "已绑定账号, 请修改");
			}
			JsonObject account = new JsonObject();
			account.addProperty("account_id", "ea-" + Long.toHexString(RANDOM.nextLong()));
			account.addProperty("member_id", memberId);
			account.addProperty("member_type_key", call.require("member_type_key"));
			account.addProperty("account_type_key", type);
			account.addProperty("account_no", call.require("account_no"));
			call.server.insert("external_accounts", account);
			return account;
		});
		server.handle("openapi/member#memberExternalAccount.app.memberExternalAccountEdit", call -> {
			call.user();
			JsonObject account = call.server.find("external_accounts", "account_id", call.require("account_id"),
					"member_id", call.require("member_id"));
			if (account == null) {
				throw new BackendServer.Fail("not_found", "没有这个绑定账号");
			}
			account.addProperty("account_no", call.require("account_no"));
			return account;
		});
		// Sales assistants: my stores (ShoppersBean), apply, cancel, history (ShoppersHistoricalBean)
		server.handle("openapi/member#saleAssistant.consumer.saleAssistantForConsumerListPageFind", call -> {
			call.user();
			JsonArray list = new JsonArray();
			for (JsonObject a : call.server.findAll("sale_assistants", "consumer_id", call.require("consumer_id"))) {
				list.add(a);
			}
			return page(call, list);
		});
		server.handle("openapi/member#saleAssistant.consumer.saleAssistantApply", call -> {
			call.user();
			String storeId = call.require("stores_id");
			String consumerId = call.require("consumer_id");
			JsonObject store = call.server.find("stores", "stores_id", storeId);
			if (store == null) {
				throw new BackendServer.Fail("not_found", "没有这个门店: " + storeId);
			}
			if (call.server.find("sale_assistants", "consumer_id", consumerId, "stores_id", storeId) != null) {
				throw new BackendServer.Fail("exists", "已申请该门店的导购");
			}
			JsonObject a = new JsonObject();
			a.addProperty("consumer_id", consumerId);
			a.addProperty("consumer_mobile", call.param("consumer_mobile"));
			for (String f : new String[]{"stores_id", "stores_name", "address", "contact_tel"}) {
				a.add(f, store.get(f));
			}
			a.addProperty("status", "apply");
			call.server.insert("sale_assistants", a);
			return null;
		});
		server.handle("openapi/member#saleAssistant.consumer.saleAssistantForConsumerCancel", call -> {
			call.user();
			String consumerId = call.require("consumer_id");
			JsonObject a = call.server.find("sale_assistants", "consumer_id", consumerId,
					"stores_id", call.require("stores_id"));
			if (a == null) {
				throw new BackendServer.Fail("not_found", "不是该门店的导购");
			}
			call.server.remove("sale_assistants", a);
			JsonObject h = new JsonObject();
			h.addProperty("member_id", consumerId);
			for (String f : new String[]{"stores_id", "stores_name", "address", "contact_tel"}) {
				h.add(f, a.get(f));
			}
			call.server.insert("sale_assistant_history", h);
			return null;
		});
		server.handle("openapi/member#saleAssistant.member.saleAssistantHistoryPageFind", call -> {
			call.user();
			JsonArray list = new JsonArray();
			for (JsonObject h : call.server.findAll("sale_assistant_history", "member_id", call.require("member_id"))) {
				list.add(h);
			}
			return page(call, list);
		});
		// The file service: upload (multipart up_load_file; data.doc_id) and preview (doc_ids; a list of
		// {doc_id, doc_path}); an uploaded picture is served at its doc_path.
		server.handle("ops-storage/storage/upload", call -> {
			call.requireAppToken();
			byte[] file = call.files.get("up_load_file");
			if (file == null || file.length == 0) {
				throw new BackendServer.Fail("missing_file", "没有上传的文件");
			}
			String id = "doc-" + Long.toHexString(RANDOM.nextLong());
			JsonObject doc = new JsonObject();
			doc.addProperty("doc_id", id);
			doc.addProperty("category", call.param("category"));
			doc.addProperty("file", "ops-storage/storage/file/" + id + "." + call.param("subffix"));
			doc.addProperty("size", file.length);
			call.server.insert("docs", doc);
			call.server.putFile(doc.get("file").getAsString(), file);
			JsonObject data = new JsonObject();
			data.addProperty("doc_id", id);
			return data;
		});
		server.handle("ops-storage/storage/preview", call -> {
			JsonArray list = new JsonArray();
			for (String id : call.require("doc_ids").split(",")) {
				JsonObject doc = call.server.find("docs", "doc_id", id.trim());
				if (doc != null) {
					JsonObject d = new JsonObject();
					d.addProperty("doc_id", id.trim());
					d.addProperty("doc_path", docPath(call, doc));
					list.add(d);
				}
			}
			return list;
		});
	}

	private static JsonObject userByMobile(BackendServer.Call call, String mobile) throws BackendServer.Fail {
		JsonObject user = call.server.find("users", "mobile", mobile);
		if (user == null) {
			throw new BackendServer.Fail("not_found", "该手机号未注册");
		}
		return user;
	}

	private static JsonObject consumer(BackendServer.Call call, String memberId) throws BackendServer.Fail {
		JsonObject consumer = call.server.find("consumers", "member_id", memberId);
		if (consumer == null) {
			throw new BackendServer.Fail("not_found", "没有会员 " + memberId);
		}
		return consumer;
	}

	/** The last code sent to the mobile must be given; it is used up. */
	private static void checkCode(BackendServer.Call call, String mobile, String code) throws BackendServer.Fail {
		if (code == null || code.isEmpty()) {
			throw new BackendServer.Fail("missing_param", "请输入验证码");
		}
		JsonObject sms = mobile == null ? null : call.server.find("sms_codes", "mobile", mobile, "code", code);
		if (sms == null) {
			throw new BackendServer.Fail("invalid sms_code", "验证码错误");
		}
		call.server.remove("sms_codes", sms);
	}

	private static String yesNo(BackendServer.Call call, String name) throws BackendServer.Fail {
		String v = call.require(name);
		if (!"Y".equals(v) && !"N".equals(v)) {
			throw new BackendServer.Fail("invalid_param", name + " 只能是 Y 或 N");
		}
		return v;
	}

	/** {"list":[…], "page":{total_count, total_page}} for the "page" parameter (page_no, page_size). */
	private static JsonObject page(BackendServer.Call call, JsonArray all) {
		int no = 1;
		int size = all.size() == 0 ? 1 : all.size();
		String page = call.params.get("page");
		if (page != null && !page.isEmpty()) {
			JsonObject p = JsonParser.parseString(page).getAsJsonObject();
			no = Math.max(1, p.get("page_no").getAsInt());
			size = Math.max(1, p.get("page_size").getAsInt());
		}
		JsonArray list = new JsonArray();
		for (int i = (no - 1) * size; i < Math.min(all.size(), no * size); i++) {
			list.add(all.get(i));
		}
		JsonObject info = new JsonObject();
		info.addProperty("total_count", all.size());
		info.addProperty("total_page", (all.size() + size - 1) / size);
		JsonObject data = new JsonObject();
		data.add("list", list);
		data.add("page", info);
		return data;
	}

	private static String docPath(BackendServer.Call call, JsonObject doc) {
		return "http://" + call.host + "/" + text(doc, "file");
	}

	private static JsonObject pick(JsonObject from, String... fields) {
		JsonObject out = new JsonObject();
		for (String f : fields) {
			if (from.has(f)) {
				out.add(f, from.get(f));
			}
		}
		return out;
	}

}
