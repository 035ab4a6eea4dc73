/*
 * Stand-in for the passenger API's invoice desk (part of the backend PassengerServer stands in
 * for): keeps each passenger's invoiceable quota (from passenger-data.json's "invoice"), the
 * invoices requested (each lowers the quota) and their statuses, 0 pending, then 1 sent (with a
 * tracking number as remark) once a history fetch has already listed it. Amounts come in cents.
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
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class InvoiceDesk {

	/** One passenger's quota in cents, its invoices (newest first) and the details it last used. */
	static class Account {
		/**
		 * Remaining invoiceable amount in cents; create lowers it only by amounts that checked has
		 * already found to be at most this value, so it does not go below zero.
		 */
		long quota;
		final List<JsonObject> invoices = new ArrayList<JsonObject>();
		/**
		 * Identity-based because JsonObject equality is by content: two invoices with equal fields
		 * stay distinct, and the status change in history does not move an entry's hash.
		 */
		final Set<JsonObject> listed = Collections.newSetFromMap(new IdentityHashMap<JsonObject, Boolean>());
		/**
		 * Defaults for the invoice form that show returns; each create overwrites every field of
		 * FIELDS here with the request's values.
		 */
		JsonObject last;
	}

	static final String[] FIELDS = {"title", "invoice_type", "user_name", "phone", "area_code", "address", "post_code", "use_type", "code"};

	static void register(final PassengerServer s) {
		final Map<PassengerServer.User, Account> accounts = new HashMap<PassengerServer.User, Account>();
		s.on("/resource/invoices", c -> s.obj("invoice_type_list", types(s)));
		s.on("/passenger/invoice/show", c -> {
			Account a = account(s, accounts, c.user());
			// A deep copy, so the answer does not share objects with the stored defaults.
			return s.obj("amount", yuan(a.quota), "invoice_info", a.last.deepCopy());
		});
		s.on("/passenger/invoice/check", c -> {
			checked(s, account(s, accounts, c.user()), c);
			return new JsonObject();
		});
		s.on("/passenger/invoice/create", c -> {
			Account a = account(s, accounts, c.user());
			long cents = checked(s, a, c);
			JsonObject invoice = new JsonObject();
			for (String field : FIELDS) {
				invoice.addProperty(field, c.p(field));
				a.last.addProperty(field, c.p(field));
			}
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
			invoice.addProperty("content", typeName(s, c.p("invoice_type")));
			invoice.addProperty("amount", yuan(cents));
			invoice.addProperty("status", "0");
			invoice.addProperty("remark", "");
			invoice.addProperty("created_at", now);
			invoice.addProperty("updated_at", now);
			// Inserting at index 0 keeps the list newest first, which is the order history pages
			// it in.
			a.invoices.add(0, invoice);
			a.quota -= cents;
			return new JsonObject();
		});
		s.on("/passenger/invoice/history", c -> {
			Account a = account(s, accounts, c.user());
			// A missing offset or limit defaults to 0 or 10; a non-numeric value throws
			// NumberFormatException.
			int offset = Integer.parseInt(c.p("offset").isEmpty() ? "0" : c.p("offset"));
			int limit = Integer.parseInt(c.p("limit").isEmpty() ? "10" : c.p("limit"));
			JsonArray page = new JsonArray();
			for (int i = offset; i < Math.min(offset + limit, a.invoices.size()); i++) {
				JsonObject invoice = a.invoices.get(i);
				if (a.listed.contains(invoice) && "0".equals(PassengerServer.text(invoice, "status"))) {
					invoice.addProperty("status", "1");
					// The number depends only on how many invoices are at least as old as this
					// one. With 3 invoices the newest (i 0) gets SF1000000003, and later prepends
					// raise size and i together, so the count stays the same.
					invoice.addProperty("remark", "SF" + (1000000000L + a.invoices.size() - i));
					invoice.addProperty("updated_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
				}
				a.listed.add(invoice);
				page.add(invoice.deepCopy());
			}
			return s.obj("invoice_list", page);
		});
	}

	static Account account(PassengerServer s, Map<PassengerServer.User, Account> accounts, PassengerServer.User user) {
		Account a = accounts.get(user);
		if (a == null) {
			JsonObject invoice = s.data("invoice").getAsJsonObject();
			a = new Account();
			// The data file gives the quota in yuan; for example, 12.5 becomes 1250 cents.
			a.quota = Math.round(Double.parseDouble(PassengerServer.text(invoice, "quota")) * 100);
			a.last = new JsonObject();
			for (String field : FIELDS) {
				a.last.addProperty(field, "");
			}
			// Needs at least one invoice type in the data file, since the first one becomes the
			// default.
			a.last.addProperty("invoice_type", PassengerServer.text(types(s).get(0), "id"));
			a.last.addProperty("use_type", "1");
			accounts.put(user, a);
		}
		return a;
	}

	/** The amount in cents once the request is complete and within the quota. */
	static long checked(PassengerServer s, Account a, PassengerServer.Call c) throws PassengerServer.Fail {
		long cents;
		try {
			// The amount already comes in cents; rounding drops any fraction, so 99.6 becomes 100.
			cents = Math.round(Double.parseDouble(c.need("amount")));
		} catch (NumberFormatException e) {
			throw new PassengerServer.Fail(4000, "发票金额有误");
		}
		if (cents <= 0) {
			throw new PassengerServer.Fail(4000, "发票金额有误");
		}
		if (cents > a.quota) {
			throw new PassengerServer.Fail(4010, "发票金额超出可开额度");
		}
		if (c.p("title").isEmpty()) {
			throw new PassengerServer.Fail(4011, "请填写发票抬头");
		}
		// typeName gives an empty string for an unknown id, so an unknown type fails the same way
		// as a missing one.
		if (typeName(s, c.p("invoice_type")).isEmpty()) {
			throw new PassengerServer.Fail(4012, "请选择发票内容");
		}
		if (c.p("user_name").isEmpty() || c.p("phone").isEmpty() || c.p("area_code").isEmpty() || c.p("address").isEmpty()) {
			throw new PassengerServer.Fail(4013, "请填写完整的收件信息");
		}
		// Only use type 2 requires the taxpayer code.
		if ("2".equals(c.p("use_type")) && c.p("code").isEmpty()) {
			throw new PassengerServer.Fail(4014, "请填写纳税人识别号");
		}
		return cents;
	}

	static JsonArray types(PassengerServer s) {
		return s.data("invoice").getAsJsonObject().getAsJsonArray("types");
	}

	static String typeName(PassengerServer s, String id) {
		for (JsonElement type : types(s)) {
			if (PassengerServer.text(type, "id").equals(id)) {
				return PassengerServer.text(type, "name");
			}
		}
		return "";
	}

	static String yuan(long cents) {
		// For example, 12345 becomes 123.45 and 5 becomes 0.05.
		return String.format("%d.%02d", cents / 100, cents % 100);
	}
}
