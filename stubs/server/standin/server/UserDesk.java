/*
 * Part of the stand-in passenger server (see PassengerServer): the user-centre tasks. It keeps each
 * passenger's profile edits (the avatar served back under /avatar/), ride preferences, favourite and
 * blacklisted drivers, which notices are read or deleted, feedback and the push binding, and answers
 * the invite (share) info. Drivers, notices and the share text come from the data file's "user_desk"
 * entry.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class UserDesk {

	/** One passenger's drivers, notice states and feedback. */
	static class Account {
		final Set<String> collected = new LinkedHashSet<String>();
		final Set<String> refused = new LinkedHashSet<String>();
		final Set<String> read = new HashSet<String>();
		final Set<String> deleted = new HashSet<String>();
		final List<String> feedback = new ArrayList<String>();
	}

	static final Map<PassengerServer, UserDesk> DESKS = new WeakHashMap<PassengerServer, UserDesk>();

	final PassengerServer s;
	final Map<PassengerServer.User, Account> accounts = new HashMap<PassengerServer.User, Account>();
	/** Push channel id (device_token) to the push user id and the passenger's token it was bound with. */
	final Map<String, String[]> binds = new HashMap<String, String[]>();
	final List<byte[]> avatars = new ArrayList<byte[]>();

	UserDesk(PassengerServer s) {
		this.s = s;
	}

	static void register(final PassengerServer s) {
		final UserDesk d = new UserDesk(s);
		DESKS.put(s, d);
		s.on("/passenger/update", c -> d.update(c.user(), c));
		s.on("/user/preference/set", c -> d.set(c.user(), "preference", c.p("preferences")));
		s.on("/passenger/collect", c -> d.mark(c.user(), d.account(c.user()).collected, c.need("type"), c.need("driver_id")));
		s.on("/passenger/refuse", c -> d.mark(c.user(), d.account(c.user()).refused, c.need("type"), c.need("driver_id")));
		s.on("/passenger/collect_list", c -> s.obj("drivers", d.drivers(d.account(c.user()).collected)));
		s.on("/passenger/refuse_list", c -> s.obj("drivers", d.drivers(d.account(c.user()).refused)));
		s.on("/resource/share", c -> d.share(c.user()));
		s.on("/notice/list", c -> d.notices(d.account(c.user()), c));
		s.on("/notice/set/read", c -> d.note(d.account(c.user()).read, "batch_id", c.need("batch_ids")));
		s.on("/notice/set/delete", c -> d.note(d.account(c.user()).deleted, "id", c.need("notice_ids")));
		s.on("/passenger/feedback/create", c -> d.feedback(d.account(c.user()), c.need("content")));
		s.on("/push/baidu/bind", c -> d.bind(c.need("user_id"), c.need("device_token"), c.p("token")));
	}

	// ---- for tests (plain Java, nothing over HTTP)

	/** The push user id bound to this channel id with the passenger's token, or null. */
	public static String boundPushUser(PassengerServer s, String channelId, String token) {
		synchronized (s) {
			String[] bind = DESKS.get(s).binds.get(channelId);
			return bind != null && bind[1].equals(token) ? bind[0] : null;
		}
	}

	/** The feedback the passenger with this token has sent. */
	public static List<String> feedback(PassengerServer s, String token) {
		synchronized (s) {
			UserDesk d = DESKS.get(s);
			return d.account(s.tokens.get(token)).feedback;
		}
	}

	// ----

	Account account(PassengerServer.User user) {
		Account account = accounts.get(user);
		if (account == null) {
			account = new Account();
			accounts.put(user, account);
		}
		return account;
	}

	JsonObject set(PassengerServer.User user, String key, String value) {
		user.profile.addProperty(key, value);
		return new JsonObject();
	}

	/** Name, e-mail and sex; birthday and avatar (Base64 JPEG, spaces allowed) only when sent. */
	JsonObject update(PassengerServer.User user, PassengerServer.Call c) throws PassengerServer.Fail {
		set(user, "real_name", c.need("real_name"));
		set(user, "email", c.p("email"));
		set(user, "sex", c.p("sex"));
		if (!c.p("birthday").isEmpty()) {
			set(user, "birthday", c.p("birthday"));
		}
		if (!c.p("avatar").isEmpty()) {
			try {
				avatars.add(Base64.getDecoder().decode(c.p("avatar").replace(" ", "")));
			} catch (IllegalArgumentException e) {
				throw new PassengerServer.Fail(4000, "参数错误：avatar");
			}
			if (avatars.size() == 1) {
				s.http.createContext("/avatar/", this::avatar);
			}
			set(user, "avatar", s.url() + "/avatar/" + avatars.size() + ".jpg");
		}
		return new JsonObject();
	}

	void avatar(HttpExchange exchange) throws IOException {
		byte[] image;
		synchronized (s) {
			String name = exchange.getRequestURI().getPath().substring("/avatar/".length()).replace(".jpg", "");
			int n = name.matches("\\d+") ? Integer.parseInt(name) : 0;
			image = n >= 1 && n <= avatars.size() ? avatars.get(n - 1) : null;
		}
		PassengerServer.send(exchange, "image/jpeg", image);
	}

	/** type 1 adds the drivers (ids joined by commas), 2 removes them; the favourites count is in the profile. */
	JsonObject mark(PassengerServer.User user, Set<String> drivers, String type, String ids) throws PassengerServer.Fail {
		for (String id : ids.split(",")) {
			if (id.isEmpty()) {
				continue;
			}
			if (driver(id) == null) {
				throw new PassengerServer.Fail(4012, "司机不存在");
			}
			if ("1".equals(type)) {
				drivers.add(id);
			} else if ("2".equals(type)) {
				drivers.remove(id);
			} else {
				throw new PassengerServer.Fail(4000, "参数错误：type");
			}
		}
		return set(user, "collect_number", String.valueOf(account(user).collected.size()));
	}

	JsonObject driver(String id) {
		for (JsonElement driver : s.data.getAsJsonObject("user_desk").getAsJsonArray("drivers")) {
			if (PassengerServer.text(driver, "driver_id").equals(id)) {
				return driver.deepCopy().getAsJsonObject();
			}
		}
		return null;
	}

	JsonArray drivers(Set<String> ids) {
		JsonArray drivers = new JsonArray();
		for (String id : ids) {
			drivers.add(driver(id));
		}
		return drivers;
	}

	/** ShareMsgDto: the data file's texts with the passenger's phone number as referral code. */
	JsonObject share(PassengerServer.User user) {
		JsonObject share = s.data("user_desk").getAsJsonObject().getAsJsonObject("share");
		share.add("ref_code", user.profile.get("phone"));
		return share;
	}

	/** MessageListDto: a page of the notices not deleted (in the data file's order), read_status from the passenger's reads. */
	JsonObject notices(Account account, PassengerServer.Call c) {
		JsonArray page = new JsonArray();
		int offset = number(c.p("offset"), 0);
		int limit = number(c.p("limit"), 10);
		int notRead = 0;
		int index = 0;
		String last = "";
		for (JsonElement element : s.data("user_desk").getAsJsonObject().getAsJsonArray("notices")) {
			JsonObject notice = element.getAsJsonObject();
			if (account.deleted.contains(PassengerServer.text(notice, "id"))) {
				continue;
			}
			boolean read = account.read.contains(PassengerServer.text(notice, "batch_id"));
			notice.addProperty("read_status", read ? "1" : "0");
			notRead += read ? 0 : 1;
			if (last.compareTo(PassengerServer.text(notice, "created_at")) < 0) {
				last = PassengerServer.text(notice, "created_at");
			}
			if (index >= offset && index < offset + limit) {
				page.add(notice);
			}
			index++;
		}
		return s.obj("last_notice_time", last, "not_read", notRead, "list", page);
	}

	static int number(String text, int otherwise) {
		return text.matches("\\d+") ? Integer.parseInt(text) : otherwise;
	}

	/** Records the notices named (by batch_id or id, joined by commas) as read or deleted. */
	JsonObject note(Set<String> into, String key, String ids) throws PassengerServer.Fail {
		for (String id : ids.split(",")) {
			boolean known = false;
			for (JsonElement notice : s.data.getAsJsonObject("user_desk").getAsJsonArray("notices")) {
				known |= PassengerServer.text(notice, key).equals(id);
			}
			if (!known) {
				throw new PassengerServer.Fail(4013, "消息不存在");
			}
			into.add(id);
		}
		return new JsonObject();
	}

	JsonObject feedback(Account account, String content) {
		account.feedback.add(content);
		return new JsonObject();
	}

	/** Binds a push channel to the push user id, and to the passenger when a token is sent. */
	JsonObject bind(String pushUser, String channelId, String token) throws PassengerServer.Fail {
		if (!token.isEmpty() && !s.tokens.containsKey(token)) {
			throw new PassengerServer.Fail(3002, "请重新登录");
		}
		binds.put(channelId, new String[] {pushUser, token});
		return new JsonObject();
	}
}
