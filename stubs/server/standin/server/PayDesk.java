/*
 * Part of the stand-in passenger server (see PassengerServer): the pay desk. It keeps each
 * passenger's balance (the profile's amount, in yuan; below zero it is a debt), the recharge list,
 * the vouchers redeemed and the bound credit card, and answers the pay methods and preset amounts of
 * the data file's "pay_desk" entry. The payment backends (WeChat, Alipay, UnionPay, PayPal) are not
 * rebuilt: each pay task answers an order that the stand-in SDKs leave unpaid, and the PayPal page
 * says it is not paid; only a test credits a payment it confirms (paid). A voucher code of the data
 * file is good once: 2 once redeemed, 3 past its expiry date. A card is bound with the SMS code sent
 * to the card's phone and the request token of that code. Orders: a finished order charged to the
 * balance owes (wait_pay) what the balance could not cover; /order/status tells the debt as arrears.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

public final class PayDesk {

	static final Map<PassengerServer, PayDesk> DESKS = new WeakHashMap<PassengerServer, PayDesk>();

	final PassengerServer s;
	/** Each passenger's recharges, newest first. */
	final Map<PassengerServer.User, List<JsonObject>> recharges = new HashMap<PassengerServer.User, List<JsonObject>>();
	final Set<String> redeemed = new HashSet<String>();
	/** request_token of a card waiting for its SMS code: pan, phone, request_code. */
	final Map<String, String[]> cards = new HashMap<String, String[]>();
	boolean pages;

	PayDesk(PassengerServer s) {
		this.s = s;
	}

	static void register(final PassengerServer s) {
		final PayDesk d = new PayDesk(s);
		DESKS.put(s, d);
		s.on("/pay/pay_method", c -> s.obj("pay_invoke", d.listed(c, "pay_methods")));
		s.on("/pay/amount_list", c -> s.obj("list", d.listed(c, "amounts")));
		s.on("/pay/weixin/pay", c -> s.obj("pay_invoke", s.obj("appid", "", "partnerId", "", "prepayId", d.trade(c),
				"packageValue", "Sign=WXPay", "nonceStr", UUID.randomUUID().toString().replace("-", ""),
				"timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "")));
		s.on("/pay/alipay", c -> s.obj("pay_invoke", "out_trade_no=\"" + d.trade(c) + "\"&total_fee=\""
				+ yuan(Long.parseLong(c.p("amount"))) + "\"&subject=\"余额充值\""));
		s.on("/pay/upmp", c -> s.obj("pay_invoke", d.trade(c)));
		s.on("/pay/paypal", c -> s.obj("pay_invoke", d.page(d.trade(c))));
		s.on("/pay/voucher", c -> d.voucher(c.user(), c.need("code")));
		s.on("/pay/paylist", c -> s.obj("pay_invoke", d.history(c.user(), c)));
		s.on("/kq/verifycard", c -> d.verifyCard(c.user(), c));
		s.on("/kq/bind", c -> d.bindCard(c.user(), c));
		s.on("/user/card/unbind", c -> {
			c.user().profile.addProperty("credit_card_no", "0");
			return new JsonObject();
		});
		// the status gets the debt as arrears
		final PassengerServer.Endpoint status = s.endpoints.get("/order/status");
		s.on("/order/status", c -> {
			JsonObject answer = status != null ? (JsonObject) status.answer(c)
					: s.obj("status", PassengerServer.text(d.order(c.need("order_id")), "status"));
			if (!answer.has("arrears")) {
				answer.add("arrears", s.obj("amount", yuan(Math.max(0, -cents(c.user()))), "cancel_time", "", "recharge_time", "0"));
			}
			return answer;
		});
	}

	// ---- for tests (plain Java, nothing over HTTP)

	/** The pay backend confirms a payment of the passenger with this token: the balance goes up, the recharge is listed, and the order (when one is named) owes that much less. */
	public static void paid(PassengerServer s, String token, String payType, String yuan, String orderId) {
		synchronized (s) {
			PayDesk d = DESKS.get(s);
			long cents = Math.round(Double.parseDouble(yuan) * 100);
			d.credit(s.tokens.get(token), payType, cents);
			if (orderId != null) {
				JsonObject order = s.orders.get(orderId);
				order.addProperty("wait_pay", Math.max(0, order.get("wait_pay").getAsDouble() - cents / 100.0));
			}
		}
	}

	/** A finished ride of the passenger with this token (the data file's "finished_order"), its fare charged to the balance; it owes what the balance could not cover. Returns its order_id. */
	public static String finishedOrder(PassengerServer s, String token, String fare) {
		synchronized (s) {
			PassengerServer.User user = s.tokens.get(token);
			long cents = Math.round(Double.parseDouble(fare) * 100);
			long before = cents(user);
			setCents(user, before - cents);
			String id = String.valueOf(1000001 + s.orders.size());
			JsonObject order = DESKS.get(s).desk().getAsJsonObject("finished_order").deepCopy();
			order.addProperty("order_id", id);
			order.addProperty("passenger_phone", PassengerServer.text(user.profile, "phone"));
			order.addProperty("passenger_area", PassengerServer.text(user.profile, "area"));
			order.addProperty("sub_amount", yuan(cents));
			order.addProperty("amount", cents / 100.0);
			order.addProperty("wait_pay", Math.min(cents, Math.max(0, cents - before)) / 100.0);
			order.addProperty("created_at", now());
			s.orders.put(id, order);
			return id;
		}
	}

	// ----

	JsonObject desk() {
		return s.data.getAsJsonObject("pay_desk");
	}

	/** An entry of the desk's data, for a logged-in passenger. */
	JsonElement listed(PassengerServer.Call c, String key) throws PassengerServer.Fail {
		c.user();
		return desk().get(key).deepCopy();
	}

	static long cents(PassengerServer.User user) {
		return Math.round(Double.parseDouble(PassengerServer.text(user.profile, "amount")) * 100);
	}

	static void setCents(PassengerServer.User user, long cents) {
		user.profile.addProperty("amount", yuan(cents));
	}

	static String yuan(long cents) {
		return String.format(Locale.ROOT, "%.2f", cents / 100.0);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	void credit(PassengerServer.User user, String payType, long cents) {
		setCents(user, cents(user) + cents);
		list(user).add(0, s.obj("pay_type", payType, "created_at", now(), "amount", cents / 100.0));
	}

	List<JsonObject> list(PassengerServer.User user) {
		List<JsonObject> list = recharges.get(user);
		if (list == null) {
			list = new ArrayList<JsonObject>();
			recharges.put(user, list);
		}
		return list;
	}

	/** A trade number for a payment of a positive amount in cents by this passenger (of its order, when one is named). */
	String trade(PassengerServer.Call c) throws PassengerServer.Fail {
		c.user();
		if (!c.p("amount").matches("[1-9]\\d*")) {
			throw new PassengerServer.Fail(4000, "参数错误：amount");
		}
		if (!c.p("order_id").isEmpty()) {
			order(c.p("order_id"));
		}
		return "T" + c.p("amount") + c.p("order_id") + c.params.hashCode();
	}

	/** The PayPal page of a trade (the server's own, which never takes a payment). */
	String page(String trade) {
		if (!pages) {
			pages = true;
			s.http.createContext("/paypal/", this::page);
		}
		return s.url() + "/paypal/" + trade;
	}

	void page(HttpExchange exchange) throws IOException {
		PassengerServer.send(exchange, "text/html; charset=utf-8",
				"<html><body><h3>PayPal</h3><p>未支付：支付服务暂不可用</p></body></html>".getBytes(StandardCharsets.UTF_8));
	}

	/** VoucherDto: status 1 credits the voucher's amount; 2 used, 3 expired; an unknown code fails. */
	JsonObject voucher(PassengerServer.User user, String code) throws PassengerServer.Fail {
		for (JsonElement voucher : desk().getAsJsonArray("vouchers")) {
			if (PassengerServer.text(voucher, "code").equalsIgnoreCase(code)) {
				String amount = PassengerServer.text(voucher, "amount");
				int status = 1;
				if (redeemed.contains(PassengerServer.text(voucher, "code")) || voucher.getAsJsonObject().has("used")) {
					status = 2;
				} else if (PassengerServer.text(voucher, "expires").compareTo(now()) < 0) {
					status = 3;
				} else {
					redeemed.add(PassengerServer.text(voucher, "code"));
					credit(user, "代金券", Math.round(Double.parseDouble(amount) * 100));
				}
				return s.obj("voucher_info", s.obj("status", status, "amount", amount), "amount", user.profile.get("amount"));
			}
		}
		throw new PassengerServer.Fail(4015, "兑换码不存在");
	}

	JsonArray history(PassengerServer.User user, PassengerServer.Call c) {
		List<JsonObject> list = list(user);
		int offset = c.p("offset").isEmpty() ? 0 : Integer.parseInt(c.p("offset"));
		int limit = c.p("limit").isEmpty() ? 10 : Integer.parseInt(c.p("limit"));
		JsonArray page = new JsonArray();
		for (int i = offset; i < Math.min(offset + limit, list.size()); i++) {
			page.add(list.get(i).deepCopy());
		}
		return page;
	}

	/** BindCardBean: checks the card and the holder, and sends the SMS code to the card's phone. */
	JsonObject verifyCard(PassengerServer.User user, PassengerServer.Call c) throws PassengerServer.Fail {
		if (!c.p("pan").matches("\\d{13,19}") || !c.p("expired_date").matches("(0[1-9]|1[0-2])\\d\\d")
				|| !c.p("cvv2").matches("\\d{3,4}")) {
			throw new PassengerServer.Fail(4016, "卡号、有效期或CVN2有误");
		}
		if (c.need("holder_name").isEmpty() || !c.p("holder_id").matches("\\d{17}[\\dXx]") || !c.p("phone").matches("1\\d{10}")) {
			throw new PassengerServer.Fail(4017, "持卡人信息有误");
		}
		s.issue(c.p("phone"));
		String token = UUID.randomUUID().toString().replace("-", "");
		String code = String.valueOf(100000 + cards.size());
		cards.put(token, new String[] {c.p("pan"), c.p("phone"), code});
		return s.obj("request_token", token, "request_code", code);
	}

	JsonObject bindCard(PassengerServer.User user, PassengerServer.Call c) throws PassengerServer.Fail {
		String[] card = cards.get(c.p("request_token"));
		if (card == null || !card[2].equals(c.p("request_code")) || !card[0].equals(c.p("pan")) || !card[1].equals(c.p("phone"))) {
			throw new PassengerServer.Fail(4018, "请重新获取验证码");
		}
		s.checkCode(card[1], c.p("valid_code"));
		cards.remove(c.p("request_token"));
		user.profile.addProperty("credit_card_no", card[0]);
		return new JsonObject();
	}

	JsonObject order(String id) throws PassengerServer.Fail {
		JsonObject order = s.orders.get(id);
		if (order == null) {
			throw new PassengerServer.Fail(8001, "订单不存在");
		}
		return order;
	}
}
