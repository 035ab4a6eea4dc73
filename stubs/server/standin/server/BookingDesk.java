/*
 * Part of the stand-in passenger server (see PassengerServer): the desk for the bookings besides the
 * ride now. It adds to the services answer each city's airport, station and scenic-line services
 * (airport_list, station_list, scenic; service id = city id * 100 + type, scenic ids as the data
 * file gives them, each with every car level), answers the pre-order notice of a city and car level
 * (order view), and lists the passenger's collected drivers for a booking, those already booked at
 * that time marked as not free. Its reference data is "booking_desk" in passenger-data.json.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class BookingDesk {
	private static final String CANCELLED = "11", TIMED_OUT = "12";

	private final PassengerServer s;

	private BookingDesk(PassengerServer s) {
		this.s = s;
	}

	static void register(final PassengerServer s) {
		final BookingDesk d = new BookingDesk(s);
		s.on("/resource/services", c -> d.services());
		s.on("/order/view", c -> d.view(c.p("city_id"), c.p("car_level")));
		s.on("/passenger/driver_service", c -> s.obj("drivers", d.drivers(c.user(), c.need("book_time"))));
	}

	private JsonObject desk() {
		return s.data.getAsJsonObject("booking_desk");
	}

	/** The data file's city with this code. */
	private JsonObject city(String code) {
		for (JsonElement city : s.data.getAsJsonArray("cities")) {
			if (PassengerServer.text(city, "code").equals(code)) {
				return city.getAsJsonObject();
			}
		}
		throw new IllegalStateException("no city " + code);
	}

	/** Every car level, with its rule id (service id + level id). */
	private JsonArray cars(String serviceId) {
		JsonArray cars = s.data("car_levels").getAsJsonArray();
		for (JsonElement car : cars) {
			car.getAsJsonObject().addProperty("rule_id", serviceId + PassengerServer.text(car, "level_id"));
		}
		return cars;
	}

	private String time(String type, String bound) {
		return PassengerServer.text(desk().getAsJsonObject("service_times").get(type), bound);
	}

	/** A city's entry of airport_list or station_list: the city, its places, and one service per type with its times and cars. */
	private JsonObject places(JsonElement entry, String key, String[] prefixes, String[] types) {
		JsonObject city = city(PassengerServer.text(entry, "city_code"));
		JsonObject places = s.obj("city_id", city.get("id"), "city_code", city.get("code"), "city_name", city.get("name"),
				"city_pinyin", city.get("pinyin"), "city_latitude", city.get("latitude"), "city_longitude", city.get("longitude"),
				key, entry.getAsJsonObject().get(key));
		for (int i = 0; i < types.length; i++) {
			String id = String.valueOf(Integer.parseInt(PassengerServer.text(city, "id")) * 100 + Integer.parseInt(types[i]));
			places.addProperty(prefixes[i] + "_service_id", id);
			places.addProperty(prefixes[i] + "_min_time", time(types[i], "min_time"));
			places.addProperty(prefixes[i] + "_max_time", time(types[i], "max_time"));
			places.add(prefixes[i] + "_car_list", cars(id));
		}
		return places;
	}

	/** The services answer with the airports, stations and scenic lines; a city with scenic lines offers type 15, once per line's service. */
	private JsonObject services() {
		JsonObject all = s.services();
		JsonArray airports = new JsonArray(), stations = new JsonArray();
		for (JsonElement entry : desk().getAsJsonArray("airports")) {
			airports.add(places(entry, "airports", new String[] {"jieji", "songji"}, new String[] {"2", "3"}));
		}
		for (JsonElement entry : desk().getAsJsonArray("stations")) {
			stations.add(places(entry, "stations", new String[] {"pick_station", "to_station"}, new String[] {"13", "14"}));
		}
		for (JsonElement entry : desk().getAsJsonArray("scenic")) {
			for (JsonElement global : all.getAsJsonArray("global_list")) {
				if (PassengerServer.text(global, "city_code").equals(PassengerServer.text(entry, "city_code"))) {
					for (JsonElement line : entry.getAsJsonObject().getAsJsonArray("scenic_list")) {
						for (String kind : new String[] {"single_service", "double_service"}) {
							String id = PassengerServer.text(line, kind);
							if (!id.equals("0")) {
								global.getAsJsonObject().getAsJsonArray("city_services").add(s.obj("id", id, "type", 15,
										"min_time", time("15", "min_time"), "max_time", time("15", "max_time"), "car_list", cars(id)));
							}
						}
					}
				}
			}
		}
		all.add("airport_list", airports);
		all.add("station_list", stations);
		all.add("scenic", desk().get("scenic").deepCopy());
		all.getAsJsonArray("services_order").add(15);
		return all;
	}

	/** OrderViewDto: the notice for the city (the app sends its code) and car level, or view_flag 0. */
	private JsonObject view(String city, String level) {
		for (JsonElement view : desk().getAsJsonArray("order_views")) {
			if (PassengerServer.text(view, "city_id").equals(city) && PassengerServer.text(view, "car_level").equals(level)) {
				return s.obj("view_flag", 1, "view_url", view.getAsJsonObject().get("view_url"), "view_button", view.getAsJsonObject().get("view_button"));
			}
		}
		return s.obj("view_flag", 0);
	}

	/** SelectDriver rows: the user's collected drivers with their car level; service 0 for a driver already booked at that time. */
	private JsonArray drivers(PassengerServer.User user, String bookTime) {
		UserDesk users = UserDesk.DESKS.get(s);
		JsonArray drivers = new JsonArray();
		for (String id : users.account(user).collected) {
			JsonObject driver = users.driver(id);
			driver.add("level_id", desk().getAsJsonObject("driver_levels").get(id));
			driver.addProperty("service", 1);
			for (JsonObject order : s.orders.values()) {
				String status = PassengerServer.text(order, "status");
				if (order.has("driver_id") && PassengerServer.text(order, "driver_id").equals(id) && order.has("book_time")
						&& PassengerServer.text(order, "book_time").equals(bookTime) && !status.equals(CANCELLED) && !status.equals(TIMED_OUT)) {
					driver.addProperty("service", 0);
				}
			}
			drivers.add(driver);
		}
		return drivers;
	}
}
