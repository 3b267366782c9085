// Part of the backend stand-in for the app's own server: bargains, flash sales, doctors and services (kjlist,
// kjpraise, kjdetail, kjloglist, kj, buykj, mykjlist, mslist, mspraise, msdetail, buyms, mymslist, doctorlist,
// doctordetail, doctorpraise, servicelist).
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers the bargain, flash-sale, doctor and service handlers over the shared store. A
 * bargain's price is its base price less the discounts in the user's log, never below zero. buy
 * checks the mobile, any earlier order, the sale window, the stock and the user's score, in that
 * order. It then takes the price from the score, lowers the stock by one and puts the order at the
 * front of the orders list. Sale windows compare minute-precision time strings, so both the start
 * and the end minute count as open.
 */
final class ShopApi {
	private ShopApi() {
	}

	static void register(Map<String, Backend.Api> r) {
		r.put("kjlist", c -> saleList(c, "bargains", false));
		r.put("kjpraise", c -> c.praise("bargains", "kj_id"));
		r.put("kjdetail", ShopApi::kjdetail);
		r.put("kjloglist", ShopApi::kjloglist);
		r.put("kj", ShopApi::kj);
		r.put("buykj", c -> buy(c, "bargains", "kj_id", "kj"));
		r.put("mykjlist", c -> orders(c, "kj"));
		r.put("mslist", c -> saleList(c, "flashsales", true));
		r.put("mspraise", c -> c.praise("flashsales", "ms_id"));
		r.put("msdetail", ShopApi::msdetail);
		r.put("buyms", c -> buy(c, "flashsales", "ms_id", "ms"));
		r.put("mymslist", c -> orders(c, "ms"));
		r.put("doctorlist", ShopApi::doctorlist);
		r.put("doctordetail", c -> c.article("doctors", "doctor_id", "doctor"));
		r.put("doctorpraise", c -> c.praise("doctors", "doctor_id"));
		r.put("servicelist", ShopApi::servicelist);
	}

	/** kjlist / mslist: session required; {id, name, pic, start_time, end_time, ispraise, stock, praise_num[, price]}. */
	static JSONObject saleList(Call c, String table, boolean withPrice) throws Exception {
		int idx = c.idx();
		Store.User u = c.user();
		JSONArray list = new JSONArray();
		for (JSONObject s : Store.page(c.store.table(table), idx)) {
			String id = s.getString("id");
			JSONObject row = new JSONObject();
			row.put("id", id);
			row.put("name", s.getString("name"));
			row.put("pic", Backend.img(s.getString("pic")));
			row.put("start_time", s.getString("start_time"));
			row.put("end_time", s.getString("end_time"));
			row.put("ispraise", c.store.isPraise(table, id, u));
			row.put("stock", s.getInt("stock"));
			row.put("praise_num", c.store.praiseNum(table, id));
			if (withPrice) {
				row.put("price", s.getInt("price"));
			}
			list.put(row);
		}
		return new JSONObject().put("list", list);
	}

	static boolean open(JSONObject sale) {
		String now = Store.nowMinutes();
		return sale.optString("start_time").compareTo(now) <= 0 && now.compareTo(sale.optString("end_time")) <= 0;
	}

	/** The original price less the cuts on this user's bargain (the original price without a bargain). */
	static int kjPrice(Store s, JSONObject kj, Store.User u) throws Exception {
		int price = kj.getInt("price");
		JSONObject log = u == null ? null : s.kjLogs.get(kj.getString("id") + "/" + u.id);
		JSONArray cuts = log == null ? new JSONArray() : log.getJSONArray("cuts");
		for (int i = 0; i < cuts.length(); i++) {
			price -= cuts.getJSONObject(i).getInt("discount");
		}
		return Math.max(0, price);
	}

	static JSONObject detail(JSONObject s, String kind, int price) throws Exception {
		JSONObject o = new JSONObject();
		o.put("name", s.getString("name"));
		o.put("pic", Backend.img(s.getString("pic")));
		o.put("stock", s.getInt("stock"));
		o.put("start_time", s.getString("start_time"));
		o.put("end_time", s.getString("end_time"));
		o.put("content", Backend.page(kind, s.getString("id")));
		o.put("price", price);
		return o;
	}

	static JSONObject kjdetail(Call c) throws Exception {
		String id = c.need("kj_id");
		Store.User viewer = c.viewer();
		JSONObject kj = c.record("bargains", id);
		return detail(kj, "bargain", kjPrice(c.store, kj, viewer));
	}

	static JSONObject msdetail(Call c) throws Exception {
		JSONObject ms = c.record("flashsales", c.need("ms_id"));
		return detail(ms, "flashsale", ms.getInt("price"));
	}

	/** The cuts on this user's bargain, newest first: {user_head, user_nick, discount, price after the cut}. idx n is page n+1. */
	static JSONObject kjloglist(Call c) throws Exception {
		int idx = c.idx(0) + 1;
		String id = c.need("kj_id");
		Store.User u = c.user();
		JSONObject kj = c.record("bargains", id);
		JSONObject log = c.store.kjLogs.get(id + "/" + u.id);
		JSONArray cuts = log == null ? new JSONArray() : log.getJSONArray("cuts");
		List<JSONObject> rows = new ArrayList<>();
		int price = kj.getInt("price");
		for (int i = 0; i < cuts.length(); i++) {
			JSONObject cut = cuts.getJSONObject(i);
			price = Math.max(0, price - cut.getInt("discount"));
			JSONObject row = c.store.author(new JSONObject(), cut.getString("user"));
			row.put("discount", cut.getInt("discount"));
			row.put("price", price);
			rows.add(row);
		}
		Collections.reverse(rows);
		return new JSONObject().put("list", new JSONArray(Store.page(rows, idx)));
	}

	/** Starts this user's bargain (or returns the one started); "5" outside start_time..end_time. */
	static JSONObject kj(Call c) throws Exception {
		String id = c.need("kj_id");
		Store.User u = c.user();
		JSONObject kj = c.record("bargains", id);
		if (!open(kj)) {
			throw new Call.Fail("5");
		}
		return new JSONObject().put("log_id", c.store.kjLog(id, u.id).getString("log_id"));
	}

	/** "5" already bought, "6" outside the sale time, "8" no stock, "7" score below the price. */
	static JSONObject buy(Call c, String table, String idKey, String kind) throws Exception {
		String addr = c.need("addr");
		c.oneOf("get_type", "0");
		String id = c.need(idKey);
		String man = c.need("man");
		String mobile = c.need("mobile");
		c.oneOf("send_type", "0");
		if (!mobile.matches("\\d{11}")) {
			throw new Call.Fail("1");
		}
		Store.User u = c.user();
		JSONObject sale = c.record(table, id);
		for (JSONObject o : c.store.orders) {
			if (o.getString("user").equals(u.id) && o.getString("kind").equals(kind) && o.getString("item").equals(id)) {
				throw new Call.Fail("5");
			}
		}
		if (!open(sale)) {
			throw new Call.Fail("6");
		}
		if (sale.getInt("stock") <= 0) {
			throw new Call.Fail("8");
		}
		int price = kind.equals("kj") ? kjPrice(c.store, sale, u) : sale.getInt("price");
		if (u.score < price) {
			throw new Call.Fail("7");
		}
		u.score -= price;
		sale.put("stock", sale.getInt("stock") - 1);
		JSONObject o = new JSONObject();
		o.put("id", c.store.newId());
		o.put("user", u.id);
		o.put("kind", kind);
		o.put("item", id);
		o.put("name", sale.getString("name"));
		o.put("pic", sale.getString("pic"));
		o.put("price", price);
		o.put("order_status", 1);
		o.put("express_name", "");
		o.put("express_no", "");
		o.put("addr", addr);
		o.put("man", man);
		o.put("mobile", mobile);
		c.store.orders.add(0, o);
		return new JSONObject();
	}

	/** mykjlist / mymslist: the user's orders, newest first. */
	static JSONObject orders(Call c, String kind) throws Exception {
		int idx = c.idx();
		Store.User u = c.user();
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject o : c.store.orders) {
			if (o.getString("user").equals(u.id) && o.getString("kind").equals(kind)) {
				JSONObject row = new JSONObject();
				row.put("name", o.getString("name"));
				row.put("pic", Backend.img(o.getString("pic")));
				row.put("price", o.getInt("price"));
				row.put("order_status", o.getInt("order_status"));
				row.put("express_name", o.getString("express_name"));
				row.put("express_no", o.getString("express_no"));
				rows.add(row);
			}
		}
		return new JSONObject().put("list", new JSONArray(Store.page(rows, idx)));
	}

	static JSONObject doctorlist(Call c) throws Exception {
		int idx = c.idx();
		JSONArray list = new JSONArray();
		for (JSONObject d : Store.page(c.store.table("doctors"), idx)) {
			String id = d.getString("id");
			JSONObject row = new JSONObject();
			row.put("doctor_id", id);
			row.put("title", d.getString("title"));
			row.put("pic", Backend.img(d.getString("pic")));
			row.put("create_time", d.getString("create_time"));
			row.put("praise_num", c.store.praiseNum("doctors", id));
			list.put(row);
		}
		return new JSONObject().put("list", list);
	}

	static JSONObject servicelist(Call c) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject s : c.store.table("services")) {
			JSONObject row = new JSONObject();
			row.put("name", s.getString("name"));
			row.put("pic", Backend.img(s.getString("pic")));
			row.put("url", Backend.page("service", s.getString("id")));
			list.put(row);
		}
		return new JSONObject().put("list", list);
	}
}
