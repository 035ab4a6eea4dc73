/*
 * Stand-in for the passenger API's backend, the server behind GlobalConstants.ROOT_URL (not rebuilt:
 * the real one dispatches orders to drivers and settles payments). It only lets the app's code run:
 * a JDK HttpServer on a free loopback port that answers each RcxClientProtocol path the way
 * Rcx_AjaxCallback decodes it ({code, msg, result} JSON, gzipped, AES-256-CBC with the app's key and
 * a zero IV, Base64), keeps what the app sends in memory, and takes its reference lists from
 * passenger-data.json beside it; the skin package of skin/ beside it is served as bytes. Started by
 * the start command and by tests, never by the app.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvanor.client.network.utils.AesCiphers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PassengerServer {

	/** The key Rcx_AjaxCallback decrypts answers with and RcxClientProtocol encrypts login fields with. */
	static final String AES_KEY = "AES_KEY_PLACEHOLDER_0123456789AB";

	/** The keys every task sends besides its own; they are not kept with an order. */
	static final Set<String> COMMON = new HashSet<String>(java.util.Arrays.asList(
			"app_version", "secret", "api_name", "app_language", "app_device_type", "token"));

	/** One path's answer: the result object, or a Fail for a non-zero code. */
	interface Endpoint {
		Object answer(Call c) throws Fail;
	}

	/** A non-zero answer code with its message. */
	static class Fail extends Exception {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** A passenger: the profile is what passenger_info shows; password and token stay here. */
	static class User {
		String password = "";
		String token = "";
		String device = "";
		final JsonObject profile;
		final Set<String> coupons = new HashSet<String>();

		User(JsonObject profile) {
			this.profile = profile;
		}
	}

	/** One request: its GET query and POST form params. */
	class Call {
		final Map<String, String> params;

		Call(Map<String, String> params) {
			this.params = params;
		}

		/** The param, or "" when it was not sent. */
		String p(String key) {
			String value = params.get(key);
			return value == null ? "" : value;
		}

		String need(String key) throws Fail {
			if (p(key).isEmpty()) {
				throw new Fail(4000, "参数错误：" + key);
			}
			return p(key);
		}

		/** The user the token belongs to; a bad or unknown token answers 3002. */
		User user() throws Fail {
			User user = tokens.get(p("token"));
			if (user == null) {
				throw new Fail(3002, "请重新登录");
			}
			return user;
		}

		/** The registered user with this area and phone (3003 when there is none). */
		User account(String phone) throws Fail {
			User user = users.get(p("area") + " " + phone);
			if (user == null) {
				throw new Fail(3003, "用户不存在");
			}
			return user;
		}
	}

	final Gson gson = new Gson();
	final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, User> tokens = new HashMap<String, User>();
	final Map<String, String> codes = new HashMap<String, String>();
	final Set<String> orderTokens = new HashSet<String>();
	final Map<String, JsonObject> orders = new LinkedHashMap<String, JsonObject>();
	final Random random = new Random();
	JsonObject data;
	HttpServer http;

	public PassengerServer() {
		// start: city list, map mapping, splash advert, services, skin, version
		on("/resource/cities", c -> obj("city_list", data("cities")));
		on("/resource/map_mapping", c -> mapMapping());
		on("/common/promo_screen", c -> data("promo_screen"));
		on("/resource/services", c -> services());
		on("/resource/skin", c -> data("skin"));
		on("/common/version", c -> version(c.p("version")));
		// home page: coupon carousel, H5 advert, one-key order
		on("/coupon/active", c -> obj("coupon_list", coupons(c.p("city_code"))));
		on("/coupon/show", c -> obj("coupon_info", coupon(c.need("coupon_id"))));
		on("/coupon/receive", c -> receive(c.user(), coupon(c.need("coupon_id"))));
		on("/order/ad", c -> data("h5_ad"));
		on("/order/token", c -> orderToken(c.user()));
		on("/order_soon/create", c -> createOrder(c, c.user()));
		// codes
		on("/code/sms", c -> issue(c.need("phone")));
		on("/code/voice", c -> issue(c.need("phone")));
		on("/passenger/check_code_login", c -> issue(c.need("phone")));
		on("/code/email", c -> issue(c.need("email")));
		// account
		on("/user/check", c -> check(users.get(c.p("area") + " " + c.p("phone"))));
		on("/user/register", c -> register(c));
		on("/user/login", c -> login(c));
		on("/passenger/fast_login", c -> fastLogin(c));
		on("/user/show", c -> info(c.user()));
		on("/user/logout", c -> logout(c.p("token")));
		on("/password/set", c -> resetPassword(c.account(c.need("phone")), c, c.need("password")));
		on("/passenger/password/forget", c -> resetPassword(byPhone(c.need("phone")), c, plain(c.need("password"))));
		on("/password/modify", c -> changePassword(c.user(), c.p("password_old"), c.need("password_new")));
		on("/password/forget/list", c -> check(checked(c.account(c.need("phone")), c)));
		on("/password/forget/email", c -> forgetByMail(checked(c.account(c.need("phone")), c)));
		on("/password/forget/identity", c -> forgetByIdentity(checked(c.account(c.need("phone")), c), c));
		// password protection
		on("/security/identity/list", c -> obj("certificate_type_list", data("certificate_types")));
		on("/passenger/certificate_type", c -> obj("certificate_type_list", data("certificate_types")));
		on("/security/identity/set", c -> bindIdentity(withPassword(c.account(c.need("phone")), c), c));
		on("/security/email/set", c -> bindMail(withPassword(c.account(c.need("phone")), c), c));
		InvoiceDesk.register(this);
		SettingDesk.register(this);
		UserDesk.register(this);
		OrderDesk.register(this);
		PayDesk.register(this);
		TripDesk.register(this);
		BookingDesk.register(this);
	}

	/** Adds the answer for a path (as RcxClientProtocol gives it, without /v3). */
	void on(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	/** Binds a free loopback port, loads the data file and starts answering. */
	public PassengerServer start() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::handle);
		http.createContext("/skin/", this::skin);
		InputStream in = PassengerServer.class.getResourceAsStream("/passenger-data.json");
		data = JsonParser.parseString(new String(read(in), StandardCharsets.UTF_8).replace("{root}", url()))
				.getAsJsonObject();
		in.close();
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	/** The root URL to give GlobalConstants.ROOT_URL, e.g. http://127.0.0.1:40123 (a leading /v3 is also accepted). */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	// ---- for tests (plain Java, nothing over HTTP)

	/** The last code sent to this phone number (SMS or voice) or e-mail address, or null. */
	public synchronized String lastCode(String phoneOrEmail) {
		return codes.get(phoneOrEmail);
	}

	/** Registers a user as /user/register would and returns the token it is logged in with. */
	public synchronized String addUser(String area, String phone, String password) {
		User user = newUser(area, phone);
		user.password = password;
		return token(user);
	}

	/** The reference data read from passenger-data.json; a test may change it before the app asks. */
	public JsonObject data() {
		return data;
	}

	/** The orders created so far, by order_id. */
	public synchronized Map<String, JsonObject> orders() {
		return orders;
	}

	/** A skin package by its path (stubs/server/skin, built by the build into the test class path). */
	void skin(HttpExchange exchange) throws IOException {
		InputStream in = PassengerServer.class.getResourceAsStream(exchange.getRequestURI().getPath());
		send(exchange, null, in == null ? null : read(in));
		if (in != null) {
			in.close();
		}
	}

	/** Answers with the body (of the content type, when one is given), or with 404 when there is none. */
	static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		if (type != null) {
			exchange.getResponseHeaders().set("Content-Type", type);
		}
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	// ---- protocol

	void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().replaceFirst("^/v3(?=/)", "");
		Endpoint endpoint = endpoints.get(path);
		if (endpoint == null) {
			send(exchange, null, null);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		parse(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
		JsonObject answer = new JsonObject();
		synchronized (this) {
			try {
				Object result = endpoint.answer(new Call(params));
				answer.addProperty("code", 0);
				answer.addProperty("msg", "success");
				answer.add("result", result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result));
			} catch (Fail fail) {
				answer.addProperty("code", fail.code);
				answer.addProperty("msg", fail.getMessage());
				answer.add("result", new JsonObject());
			}
		}
		send(exchange, "text/plain; charset=utf-8", encode(gson.toJson(answer)).getBytes(StandardCharsets.UTF_8));
	}

	/** gzip, then AES-256-CBC with the app's key and a zero IV, then Base64. */
	static String encode(String json) throws IOException {
		try {
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(zipped);
			gzip.write(json.getBytes(StandardCharsets.UTF_8));
			gzip.close();
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
					new IvParameterSpec(new byte[16]));
			return Base64.getEncoder().encodeToString(cipher.doFinal(zipped.toByteArray()));
		} catch (java.security.GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/** A login field RcxClientProtocol sent AES-encrypted ("" is sent as it is). */
	static String plain(String sent) throws Fail {
		if (sent.isEmpty()) {
			return sent;
		}
		String plain = AesCiphers.decrypt256(AES_KEY, sent);
		if (plain == null) {
			throw new Fail(4000, "参数错误");
		}
		return plain;
	}

	static void parse(String raw, Map<String, String> into) throws IOException {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			into.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** A copy of one entry of the data file. */
	JsonElement data(String name) {
		return data.get(name).deepCopy();
	}

	/** A JSON object from key, value pairs. */
	JsonObject obj(Object... keysAndValues) {
		JsonObject obj = new JsonObject();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			Object value = keysAndValues[i + 1];
			obj.add((String) keysAndValues[i], value instanceof JsonElement ? (JsonElement) value : gson.toJsonTree(value));
		}
		return obj;
	}

	static String text(JsonElement element, String key) {
		return element.getAsJsonObject().get(key).getAsString();
	}

	// ---- reference lists

	JsonObject mapMapping() {
		JsonArray mapping = new JsonArray();
		for (JsonElement city : data.getAsJsonArray("cities")) {
			mapping.add(obj("city_id", Integer.parseInt(text(city, "id")), "city_name", text(city, "name"),
					"code_tencent", text(city, "adcode"), "code_gaode", text(city, "code")));
		}
		return obj("map_engine", data("map_engine"), "map_mapping", mapping);
	}

	/** The services object with global_list: each city's service types, each with every car level (rule_id = service id + level). */
	JsonObject services() {
		JsonArray global = new JsonArray();
		for (JsonElement city : data.getAsJsonArray("cities")) {
			JsonArray services = new JsonArray();
			for (JsonElement type : city.getAsJsonObject().getAsJsonArray("services")) {
				JsonObject service = data.getAsJsonObject("service_types").get(type.getAsString()).deepCopy().getAsJsonObject();
				String id = String.valueOf(Integer.parseInt(text(city, "id")) * 100 + type.getAsInt());
				JsonArray cars = data("car_levels").getAsJsonArray();
				for (JsonElement car : cars) {
					car.getAsJsonObject().addProperty("rule_id", id + text(car, "level_id"));
				}
				service.addProperty("id", id);
				service.addProperty("type", type.getAsInt());
				service.add("car_list", cars);
				services.add(service);
			}
			global.add(obj("city_id", text(city, "id"), "city_code", text(city, "code"), "city_name", text(city, "name"),
					"city_latitude", text(city, "latitude"), "city_longitude", text(city, "longitude"),
					"city_services", services));
		}
		JsonObject all = data("services").getAsJsonObject();
		all.add("global_list", global);
		return all;
	}

	/** app_info with need_update "1" when the sent version is older than the data file's. */
	JsonObject version(String sent) {
		JsonObject info = data("version").getAsJsonObject();
		String[] have = sent.split("\\.");
		String[] latest = text(info, "version").split("\\.");
		int order = 0;
		for (int i = 0; order == 0 && i < Math.max(have.length, latest.length); i++) {
			order = Integer.compare(number(have, i), number(latest, i));
		}
		info.addProperty("need_update", order < 0 ? "1" : "0");
		return obj("app_info", info);
	}

	static int number(String[] parts, int i) {
		return i < parts.length && parts[i].matches("\\d+") ? Integer.parseInt(parts[i]) : 0;
	}

	JsonArray coupons(String cityCode) {
		JsonArray coupons = new JsonArray();
		for (JsonElement coupon : data.getAsJsonArray("coupons")) {
			if (text(coupon, "city_code").isEmpty() || text(coupon, "city_code").equals(cityCode)) {
				coupons.add(coupon.deepCopy());
			}
		}
		return coupons;
	}

	JsonObject coupon(String id) throws Fail {
		for (JsonElement coupon : data.getAsJsonArray("coupons")) {
			if (text(coupon, "coupon_id").equals(id)) {
				return coupon.deepCopy().getAsJsonObject();
			}
		}
		throw new Fail(4004, "优惠券不存在");
	}

	JsonObject receive(User user, JsonObject coupon) throws Fail {
		if (!user.coupons.add(text(coupon, "coupon_id"))) {
			throw new Fail(4005, "已领取过该优惠券");
		}
		return new JsonObject();
	}

	// ---- orders

	JsonObject orderToken(User user) {
		String orderToken = UUID.randomUUID().toString().replace("-", "");
		orderTokens.add(orderToken);
		return obj("order_token", orderToken);
	}

	/** An order from the sent params; each order token is good for one order. */
	JsonObject createOrder(Call c, User user) throws Fail {
		if (!orderTokens.remove(c.p("order_token"))) {
			throw new Fail(4006, "订单已提交，请勿重复下单");
		}
		String id = String.valueOf(1000001 + orders.size());
		JsonObject order = obj("order_id", id, "status", "1", "passenger_area", user.profile.get("area"),
				"passenger_phone", user.profile.get("phone"));
		for (Map.Entry<String, String> param : c.params.entrySet()) {
			if (!COMMON.contains(param.getKey()) && !order.has(param.getKey())) {
				order.addProperty(param.getKey(), param.getValue());
			}
		}
		// order_type: the pay account's name, the personal account's or the company group's of dept_id
		order.addProperty("order_type", c.p("pay_method").equals("1") ? "个人账户" : "");
		for (JsonElement group : user.profile.getAsJsonObject("company").getAsJsonArray("group_list")) {
			if (!c.p("pay_method").equals("1") && text(group.getAsJsonObject(), "id").equals(c.p("dept_id"))) {
				order.addProperty("order_type", text(group.getAsJsonObject(), "name"));
			}
		}
		orders.put(id, order);
		return obj("order_id", id);
	}

	// ---- codes and accounts

	/** Sends a new 6-digit code (not all one digit) to a phone or e-mail address. */
	JsonObject issue(String to) {
		String code;
		do {
			code = String.format("%06d", random.nextInt(1000000));
		} while (code.matches("(\\d)\\1*"));
		codes.put(to, code);
		return new JsonObject();
	}

	void checkCode(String to, String code) throws Fail {
		if (code.isEmpty() || !code.equals(codes.get(to))) {
			throw new Fail(4001, "验证码错误");
		}
	}

	/** The user, once the check_code sent to its phone matches. */
	User checked(User user, Call c) throws Fail {
		checkCode(text(user.profile, "phone"), c.p("check_code"));
		return user;
	}

	/** The user, once the sent password matches. */
	User withPassword(User user, Call c) throws Fail {
		if (user.password.isEmpty() || !user.password.equals(c.p("password"))) {
			throw new Fail(4002, "密码错误");
		}
		return user;
	}

	User byPhone(String phone) throws Fail {
		for (User user : users.values()) {
			if (text(user.profile, "phone").equals(phone)) {
				return user;
			}
		}
		throw new Fail(3003, "用户不存在");
	}

	User newUser(String area, String phone) {
		JsonObject profile = data("profile").getAsJsonObject();
		profile.addProperty("area", area);
		profile.addProperty("phone", phone);
		profile.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		User user = new User(profile);
		users.put(area + " " + phone, user);
		return user;
	}

	/** A new token for the user; the one it had before stops working (3002). */
	String token(User user) {
		tokens.remove(user.token);
		user.token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(user.token, user);
		return user.token;
	}

	JsonObject info(User user) {
		JsonObject info = user.profile.deepCopy();
		info.addProperty("token", user.token);
		return obj("passenger_info", info);
	}

	/** UserCheckDto / FindPwdMethodDto: 1 where the account has the item, 0 where not. */
	JsonObject check(User user) {
		boolean email = user != null && !text(user.profile, "email").isEmpty();
		boolean identity = user != null && !text(user.profile, "cert_no").isEmpty();
		return obj("register", user == null ? 0 : 1, "password", user == null || user.password.isEmpty() ? 0 : 1,
				"email", email ? 1 : 0, "identity", identity ? 1 : 0, "security", email || identity ? 1 : 0);
	}

	JsonObject register(Call c) throws Fail {
		String phone = c.need("phone");
		String password = c.need("password");
		if (users.containsKey(c.p("area") + " " + phone)) {
			throw new Fail(4003, "该手机号已注册");
		}
		checkCode(phone, c.p("check_code"));
		User user = newUser(c.p("area"), phone);
		user.password = password;
		token(user);
		return info(user);
	}

	/** A password login, or a code login when no password is sent; phone, password and code come encrypted. */
	JsonObject login(Call c) throws Fail {
		String phone = plain(c.need("phone"));
		String password = plain(c.p("password"));
		User user = c.account(phone);
		if (password.isEmpty()) {
			checkCode(phone, plain(c.p("check_code")));
		} else if (!password.equals(user.password)) {
			throw new Fail(4002, "密码错误");
		}
		// a login from another device while the account is still logged in is told of (login_tips)
		String tips = user.token.isEmpty() || user.device.equals(c.p("imei_number")) ? "" : "您的账号已在其他设备登录，如非本人操作，请修改密码";
		user.device = c.p("imei_number");
		token(user);
		JsonObject info = info(user);
		info.getAsJsonObject("passenger_info").addProperty("login_tips", tips);
		return info;
	}

	/** A code login that registers an unknown number (without a password). */
	JsonObject fastLogin(Call c) throws Fail {
		String phone = c.need("phone");
		checkCode(phone, c.p("check_code"));
		User user = users.get(c.p("area") + " " + phone);
		if (user == null) {
			user = newUser(c.p("area"), phone);
		}
		token(user);
		return info(user);
	}

	JsonObject logout(String token) {
		User user = tokens.remove(token);
		if (user != null) {
			user.token = "";
		}
		return new JsonObject();
	}

	JsonObject resetPassword(User user, Call c, String password) throws Fail {
		checked(user, c).password = password;
		return new JsonObject();
	}

	JsonObject changePassword(User user, String old, String password) throws Fail {
		if (!user.password.equals(old)) {
			throw new Fail(4002, "原密码错误");
		}
		user.password = password;
		return new JsonObject();
	}

	JsonObject forgetByMail(User user) throws Fail {
		if (text(user.profile, "email").isEmpty()) {
			throw new Fail(4007, "未设置密保邮箱");
		}
		return obj("email", user.profile.get("email"));
	}

	JsonObject forgetByIdentity(User user, Call c) throws Fail {
		if (text(user.profile, "cert_no").isEmpty() || !text(user.profile, "cert_no").equalsIgnoreCase(c.p("cert_no"))
				|| !text(user.profile, "cert_real_name").equals(c.p("real_name"))) {
			throw new Fail(4008, "身份信息不符");
		}
		return new JsonObject();
	}

	JsonObject bindIdentity(User user, Call c) throws Fail {
		user.profile.addProperty("real_name", c.need("real_name"));
		user.profile.addProperty("cert_real_name", c.p("real_name"));
		user.profile.addProperty("cert_no", c.need("cert_no"));
		user.profile.addProperty("cert_status", 1);
		return obj("cert_no", c.p("cert_no"));
	}

	JsonObject bindMail(User user, Call c) throws Fail {
		checkCode(c.need("email"), c.p("check_code"));
		user.profile.addProperty("email", c.p("email"));
		return new JsonObject();
	}
}
