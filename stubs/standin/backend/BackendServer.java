/*
 * Stand-in for the shop's backend (the openapi services under BaseAction.OPENAPI_HOST / OPENAPI_HOST_S and
 * the topapi under BaseAction.HOST), which cannot be had here. It answers on this machine, in the JSON
 * envelope the app reads ({"rsp_code":"succ","data":...} or {"rsp_code":"fail","error_code":...,
 * "error_msg":...}), from the records it holds: loaded from a data file, changed by the app's writes, never
 * invented. A request it does not know, or a record that is not there, gets "fail" with a message.
 *
 * Start: java standin.backend.BackendServer <port> <data file>   (see the README)
 * Tests: new BackendServer(BackendServer.load(file)).start(port) ... stop()
 *
 * Requests are routed by their URL path (without the leading "/"), then by the "service" or "method"
 * parameter: a handler is registered under "path#service", "path#method" or just "path". Records are
 * collections (JSON arrays of objects) under their names in the data file. A few paths are web pages
 * the app shows in a WebView: those answer HTML (handlePage), made from the records the same way. The files the records name
 * ("files/<name>": pictures, the update package) are served from stubs/standin/backend/files (system
 * property backend.files); a record's path becomes an address on the server the request reached.
 *
 * The records of one kind have one shape, whichever group of services reads them. A store ("stores") has:
 * stores_id, member_id (the same id: the store as a member), stores_no, stores_name, stores_type_group (an
 * index of "store_type_groups"), business_type_desc, label, desc1, address, area_id, latitude and longitude
 * (decimal degrees as text; every distance is worked out from them and the point a request sends),
 * contact_person, contact_tel, service_tel, opening_time, activity_servcie (the services it offers, as the
 * store detail hands them on: "[1, 3, 8]"), deliveried_range, over_amount, free_get, recommended and hs_post
 * ("Y"/"N": hands out free-get goods, recommended in its area, a pick-up station), logo_pic_path,
 * neighbor_pic_path, stores_thumbnail_path (picture ids of "docs") and activity_pic_info.
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {

	/** One service: returns the reply's data (or null for none), or throws Fail. */
	public interface Handler {
		JsonElement handle(Call call) throws Fail;
	}

	/** One web page: returns its HTML, or throws Fail (answered as a page saying so). */
	public interface PageHandler {
		String page(Call call) throws Fail;
	}

	/** A "fail" reply with its error_code and error_msg. */
	public static class Fail extends Exception {
		public final String code;

		public Fail(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** One request as the handlers see it. */
	public static class Call {
		public final String path;
		/** query and form parameters together */
		public final Map<String, String> params;
		/** the "params" parameter (a JSON object), empty when absent */
		public final JsonObject json;
		public final BackendServer server;
		/** the file parts of a multipart/form-data request (part name to bytes), empty otherwise */
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		/** the Host the request was sent to, for addresses the reply hands back */
		public String host = "";

		Call(String path, Map<String, String> params, BackendServer server) {
			this.path = path;
			this.params = params;
			this.server = server;
			JsonObject j = new JsonObject();
			String p = params.get("params");
			if (p != null && !p.isEmpty()) {
				try {
					JsonElement e = JsonParser.parseString(p);
					if (e.isJsonObject()) {
						j = e.getAsJsonObject();
					}
				} catch (RuntimeException e) {
					// not JSON: the handlers see no "params" fields
				}
			}
			this.json = j;
		}

		/** a parameter, from the request itself or else from its "params" JSON */
		public String param(String name) {
			String v = params.get(name);
			return v == null ? text(json, name) : v;
		}

		/** The users record of the request's user_token; refused when no user has it. */
		public JsonObject user() throws Fail {
			String token = param("user_token");
			JsonObject user = token == null ? null : server.find("users", "user_token", token);
			if (user == null) {
				throw new Fail("invalid user_token", "用户令牌无效");
			}
			return user;
		}

		/** Refuses a request whose app_token the app login (openapi/app/login) did not hand out. */
		public void requireAppToken() throws Fail {
			String token = param("app_token");
			if (token == null || server.find("apps", "app_token", token) == null) {
				throw new Fail("invalid app_token", "应用令牌无效");
			}
		}

		/** a parameter that must be there */
		public String require(String name) throws Fail {
			String v = param(name);
			if (v == null || v.isEmpty()) {
				throw new Fail("missing_param", "缺少参数 " + name);
			}
			return v;
		}
	}

	/** URL path of the served files, and the folder they come from (system property backend.files) */
	static final String FILES = "files";
	static final String FILES_DIR = System.getProperty("backend.files", "stubs/standin/backend/files");

	private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

	private final JsonObject data;
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	private final Map<String, PageHandler> pages = new HashMap<String, PageHandler>();
	/** files the services keep (uploaded pictures), served as they are on GET of their path */
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private HttpServer http;
	private int requestCount;

	public BackendServer(JsonObject data) {
		this.data = data;
		Services.registerAll(this);
	}

	public static JsonObject load(String file) throws IOException {
		try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(file)), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(r).getAsJsonObject();
		}
	}

	/** Registers a service under "path", "path#service" or "path#method". */
	public void handle(String key, Handler handler) {
		if (handlers.put(key, handler) != null) {
			throw new IllegalStateException("two handlers for " + key);
		}
	}

	/** Registers a web page under its path. */
	public void handlePage(String path, PageHandler handler) {
		if (pages.put(path, handler) != null) {
			throw new IllegalStateException("two pages for " + path);
		}
	}

	public synchronized BackendServer start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::exchange);
		http.start();
		return this;
	}

	public void stop() {
		// The server is stopped outside the lock: stopping waits for the dispatcher, which may be
		// waiting for the lock to count a request.
		HttpServer h;
		synchronized (this) {
			h = http;
			http = null;
		}
		if (h != null) {
			h.stop(0);
		}
	}

	/** How many requests have reached the server. */
	public synchronized int requestCount() {
		return requestCount;
	}

	// ---- records ----

	/** The records of a collection (created empty when the data file has none). */
	public synchronized JsonArray collection(String name) {
		if (!data.has(name) || !data.get(name).isJsonArray()) {
			data.add(name, new JsonArray());
		}
		return data.getAsJsonArray(name);
	}

	/** Every record whose fields equal the given values (field, value, field, value...). */
	public synchronized List<JsonObject> findAll(String collection, String... fieldValues) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : collection(collection)) {
			if (e.isJsonObject() && matches(e.getAsJsonObject(), fieldValues)) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	/** The first record matching, or null. */
	public synchronized JsonObject find(String collection, String... fieldValues) {
		List<JsonObject> all = findAll(collection, fieldValues);
		return all.isEmpty() ? null : all.get(0);
	}

	public synchronized void insert(String collection, JsonObject record) {
		collection(collection).add(record);
	}

	public synchronized boolean remove(String collection, JsonObject record) {
		return collection(collection).remove(record);
	}

	/**
	 * The address of a picture the records name by its id: records "docs" ({doc_id, file}, file being a
	 * path on this server such as "files/store.png", or a full address); null when there is none.
	 */
	public String docAddress(Call call, String docId) {
		JsonObject doc = docId == null || docId.isEmpty() ? null : find("docs", "doc_id", docId);
		JsonElement file = doc == null ? null : doc.get("file");
		if (file == null || file.isJsonNull() || file.getAsString().isEmpty()) {
			return null;
		}
		return address(call, file.getAsString());
	}

	/** A path of the records as an address on the server the request reached ("" stays "", full addresses stay). */
	public static String address(Call call, String path) {
		if (path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
			return path;
		}
		return "http://" + call.host + "/" + path;
	}

	/** Keeps a file to be served at path (without the leading "/"). */
	public synchronized void putFile(String path, byte[] content) {
		files.put(path, content);
	}

	/** A record's field as text: null when it is missing or null, its JSON when it is not a plain value. */
	public static String text(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** The same, "" when it is missing or null. */
	public static String textOrEmpty(JsonObject o, String field) {
		String v = text(o, field);
		return v == null ? "" : v;
	}

	/** Great-circle distance in metres between two points. */
	public static double metres(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371000.0 * Math.asin(Math.sqrt(h));
	}

	private static boolean matches(JsonObject o, String... fieldValues) {
		for (int i = 0; i + 1 < fieldValues.length; i += 2) {
			String s = text(o, fieldValues[i]);
			if (s == null || !s.equals(fieldValues[i + 1])) {
				return false;
			}
		}
		return true;
	}

	// ---- HTTP ----

	private void exchange(HttpExchange ex) throws IOException {
		synchronized (this) {
			requestCount++;
		}
		String path = ex.getRequestURI().getRawPath();
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		while (path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		if (path.startsWith(FILES + "/")) {
			file(ex, path.substring(FILES.length() + 1));
			return;
		}
		byte[] file;
		synchronized (this) {
			file = files.get(path);
		}
		if (file != null) {
			System.out.println("backend: " + ex.getRequestMethod() + " /" + path + " -> file");
			ex.sendResponseHeaders(200, file.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(file);
			}
			return;
		}
		Map<String, String> params = new LinkedHashMap<String, String>();
		parseForm(ex.getRequestURI().getRawQuery(), params);
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		if (type != null && type.startsWith("multipart/form-data") && type.contains("boundary=")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
		} else if (body.length > 0) {
			parseForm(new String(body, StandardCharsets.UTF_8), params);
		}
		Call call = new Call(path, params, this);
		call.files.putAll(files);
		String host = ex.getRequestHeaders().getFirst("Host");
		call.host = host == null ? "" : host;
		PageHandler page = pages.get(path);
		if (page != null) {
			String html;
			int status = 200;
			try {
				synchronized (this) {
					html = page.page(call);
				}
			} catch (Fail f) {
				status = 404;
				html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>"
						+ escapeHtml(f.getMessage()) + "</p></body></html>";
			}
			System.out.println("backend: " + ex.getRequestMethod() + " /" + path + " -> page " + status);
			byte[] out = html.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			ex.sendResponseHeaders(status, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
			return;
		}
		String service = params.get("service");
		String method = params.get("method");
		Handler h = null;
		if (service != null) {
			h = handlers.get(path + "#" + service);
		}
		if (h == null && method != null) {
			h = handlers.get(path + "#" + method);
		}
		if (h == null) {
			h = handlers.get(path);
		}
		JsonObject reply = new JsonObject();
		if (h == null) {
			fail(reply, "unknown_request", "未知的请求: " + path + (service != null ? " service=" + service : "")
					+ (method != null ? " method=" + method : ""));
		} else {
			try {
				JsonElement d;
				synchronized (this) {
					d = h.handle(call);
				}
				reply.addProperty("rsp_code", "succ");
				if (d != null) {
					reply.add("data", d);
				}
			} catch (Fail f) {
				fail(reply, f.code, f.getMessage());
			} catch (RuntimeException e) {
				fail(reply, "server_error", String.valueOf(e));
			}
		}
		System.out.println("backend: " + ex.getRequestMethod() + " /" + path
				+ (service != null ? " service=" + service : "") + (method != null ? " method=" + method : "")
				+ " -> " + reply.get("rsp_code").getAsString()
				+ (reply.has("error_msg") ? " (" + reply.get("error_msg").getAsString() + ")" : ""));
		byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** Text as it may stand in HTML. */
	public static String escapeHtml(String text) {
		if (text == null) {
			return "";
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&#39;");
	}

	/** The files (pictures, packages) the records name as "files/<name>", served from the folder FILES_DIR. */
	private static void file(HttpExchange ex, String name) throws IOException {
		java.nio.file.Path dir = Paths.get(FILES_DIR).toAbsolutePath().normalize();
		java.nio.file.Path f = dir.resolve(URLDecoder.decode(name, "UTF-8")).normalize();
		byte[] body = f.startsWith(dir) && Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
		System.out.println("backend: " + ex.getRequestMethod() + " /" + FILES + "/" + name + " -> "
				+ (body != null ? body.length + " bytes" : "404"));
		readAll(ex.getRequestBody());
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		String n = name.toLowerCase();
		ex.getResponseHeaders().set("Content-Type", n.endsWith(".png") ? "image/png"
				: n.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	private static void fail(JsonObject reply, String code, String msg) {
		reply.addProperty("rsp_code", "fail");
		reply.addProperty("error_code", code);
		reply.addProperty("error_msg", msg);
	}

	private static void parseForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	/** multipart/form-data: text parts into params, parts with a filename into files */
	private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
			Map<String, byte[]> files) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd > 0 && headEnd < next) {
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				int from = headEnd + 4;
				int to = next - 2; // the CRLF before the next boundary
				byte[] content = java.util.Arrays.copyOfRange(body, from, Math.max(from, to));
				String name = attribute(head, "name");
				if (name != null) {
					if (attribute(head, "filename") != null) {
						files.put(name, content);
					} else {
						params.put(name, new String(content, StandardCharsets.UTF_8));
					}
				}
			}
			pos = next;
		}
	}

	private static String attribute(String head, String attr) {
		String key = " " + attr + "=\"";
		int i = head.indexOf(key);
		if (i < 0) {
			key = ";" + attr + "=\"";
			i = head.indexOf(key);
		}
		if (i < 0) {
			return null;
		}
		int end = head.indexOf('"', i + key.length());
		return end < 0 ? null : head.substring(i + key.length(), end);
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("usage: BackendServer <port> <data file>");
			System.exit(2);
		}
		int port = Integer.parseInt(args[0]);
		new BackendServer(load(args[1])).start(port);
		System.out.println("backend stand-in on http://127.0.0.1:" + port + "/ with " + args[1]);
	}
}
