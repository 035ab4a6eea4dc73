/*
 * Part of the stand-in passenger server (see PassengerServer): the settings, saved-address and coupon
 * tasks. It keeps each passenger's one-key order switch, saved addresses (home, company, others),
 * address history and coupons in memory, exchanges the coupon codes listed in the data file's
 * "setting_desk" entry (each once a passenger), and serves the update download named in "version".
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class SettingDesk {

	/** One passenger's saved addresses, history and coupons; home and company are null until set. */
	static class Book {
		JsonObject home;
		JsonObject company;
		final JsonArray others = new JsonArray();
		JsonArray history;
		JsonArray coupons;
		final Set<String> codes = new HashSet<String>();
	}

	final PassengerServer s;
	final Map<PassengerServer.User, Book> books = new HashMap<PassengerServer.User, Book>();
	int nextId = 1;

	SettingDesk(PassengerServer s) {
		this.s = s;
	}

	static void register(final PassengerServer s) {
		final SettingDesk d = new SettingDesk(s);
		s.on("/passenger/fast_order", c -> d.fastOrder(c.user(), c.need("status")));
		s.on("/passenger/addresses", c -> d.addresses(d.book(c.user()), c.p("city_code")));
		s.on("/passenger/address/edit", c -> d.edit(d.book(c.user()), c));
		s.on("/passenger/address/delete", c -> d.delete(d.book(c.user()), c.need("address_id")));
		s.on("/passenger/addresses_history", c -> s.obj("address_list", inCity(d.book(c.user()).history, c.p("city_code"))));
		s.on("/coupon/passenger", c -> s.obj("coupon_list", d.coupons(d.book(c.user()), c.need("bonus_type"))));
		s.on("/coupon/exchange", c -> d.exchange(d.book(c.user()), c.need("coupon_code")));
		// the app file: the server answers only in the app's protocol, so the download is the version record
		s.on("/download/app.apk", c -> s.data("version"));
	}

	/** The passenger's book, its history and coupons first taken from the data file. */
	Book book(PassengerServer.User user) {
		Book book = books.get(user);
		if (book == null) {
			book = new Book();
			book.history = s.data("setting_desk").getAsJsonObject().getAsJsonArray("history");
			book.coupons = s.data("setting_desk").getAsJsonObject().getAsJsonArray("coupons");
			books.put(user, book);
		}
		return book;
	}

	JsonObject fastOrder(PassengerServer.User user, String status) throws PassengerServer.Fail {
		if (!"0".equals(status) && !"1".equals(status)) {
			throw new PassengerServer.Fail(4000, "参数错误：status");
		}
		user.profile.addProperty("fast_order", status);
		return new JsonObject();
	}

	/** The entries of a city ("" means all cities). */
	static JsonArray inCity(JsonArray all, String cityCode) {
		JsonArray found = new JsonArray();
		for (JsonElement entry : all) {
			if (cityCode.isEmpty() || PassengerServer.text(entry, "city_code").equals(cityCode)) {
				found.add(entry);
			}
		}
		return found;
	}

	/** CommonlyAddressesDto: home and company are empty objects when not set or in another city. */
	JsonObject addresses(Book book, String cityCode) {
		JsonArray home = inCity(one(book.home), cityCode);
		JsonArray company = inCity(one(book.company), cityCode);
		return s.obj("home_address", home.size() > 0 ? home.get(0) : new JsonObject(),
				"company_address", company.size() > 0 ? company.get(0) : new JsonObject(),
				"address_list", inCity(book.others, cityCode));
	}

	static JsonArray one(JsonObject address) {
		JsonArray array = new JsonArray();
		if (address != null) {
			array.add(address);
		}
		return array;
	}

	/** Sets home (type 1) or company (2), or adds another address (0), or changes the one with address_id. */
	JsonObject edit(Book book, PassengerServer.Call c) throws PassengerServer.Fail {
		String type = c.need("type");
		String id = c.p("address_id");
		JsonObject address = s.obj("id", "", "city_code", c.need("city_code"), "name", c.need("address_name"),
				"address_detail", c.p("address_detail"), "latitude", c.need("latitude"), "longitude", c.need("longitude"),
				"address_accurate", "1".equals(c.p("address_accurate")) ? 1 : 0);
		if ("1".equals(type) || "2".equals(type)) {
			JsonObject old = "1".equals(type) ? book.home : book.company;
			address.addProperty("id", old != null ? PassengerServer.text(old, "id") : String.valueOf(nextId++));
			if ("1".equals(type)) {
				book.home = address;
			} else {
				book.company = address;
			}
		} else if (id.isEmpty()) {
			address.addProperty("id", String.valueOf(nextId++));
			book.others.add(address);
		} else {
			address.addProperty("id", id);
			book.others.set(index(book, id), address);
		}
		return new JsonObject();
	}

	int index(Book book, String id) throws PassengerServer.Fail {
		for (int i = 0; i < book.others.size(); i++) {
			if (PassengerServer.text(book.others.get(i), "id").equals(id)) {
				return i;
			}
		}
		throw new PassengerServer.Fail(4010, "地址不存在");
	}

	JsonObject delete(Book book, String id) throws PassengerServer.Fail {
		if (book.home != null && PassengerServer.text(book.home, "id").equals(id)) {
			book.home = null;
		} else if (book.company != null && PassengerServer.text(book.company, "id").equals(id)) {
			book.company = null;
		} else {
			book.others.remove(index(book, id));
		}
		return new JsonObject();
	}

	/** bonus_type 1: usable coupons (status 1); 2: used (2) or expired (3) ones. */
	JsonArray coupons(Book book, String bonusType) {
		JsonArray found = new JsonArray();
		for (JsonElement coupon : book.coupons) {
			if ("1".equals(bonusType) == "1".equals(PassengerServer.text(coupon, "status"))) {
				found.add(coupon);
			}
		}
		return found;
	}

	/** A usable coupon from a code in the data file; each code once a passenger. */
	JsonObject exchange(Book book, String code) throws PassengerServer.Fail {
		JsonElement coupon = s.data("setting_desk").getAsJsonObject().getAsJsonObject("coupon_codes").get(code);
		if (coupon == null) {
			throw new PassengerServer.Fail(4009, "兑换码无效");
		}
		if (!book.codes.add(code)) {
			throw new PassengerServer.Fail(4011, "该兑换码已使用");
		}
		JsonObject got = coupon.getAsJsonObject();
		got.addProperty("id", "x" + nextId++);
		got.addProperty("coupon_code", code);
		got.addProperty("status", "1");
		got.addProperty("get_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		book.coupons.add(got);
		return new JsonObject();
	}
}
