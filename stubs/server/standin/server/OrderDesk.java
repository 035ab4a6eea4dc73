/*
 * Stand-in for the passenger API's ride-now desk (part of the stand-in server; dispatch to drivers is
 * not rebuilt): drivers near a point, fare estimates from the points and the car level's prices,
 * available coupons, the passenger's past contacts, the phone check, orders stored with what the app
 * sent, their status moved on by a stand-in driver (the nearest free one of the level accepts once
 * the order has waited accept_after_seconds; with none in range the order times out), and cancel
 * reasons, the fee check and the cancel. Its reference data is "order_desk" in passenger-data.json.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import standin.lbs.Geo;

final class OrderDesk {
	/** Statuses from which an order may still be cancelled: waiting, accepted, on the way, arrived. */
	private static final Set<String> CANCELLABLE = new HashSet<String>(java.util.Arrays.asList("1", "1.5", "1.6", "2", "3", "4"));
	private static final String CANCELLED = "11", TIMED_OUT = "12";

	private final PassengerServer s;
	private final Map<String, PassengerServer.User> owners = new LinkedHashMap<String, PassengerServer.User>();
	private final Map<PassengerServer.User, Integer> cancels = new HashMap<PassengerServer.User, Integer>();
	private final Set<String> used = new HashSet<String>();
	private final Set<String> busy = new HashSet<String>();
	/** Each server's drivers on a trip (TripDesk frees a driver whose trip ended). */
	static final Map<PassengerServer, Set<String>> BUSY = new WeakHashMap<PassengerServer, Set<String>>();

	private OrderDesk(PassengerServer s) {
		this.s = s;
		BUSY.put(s, busy);
	}

	static void register(final PassengerServer s) {
		final OrderDesk d = new OrderDesk(s);
		s.on("/resource/nearby_driver_list", c -> d.nearby(c));
		s.on("/order/service/estimate", c -> d.estimate(c, c.user()));
		s.on("/coupon/available", c -> s.obj("coupon_list", d.available(c.user())));
		s.on("/passenger/contacts", c -> s.obj("contact_list", d.contacts(c.user())));
		s.on("/user/check_phone", c -> checkPhone(c.user(), c.need("phone"), c.p("area")));
		s.on("/order/create", c -> d.create(c, c.user()));
		s.on("/order/status", c -> d.status(d.order(c, c.user())));
		s.on("/order/cancel_list", c -> s.obj("cancel_list", d.desk().get("cancel_reasons")));
		s.on("/order/cancel_report", c -> d.report(d.order(c, c.user()), c.p("cancel_cause")));
		s.on("/order/cancel_check", c -> d.check(d.order(c, c.user()), c.user()));
		s.on("/order/cancel/user", c -> d.cancel(d.order(c, c.user()), c.user(), c.p("cancel_cause")));
	}

	/** The desk's entry of the data file (read when the server starts). */
	private JsonObject desk() {
		return s.data.getAsJsonObject("order_desk");
	}

	private static double number(JsonElement element, String key) {
		JsonElement value = element.getAsJsonObject().get(key);
		return value == null || value.getAsString().isEmpty() ? 0 : value.getAsDouble();
	}

	// ---- drivers

	/** The free drivers of the level (any level when it is empty) within range of the point, nearest first. */
	private List<JsonObject> near(double lat, double lng, String level) {
		double range = number(desk(), "driver_range_km") * 1000;
		List<JsonObject> near = new ArrayList<JsonObject>();
		for (JsonElement driver : desk().getAsJsonArray("drivers")) {
			if ((level.isEmpty() || PassengerServer.text(driver, "level_id").equals(level)) && !busy.contains(PassengerServer.text(driver, "driver_id"))
					&& Geo.distance(lat, lng, number(driver, "latitude"), number(driver, "longitude")) <= range) {
				near.add(driver.getAsJsonObject());
			}
		}
		near.sort((a, b) -> Double.compare(Geo.distance(lat, lng, number(a, "latitude"), number(a, "longitude")),
				Geo.distance(lat, lng, number(b, "latitude"), number(b, "longitude"))));
		return near;
	}

	/** ResNearDriversDto: the drivers near the point and the minutes the nearest needs to come. */
	private JsonObject nearby(PassengerServer.Call c) throws PassengerServer.Fail {
		double lat = Double.parseDouble(c.need("latitude")), lng = Double.parseDouble(c.need("longitude"));
		JsonArray list = new JsonArray();
		for (JsonObject driver : near(lat, lng, c.p("level_id"))) {
			list.add(s.obj("latitude", driver.get("latitude").getAsString(), "longitude", driver.get("longitude").getAsString(),
					"bearing", driver.get("bearing").getAsString()));
		}
		String minutes = list.size() == 0 ? null : String.valueOf(minutes(Geo.distance(lat, lng,
				number(list.get(0), "latitude"), number(list.get(0), "longitude"))));
		return s.obj("driver_list", list, "estimate_time", minutes, "car_icon", "");
	}

	private static long minutes(double metres) {
		return (long) Math.ceil(Geo.seconds(metres) / 60);
	}

	// ---- prices

	/** The car level a rule id (service id + level id, as PassengerServer.services() makes them) names, or null. */
	private JsonObject level(String ruleId) {
		for (JsonElement city : s.data.getAsJsonArray("cities")) {
			for (JsonElement type : city.getAsJsonObject().getAsJsonArray("services")) {
				String service = String.valueOf(Integer.parseInt(PassengerServer.text(city, "id")) * 100 + type.getAsInt());
				for (JsonElement car : s.data.getAsJsonArray("car_levels")) {
					if ((service + PassengerServer.text(car, "level_id")).equals(ruleId)) {
						return car.getAsJsonObject();
					}
				}
			}
		}
		return null;
	}

	/** The fare in cents: start price, then per km and per minute past the free ones, and the night fee in the night hours. */
	private static long fare(JsonObject car, double metres, long minutes, String bookTime) {
		double yuan = number(car, "base_price")
				+ Math.max(0, metres / 1000 - number(car, "free_distance")) * number(car, "extra_fee_per_km")
				+ Math.max(0, minutes - number(car, "free_time_length")) * number(car, "extra_fee_per_time");
		String time = bookTime.length() >= 19 ? bookTime.substring(11, 19) : new SimpleDateFormat("HH:mm:ss").format(new Date());
		String begin = (PassengerServer.text(car, "night_begin") + ":00").substring(0, 8), end = (PassengerServer.text(car, "night_end") + ":00").substring(0, 8);
		if (begin.compareTo(end) <= 0 ? time.compareTo(begin) >= 0 && time.compareTo(end) < 0
				: time.compareTo(begin) >= 0 || time.compareTo(end) < 0) {
			yuan += number(car, "night_fee");
		}
		return Math.round(yuan * 100);
	}

	/** EstimateDto: metres, minutes, and for each car level the fare and what is left to pay after the coupon. */
	private JsonObject estimate(PassengerServer.Call c, PassengerServer.User user) throws PassengerServer.Fail {
		double metres = Geo.distance(Double.parseDouble(c.need("get_on_latitude")), Double.parseDouble(c.need("get_on_longitude")),
				Double.parseDouble(c.need("get_off_latitude")), Double.parseDouble(c.need("get_off_longitude")));
		long minutes = minutes(metres);
		long off = c.p("coupon_code").isEmpty() ? 0 : coupon(user, c.p("coupon_code"));
		JsonArray list = new JsonArray();
		for (JsonElement car : s.data.getAsJsonArray("car_levels")) {
			long amount = fare(car.getAsJsonObject(), metres, minutes, c.p("book_time"));
			list.add(s.obj("level_id", PassengerServer.text(car, "level_id"), "amount", String.valueOf(amount),
					"discount", String.valueOf(Math.max(0, amount - off))));
		}
		return s.obj("time", String.valueOf(minutes), "mile", String.valueOf(Math.round(metres)), "estimate_list", list);
	}

	// ---- coupons, contacts, phone

	/** The coupons the user received and has not used on an order yet. */
	private JsonArray available(PassengerServer.User user) {
		JsonArray list = new JsonArray();
		for (JsonElement coupon : s.data.getAsJsonArray("coupons")) {
			String id = PassengerServer.text(coupon, "coupon_id");
			if (user.coupons.contains(id) && !used.contains(user.token + " " + id)) {
				list.add(s.obj("coupon_code", id, "value_name", PassengerServer.text(coupon, "amount") + "元", "type", 1,
						"rule_content_simple", PassengerServer.text(coupon, "name"), "event_name", PassengerServer.text(coupon, "name"),
						"overdue_time", ""));
			}
		}
		return list;
	}

	/** The coupon's value in cents; 4004 when the user has no such coupon left. */
	private long coupon(PassengerServer.User user, String code) throws PassengerServer.Fail {
		for (JsonElement coupon : available(user)) {
			if (PassengerServer.text(coupon, "coupon_code").equals(code)) {
				return Math.round(number(s.coupon(code), "amount") * 100);
			}
		}
		throw new PassengerServer.Fail(4004, "优惠券不可用");
	}

	/** Whom the user booked rides for before, other than itself, latest first. */
	private JsonArray contacts(PassengerServer.User user) {
		Map<String, JsonObject> contacts = new LinkedHashMap<String, JsonObject>();
		for (Map.Entry<String, PassengerServer.User> order : owners.entrySet()) {
			JsonObject o = s.orders.get(order.getKey());
			String phone = PassengerServer.text(o, "passenger_phone");
			if (order.getValue() == user && !phone.equals(PassengerServer.text(user.profile, "phone"))) {
				contacts.remove(phone);
				contacts.put(phone, s.obj("name", PassengerServer.text(o, "passenger_name"), "phone", phone));
			}
		}
		List<JsonObject> latest = new ArrayList<JsonObject>(contacts.values());
		Collections.reverse(latest);
		return s.gson.toJsonTree(latest).getAsJsonArray();
	}

	/** A mainland number has 11 digits starting with 1; others 6 to 11 digits. */
	private static JsonObject checkPhone(PassengerServer.User user, String phone, String area) throws PassengerServer.Fail {
		boolean mainland = area.replaceFirst("^\\+?0*", "").equals("86");
		if (!phone.matches(mainland ? "1\\d{10}" : "\\d{6,11}")) {
			throw new PassengerServer.Fail(4009, "手机号格式不正确");
		}
		return new JsonObject();
	}

	// ---- orders

	/** An order as the one-key order stores it, with the passenger the app chose; refused while a cancel fee is unpaid, or when the personal account cannot cover the estimate. */
	private JsonObject create(PassengerServer.Call c, PassengerServer.User user) throws PassengerServer.Fail {
		for (Map.Entry<String, PassengerServer.User> order : owners.entrySet()) {
			JsonObject o = s.orders.get(order.getKey());
			if (order.getValue() == user && o.has("cancel_fee") && !o.has("cancel_fee_paid")) {
				throw new PassengerServer.Fail(13009, "您有未支付的取消费用" + PassengerServer.text(o, "cancel_fee") + "元，请先支付");
			}
		}
		if (c.p("pay_method").equals("1") && PassengerServer.text(user.profile, "credit_card_no").equals("0")
				&& number(user.profile, "amount") * 100 < (c.p("estimate_amount").isEmpty() ? 0 : Double.parseDouble(c.p("estimate_amount")))) {
			throw new PassengerServer.Fail(8006, "账户余额不足，请充值或绑定信用卡");
		}
		if (!c.p("coupon_code").isEmpty()) {
			coupon(user, c.p("coupon_code"));
		}
		JsonObject answer = s.createOrder(c, user);
		JsonObject order = s.orders.get(PassengerServer.text(answer, "order_id"));
		for (String key : new String[] {"passenger_area", "passenger_phone"}) {
			if (!c.p(key).isEmpty()) {
				order.addProperty(key, c.p(key));
			}
		}
		order.addProperty("created_millis", System.currentTimeMillis());
		owners.put(PassengerServer.text(answer, "order_id"), user);
		if (!c.p("coupon_code").isEmpty()) {
			used.add(user.token + " " + c.p("coupon_code"));
		}
		return answer;
	}

	/** The user's order named by order_id (8001 when there is none), its status moved on first. */
	private JsonObject order(PassengerServer.Call c, PassengerServer.User user) throws PassengerServer.Fail {
		JsonObject order = s.orders.get(c.need("order_id"));
		PassengerServer.User owner = owners.get(c.p("order_id"));
		if (order == null || owner != null && owner != user) {
			throw new PassengerServer.Fail(8001, "订单不存在");
		}
		if (!order.has("created_millis")) {
			order.addProperty("created_millis", System.currentTimeMillis());
		}
		// the stand-in driver: once the order has waited, the nearest free driver of its level takes it, or nobody does
		if (PassengerServer.text(order, "status").equals("1")
				&& System.currentTimeMillis() - order.get("created_millis").getAsLong() >= number(desk(), "accept_after_seconds") * 1000) {
			JsonObject car = order.has("rule_id") ? level(PassengerServer.text(order, "rule_id")) : null;
			List<JsonObject> near = near(number(order, "from_latitude"), number(order, "from_longitude"),
					car == null ? "" : PassengerServer.text(car, "level_id"));
			if (near.isEmpty()) {
				order.addProperty("status", TIMED_OUT);
			} else {
				JsonObject driver = near.get(0);
				busy.add(PassengerServer.text(driver, "driver_id"));
				order.addProperty("status", "2");
				order.add("driver", driver.deepCopy());
				order.addProperty("accepted_millis", System.currentTimeMillis());
			}
		}
		return order;
	}

	/** OrderStatusDto: the status and, once a driver took the order, where the driver is. */
	private JsonObject status(JsonObject order) {
		JsonObject driver = order.has("driver") ? order.getAsJsonObject("driver") : null;
		return s.obj("status", PassengerServer.text(order, "status"),
				"direction", driver == null ? "0" : PassengerServer.text(driver, "bearing"),
				"driver_latitude", driver == null ? "" : PassengerServer.text(driver, "latitude"),
				"driver_longitude", driver == null ? "" : PassengerServer.text(driver, "longitude"),
				"driver_timestamp", driver == null ? "" : String.valueOf(order.get("accepted_millis").getAsLong() / 1000),
				"fee", "0", "mile", "0", "time", "0", "lost_time", "0", "coordinates", new JsonArray());
	}

	private JsonObject report(JsonObject order, String cause) {
		order.addProperty("cancel_cause", cause);
		return new JsonObject();
	}

	/** 8010 once the order cannot be cancelled any more. */
	private static void cancellable(JsonObject order) throws PassengerServer.Fail {
		String status = PassengerServer.text(order, "status");
		if (status.equals(CANCELLED) || status.equals(TIMED_OUT)) {
			throw new PassengerServer.Fail(8010, "订单已取消");
		}
		if (!CANCELLABLE.contains(status)) {
			throw new PassengerServer.Fail(8010, "订单已开始服务，无法取消");
		}
	}

	/** CancelOrderCheckDto ("1" for yes): the first cancel is free; later, a driver who already took the order is paid the cancel fee. */
	private JsonObject check(JsonObject order, PassengerServer.User user) throws PassengerServer.Fail {
		cancellable(order);
		boolean first = !cancels.containsKey(user);
		boolean punish = !first && order.has("driver");
		return s.obj("first_cancel", first ? "1" : "0", "cancel_punish", punish ? "1" : "0",
				"punish_amount", PassengerServer.text(desk(), "cancel_fee"));
	}

	private JsonObject cancel(JsonObject order, PassengerServer.User user, String cause) throws PassengerServer.Fail {
		JsonObject check = check(order, user);
		if (PassengerServer.text(check, "cancel_punish").equals("1")) {
			order.addProperty("cancel_fee", PassengerServer.text(check, "punish_amount"));
		}
		if (order.has("driver")) {
			busy.remove(PassengerServer.text(order.get("driver"), "driver_id"));
		}
		order.addProperty("status", CANCELLED);
		order.addProperty("cancel_cause", cause);
		cancels.put(user, cancels.containsKey(user) ? cancels.get(user) + 1 : 1);
		return new JsonObject();
	}
}
