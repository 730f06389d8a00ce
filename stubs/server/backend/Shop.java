/*
 * Stand-in for the shop's servers (see BackendServer): the shop itself. It holds the state of
 * data.json (products, topics, scenes, users with carts, favourites, footprints and orders,
 * messages, exchange items, questions), the tokens it issued and what the app posted, and answers
 * each request with the JSON the app's parsers read, or a small HTML page for the web screen.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class Shop {
	static final String API = "http://app.api.shop.example/", IMG = "http://img.shop.example/",
			ITEM = "http://shop.example/item/view/id/", SCENE = "http://data.example/jkjby/view/rp_b2c_changjing_info.php?cid=";

	/** One request: its query, path and form parameters (leniently parsed) and uploaded files. */
	static class Req {
		final Map<String, String> q = new HashMap<String, String>();
		final JSONArray files = new JSONArray();

		String p(String key) {
			String v = q.get(key);
			return v == null ? "" : v.trim();
		}

		int i(String key, int def) {
			try {
				return Integer.parseInt(p(key));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** The user's token: access_token, or token where the URL names it so (infoUrl, numUrl). */
		String token() {
			return q.containsKey("access_token") ? p("access_token") : p("token");
		}
	}

	private JSONObject d;
	private JSONObject recorded;
	private final Map<String, JSONObject> tokens = new HashMap<String, JSONObject>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final SecureRandom random = new SecureRandom();

	/** Back to the data file's state: no tokens, no codes, nothing recorded. */
	void reset(String json) throws JSONException {
		d = new JSONObject(json);
		recorded = new JSONObject();
		tokens.clear();
		codes.clear();
	}

	/** What the app posted, by kind: feedback, reviews, push, sms. */
	JSONArray recorded(String kind) throws JSONException {
		if (!recorded.has(kind)) {
			recorded.put(kind, new JSONArray());
		}
		return recorded.getJSONArray(kind);
	}

	private static JSONObject status(int status, String reason) throws JSONException {
		return new JSONObject().put("status", status).put("reason", reason).put("msg", reason);
	}

	private static List<JSONObject> list(JSONArray a) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) {
			l.add(a.optJSONObject(i));
		}
		return l;
	}

	private JSONObject find(String array, String key, String value) throws JSONException {
		for (JSONObject o : list(d.getJSONArray(array))) {
			if (o.optString(key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	private JSONObject user(Req r) {
		return tokens.get(r.token());
	}

	// ---------------------------------------------------------------- products and lists

	/** A product as every list parser reads it (home feed, topic, category, search, footprints). */
	private JSONObject item(JSONObject p) throws JSONException {
		String id = p.getString("num_iid");
		double price = p.getDouble("price"), origin = p.getDouble("origin_price");
		String discount = String.format(Locale.ROOT, "%.1f", price * 10 / origin);
		return new JSONObject().put("rp_type", "1").put("num_iid", id).put("title", p.getString("title"))
				.put("pic_url", IMG + "p/" + id + ".png").put("now_price", p.getString("price"))
				.put("origin_price", p.getString("origin_price")).put("show_time", p.getString("time"))
				.put("tagimage", IMG + "tag/" + (p.getInt("sold") >= 2000 ? "hot" : "new") + ".png")
				.put("discount", discount).put("start_discount", discount).put("rp_sold", p.getString("sold"))
				.put("is_vip_price", "0").put("is_onsale", p.getInt("stock") > 0 ? "1" : "0")
				.put("total_love_number", p.getString("love")).put("item_url", ITEM + id).put("item_urls", ITEM + id)
				.put("url", ITEM + id + "?target=push").put("rp_quantity", p.getString("stock"))
				.put("lefttop_pic", IMG + "corner/" + discount + ".png").put("leftbottom_pic", IMG + "corner/stock.png");
	}

	private boolean inCategory(JSONObject p, String cid) {
		String c = p.optString("cid");
		return cid.length() == 1 ? c.startsWith(cid) : c.equals(cid);
	}

	/** type=1 人气, type=2 销量, type=3&sort=asc|desc 价格 (category, topic); sort=2 人气, sort=3 销量, sort=1&sort_by=2|1 价格 升|降 (search). */
	private static Comparator<JSONObject> order(Req r) {
		String type = r.p("type"), sort = r.p("sort"), by = r.p("sort_by");
		if (type.equals("1") || sort.equals("2")) {
			return by("love", false);
		} else if (type.equals("2") || sort.equals("3")) {
			return by("sold", false);
		} else if (type.equals("3")) {
			return by("price", sort.equals("asc"));
		} else if (sort.equals("1") && by.length() > 0) {
			return by("price", by.equals("2"));
		}
		return null;
	}

	private static Comparator<JSONObject> by(final String key, final boolean ascending) {
		return new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				int c = Double.compare(a.optDouble(key), b.optDouble(key));
				return ascending ? c : -c;
			}
		};
	}

	/** The list answer: sorted, one page of it (page from 1, limit), is_end at the last page, the header pictures and the filter menu. */
	private JSONObject page(List<JSONObject> ps, Req r, Comparator<JSONObject> order, String banner) throws JSONException {
		if (order != null) {
			ps.sort(order);
		}
		int limit = Math.max(1, r.i("limit", 20)), from = (Math.max(1, r.i("page", 1)) - 1) * limit;
		JSONArray out = new JSONArray();
		for (int i = from; i < ps.size() && i < from + limit; i++) {
			out.put(item(ps.get(i)));
		}
		JSONArray two = new JSONArray();
		for (JSONObject c : list(d.getJSONArray("categories"))) {
			JSONArray level3 = new JSONArray();
			for (JSONObject s : list(c.getJSONArray("subs"))) {
				level3.put(catEntry(s).put("pic", IMG + "cat/" + s.getString("cid") + ".png"));
			}
			two.put(catEntry(c).put("pic", IMG + "cat/" + c.getString("cid") + ".png").put("level3", level3));
		}
		return new JSONObject().put("list", out).put("is_end", from + limit >= ps.size()).put("total", ps.size())
				.put("category_t", IMG + "banner/" + banner + "_t.png").put("category_b", IMG + "banner/" + banner + "_b.png")
				.put("category_two", two);
	}

	private static JSONObject catEntry(JSONObject c) throws JSONException {
		return new JSONObject().put("name", c.getString("name")).put("cid", c.getString("cid"))
				.put("url", API + "category/items?app_channel=android&cid=" + c.getString("cid"));
	}

	private List<JSONObject> products() throws JSONException {
		return list(d.getJSONArray("products"));
	}

	/** A home or hot-tab entry: a topic (tid) or a web page, with its pictures. */
	private JSONObject entry(JSONObject e, String pic) throws JSONException {
		JSONObject o = new JSONObject().put("is_web", e.getString("is_web")).put("pic", IMG + pic + ".png")
				.put("pic_768", IMG + pic + "_768.png").put("cid", e.optString("tid"));
		if (e.has("tid")) {
			JSONObject t = find("topics", "tid", e.getString("tid"));
			return o.put("text", t.getString("text")).put("url", API + "topic/items?tid=" + e.getString("tid"));
		}
		return o.put("text", e.getString("text")).put("url", e.getString("url"));
	}

	private JSONArray entries(JSONArray a, String pic) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; i < a.length(); i++) {
			out.put(entry(a.getJSONObject(i), pic + "/" + i));
		}
		return out;
	}

	JSONObject ads(Req r) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; i < d.getJSONArray("ads").length(); i++) {
			JSONObject a = d.getJSONArray("ads").getJSONObject(i);
			out.put(new JSONObject().put("iphoneimgnew", IMG + "ad/" + i + ".png").put("link", a.getString("link"))
					.put("title", a.getString("title")));
		}
		return new JSONObject().put("data", out);
	}

	/** Home feed: cid 0 all, 10 the newest first, else one category; and the sections the home tab shows. */
	JSONObject home(Req r) throws JSONException {
		String cid = r.p("cid");
		List<JSONObject> ps = new ArrayList<JSONObject>();
		for (JSONObject p : products()) {
			if (cid.isEmpty() || cid.equals("0") || cid.equals("10") || inCategory(p, cid)) {
				ps.add(p);
			}
		}
		JSONObject home = d.getJSONObject("home"), out = page(ps, r, cid.equals("10") ? newest() : null, "home");
		JSONArray m = new JSONArray(), b = new JSONArray().put(new JSONObject().put("pic_url", IMG + "home/biqiang.png"));
		for (JSONObject c : list(d.getJSONArray("categories")).subList(0, 6)) {
			m.put(catEntry(c));
		}
		List<JSONObject> top = products();
		top.sort(by("sold", false));
		for (JSONObject p : top.subList(0, 6)) {
			b.put(item(p));
		}
		return out.put("hot_words", d.getJSONArray("hot_words").getString(0))
				.put("market_camp", entries(home.getJSONArray("market_camp"), "home/market_camp"))
				.put("category_s", entries(home.getJSONArray("category_s"), "home/category_s"))
				.put("category_h", entries(home.getJSONArray("category_h"), "home/category_h"))
				.put("category_m", m).put("biqiang_d", b);
	}

	private static Comparator<JSONObject> newest() {
		return new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return b.optString("time").compareTo(a.optString("time"));
			}
		};
	}

	JSONObject topic(Req r) throws JSONException {
		JSONObject t = find("topics", "tid", r.p("tid"));
		List<JSONObject> ps = new ArrayList<JSONObject>();
		for (int i = 0; t != null && i < t.getJSONArray("items").length(); i++) {
			ps.add(find("products", "num_iid", t.getJSONArray("items").getString(i)));
		}
		return page(ps, r, order(r), "topic/" + r.p("tid"));
	}

	JSONObject category(Req r) throws JSONException {
		List<JSONObject> ps = new ArrayList<JSONObject>();
		for (JSONObject p : products()) {
			if (inCategory(p, r.p("cid"))) {
				ps.add(p);
			}
		}
		return page(ps, r, order(r), "cat/" + r.p("cid"));
	}

	/** Products whose title, category or sub-category holds the keyword. */
	JSONObject search(Req r) throws JSONException {
		String k = r.p("keywords");
		List<JSONObject> ps = new ArrayList<JSONObject>();
		for (JSONObject p : products()) {
			String c = p.getString("cid");
			if (p.getString("title").contains(k) || name(c.substring(0, 1)).contains(k) || name(c).contains(k)) {
				ps.add(p);
			}
		}
		return page(ps, r, order(r), "search");
	}

	private String name(String cid) throws JSONException {
		for (JSONObject c : list(d.getJSONArray("categories"))) {
			if (c.getString("cid").equals(cid)) {
				return c.getString("name");
			}
			for (JSONObject s : list(c.getJSONArray("subs"))) {
				if (s.getString("cid").equals(cid)) {
					return s.getString("name");
				}
			}
		}
		return "";
	}

	JSONObject top30(Req r) throws JSONException {
		r.q.put("limit", "30");
		return page(products(), r, by("sold", false), "top30");
	}

	/** Discover tab: the most loved products. */
	JSONObject discover(Req r) throws JSONException {
		return page(products(), r, by("love", false), "find");
	}

	/** Hot words as the search screen reads them: [ {title}, {list: [[word, rank], ...]} ]. */
	JSONArray hotWords(Req r) throws JSONException {
		JSONArray words = new JSONArray();
		for (int i = 0; i < d.getJSONArray("hot_words").length(); i++) {
			words.put(new JSONArray().put(d.getJSONArray("hot_words").getString(i)).put(i + 1));
		}
		return new JSONArray().put(new JSONObject().put("title", "热门搜索")).put(new JSONObject().put("list", words));
	}

	/** Suggestions: hot words, sub-categories and titles that hold the keyword, at most ten. */
	JSONObject suggest(Req r) throws JSONException {
		String k = r.p("keyword");
		Set<String> out = new LinkedHashSet<String>();
		List<String> all = new ArrayList<String>();
		for (int i = 0; i < d.getJSONArray("hot_words").length(); i++) {
			all.add(d.getJSONArray("hot_words").getString(i));
		}
		for (JSONObject c : list(d.getJSONArray("categories"))) {
			for (JSONObject s : list(c.getJSONArray("subs"))) {
				all.add(s.getString("name"));
			}
		}
		for (JSONObject p : products()) {
			all.add(p.getString("title"));
		}
		for (String s : all) {
			if (k.length() > 0 && s.contains(k) && out.size() < 10) {
				out.add(s);
			}
		}
		return new JSONObject().put("result", new JSONArray(out));
	}

	JSONObject rexun(Req r) throws JSONException {
		JSONObject x = d.getJSONObject("rexun");
		return new JSONObject().put("market_camp", entries(x.getJSONArray("market_camp"), "rexun/market_camp"))
				.put("category", entries(x.getJSONArray("category"), "rexun/category"));
	}

	/** The hot tab's scenes, objects and tags; each opens its scene page. */
	JSONObject scenes(Req r) throws JSONException {
		JSONObject out = new JSONObject(), s = d.getJSONObject("scenes");
		for (String group : new String[] { "changjing", "object", "tags" }) {
			JSONArray data = new JSONArray();
			for (JSONObject c : list(s.getJSONArray(group))) {
				String cid = c.getString("cid");
				data.put(new JSONObject().put("cid", cid).put("title", c.getString("title")).put("url", SCENE + cid)
						.put("pic", IMG + "scene/" + cid + ".png").put("baner", IMG + "scene/" + cid + "_baner.png")
						.put("banero", IMG + "scene/" + cid + "_banero.png"));
			}
			out.put(group, new JSONObject().put("tp_1", IMG + "scene/" + group + "_1.png")
					.put("tp_2", IMG + "scene/" + group + "_2.png").put("data", data));
		}
		return out;
	}

	/** One scene, object or tag: the two best-loved picks and all its products, each tagged with its other scene. */
	JSONObject sceneInfo(Req r) throws JSONException {
		String cid = r.p("cid");
		List<JSONObject> ps = new ArrayList<JSONObject>();
		for (JSONObject p : products()) {
			if (p.getJSONArray("scenes").toString().contains("\"" + cid + "\"")) {
				ps.add(p);
			}
		}
		ps.sort(by("love", false));
		JSONArray flist = new JSONArray(), out = new JSONArray();
		for (JSONObject p : ps) {
			JSONObject it = item(p);
			String other = p.getJSONArray("scenes").getString(0).equals(cid) ? p.getJSONArray("scenes").getString(1)
					: p.getJSONArray("scenes").getString(0);
			it.put("des", name(p.getString("cid"))).put("tag_bt0", sceneTitle(other)).put("tag_bt0url", SCENE + other)
					.put("begin_time", p.getString("time")).put("end_time", "2026-12-31");
			if (flist.length() < 2) {
				flist.put(it);
			}
			out.put(it);
		}
		return new JSONObject().put("pic1", IMG + "scene/" + cid + "_jingxi.png").put("pic2", IMG + "scene/" + cid + "_youxuan.png")
				.put("flist", flist).put("list", out);
	}

	private String sceneTitle(String cid) throws JSONException {
		JSONObject s = d.getJSONObject("scenes");
		for (String group : new String[] { "changjing", "object", "tags" }) {
			for (JSONObject c : list(s.getJSONArray(group))) {
				if (c.getString("cid").equals(cid)) {
					return c.getString("title");
				}
			}
		}
		return "";
	}

	// ---------------------------------------------------------------- accounts

	private JSONObject issue(JSONObject u) throws JSONException {
		byte[] b = new byte[12];
		random.nextBytes(b);
		StringBuilder token = new StringBuilder();
		for (byte x : b) {
			token.append(String.format("%02x", x));
		}
		tokens.put(token.toString(), u);
		return status(1, "登录成功").put("rp_access_token", token.toString()).put("rp_uid", u.getString("uid"))
				.put("rp_phone", u.getString("phone"));
	}

	JSONObject login(Req r) throws JSONException {
		if (r.p("phone").isEmpty() || r.p("password").isEmpty()) {
			return status(0, "请输入手机号和密码");
		}
		JSONObject u = find("users", "phone", r.p("phone"));
		if (u == null) {
			return status(0, "该手机号未注册");
		}
		return u.getString("password").equals(r.p("password")) ? issue(u) : status(0, "密码错误");
	}

	JSONObject sendCode(Req r) throws JSONException {
		if (!r.p("phone").matches("1\\d{10}")) {
			return status(0, "手机号格式不正确");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(r.p("phone"), code);
		recorded("sms").put(new JSONObject().put("phone", r.p("phone")).put("code", code));
		return status(1, "验证码已发送");
	}

	/** Binds a WeChat unionid to a phone (a new account when the phone is unknown) and logs in. */
	JSONObject bind(Req r) throws JSONException {
		String phone = r.p("phone");
		if (r.p("unionid").isEmpty() || phone.isEmpty() || r.p("code").isEmpty()) {
			return status(0, "请填写手机号和验证码");
		}
		if (!r.p("code").equals(codes.get(phone))) {
			return status(0, "验证码错误");
		}
		JSONObject u = find("users", "phone", phone);
		if (u == null) {
			u = new JSONObject().put("uid", String.valueOf(10001 + d.getJSONArray("users").length())).put("phone", phone)
					.put("password", "").put("nick", "").put("sex", "").put("birthday", "").put("coin", 0).put("grade", 1)
					.put("unionid", "").put("cart", new JSONArray()).put("collect", new JSONArray())
					.put("zuji", new JSONArray()).put("orders", new JSONArray());
			d.getJSONArray("users").put(u);
		} else if (!u.getString("unionid").isEmpty() && !u.getString("unionid").equals(r.p("unionid"))) {
			return status(0, "该手机号已绑定其他微信");
		}
		codes.remove(phone);
		u.put("unionid", r.p("unionid"));
		return issue(u);
	}

	JSONObject unionidLogin(Req r) throws JSONException {
		JSONObject u = r.p("unionid").isEmpty() ? null : find("users", "unionid", r.p("unionid"));
		return u != null ? issue(u) : status(2, "请先绑定手机号");
	}

	/** WeChat's code-for-token exchange: the unionid is derived from the code. */
	JSONObject weixin(Req r) throws JSONException {
		String code = r.p("code");
		if (code.isEmpty()) {
			return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code");
		}
		// Any non-empty code is accepted here, and the tokens, openid and unionid are built from
		// that code, so the same code always yields the same unionid. WeChat's own code-for-token
		// exchange returns values it issues itself, and it rejects a code it did not issue with an
		// error such as 40029.
		return new JSONObject().put("access_token", "wx_" + code).put("expires_in", 7200).put("refresh_token", "wxr_" + code)
				.put("openid", "openid_" + code).put("scope", "snsapi_userinfo").put("unionid", "union_" + code);
	}

	JSONObject logout(Req r) throws JSONException {
		return tokens.remove(r.token()) != null ? status(1, "已退出登录") : status(0, "未登录");
	}

	JSONObject info(Req r) throws JSONException {
		JSONObject u = user(r);
		if (u == null) {
			return new JSONObject().put("is_login", false);
		}
		int grade = u.getInt("grade");
		JSONObject info = new JSONObject().put("rp_uid", u.getString("uid")).put("rp_phone", u.getString("phone"))
				.put("rp_phonestatus", "1").put("rp_coin", u.getString("coin")).put("rp_grade", String.valueOf(grade))
				.put("rp_nick", u.getString("nick")).put("rp_sex", u.getString("sex")).put("rp_birthday", u.getString("birthday"))
				.put("user_integral", String.valueOf(u.getInt("coin") * 10)).put("today_rp_coin", "0")
				.put("order_count", String.valueOf(u.getJSONArray("orders").length()));
		JSONArray family = new JSONArray();
		for (int i = 0; i < d.getJSONArray("appfamily").length(); i++) {
			JSONObject a = d.getJSONArray("appfamily").getJSONObject(i);
			family.put(new JSONObject().put("name", a.getString("name")).put("url", a.getString("url")).put("icon", IMG + "app/" + i + ".png"));
		}
		return new JSONObject().put("is_login", true).put("user_info", info)
				.put("user_avatar", new JSONObject().put("status", "true").put("pic_small", IMG + "avatar/" + u.getString("uid") + ".png"))
				.put("growth", new JSONObject().put("growth_level", "V" + grade).put("growth_info", "成长值 " + grade * 100)
						.put("growth_pic", IMG + "growth/v" + grade + ".png").put("growth_opic", IMG + "growth/plus.png")
						.put("growth_url", "http://m.shopmall.example/vip?app_channel=android").put("growth_purl", "http://m.shopmall.example/plus"))
				.put("appfamily", family);
	}

	/** Order counts by status: 0 待付款, 3 待发货, 4 待收货, 5 退款/售后, 6 待评价, 10 已评价. */
	JSONObject nums(Req r) throws JSONException {
		JSONObject u = user(r), count = new JSONObject();
		if (u == null) {
			return new JSONObject().put("status", false);
		}
		for (String type : new String[] { "0", "3", "4", "5", "6", "10" }) {
			int n = 0;
			for (JSONObject o : list(u.getJSONArray("orders"))) {
				n += o.getString("status").equals(type) ? 1 : 0;
			}
			count.put("type" + type, n);
		}
		return new JSONObject().put("status", true).put("count", count);
	}

	JSONObject saveInfo(Req r) throws JSONException {
		JSONObject u = user(r);
		if (u == null) {
			return status(0, "请先登录");
		}
		for (String key : new String[] { "nick", "sex", "birthday" }) {
			if (r.q.containsKey(key)) {
				u.put(key, r.p(key));
			}
		}
		return status(1, "保存成功");
	}

	// ---------------------------------------------------------------- cart, favourites, footprints

	private JSONObject cartSum(JSONObject u) throws JSONException {
		int quantity = 0;
		double total = 0;
		for (JSONObject line : list(u.getJSONArray("cart"))) {
			if (line.getBoolean("selected")) {
				quantity += line.getInt("quantity");
				total += line.getInt("quantity") * find("products", "num_iid", line.getString("num_iid")).getDouble("price");
			}
		}
		return new JSONObject().put("is_login", true).put("selected_quantity", quantity)
				.put("total_price", Math.round(total * 100) / 100.0);
	}

	/** The cart answer of message 1025: is_login, selected_quantity, total_price, reason. */
	JSONObject cartView(Req r) throws JSONException {
		JSONObject u = user(r);
		return u == null ? new JSONObject().put("is_login", false).put("reason", "请先登录").put("selected_quantity", 0)
				.put("total_price", 0) : cartSum(u).put("reason", "");
	}

	JSONObject addCart(Req r) throws JSONException {
		JSONObject u = user(r), p = find("products", "num_iid", r.p("num_iid"));
		int quantity = r.i("quantity", 1);
		if (u == null) {
			return status(0, "请先登录");
		} else if (p == null) {
			return status(0, "商品不存在");
		} else if (quantity < 1) {
			return status(0, "数量不正确");
		}
		JSONObject line = null;
		for (JSONObject l : list(u.getJSONArray("cart"))) {
			line = l.getString("num_iid").equals(r.p("num_iid")) ? l : line;
		}
		int total = quantity + (line == null ? 0 : line.getInt("quantity"));
		if (total > p.getInt("stock")) {
			return status(0, "库存不足");
		}
		if (line == null) {
			u.getJSONArray("cart").put(line = new JSONObject().put("num_iid", r.p("num_iid")));
		}
		line.put("quantity", total).put("selected", true);
		JSONObject out = status(1, "已加入购物车"), sum = cartSum(u);
		return out.put("is_login", true).put("selected_quantity", sum.get("selected_quantity")).put("total_price", sum.get("total_price"));
	}

	JSONObject collect(Req r) throws JSONException {
		JSONObject u = user(r);
		JSONArray out = new JSONArray();
		for (int i = 0; u != null && i < u.getJSONArray("collect").length(); i++) {
			JSONObject p = find("products", "num_iid", u.getJSONArray("collect").getString(i));
			out.put(new JSONObject().put("title", p.getString("title")).put("pic_url", IMG + "p/" + p.getString("num_iid") + ".png")
					.put("item_url", ITEM + p.getString("num_iid")).put("price", p.getString("price"))
					.put("rp_sold", p.getString("sold")).put("rp_iid", p.getString("num_iid")));
		}
		return new JSONObject().put("status", u != null).put("data", out);
	}

	/** Adds to the favourites (the product page's link). */
	JSONObject collectAdd(Req r) throws JSONException {
		JSONObject u = user(r);
		if (u == null || find("products", "num_iid", r.p("num_iid")) == null) {
			return status(0, u == null ? "请先登录" : "商品不存在");
		}
		if (!u.getJSONArray("collect").toString().contains("\"" + r.p("num_iid") + "\"")) {
			u.getJSONArray("collect").put(r.p("num_iid"));
		}
		return status(1, "已收藏");
	}

	/** Footprints, the last viewed first. */
	JSONObject zuji(Req r) throws JSONException {
		JSONObject u = user(r);
		List<JSONObject> ps = new ArrayList<JSONObject>();
		for (int i = 0; u != null && i < u.getJSONArray("zuji").length(); i++) {
			ps.add(find("products", "num_iid", u.getJSONArray("zuji").getString(i)));
		}
		return page(ps, r, null, "zuji");
	}

	// ---------------------------------------------------------------- messages

	private List<JSONObject> messages(JSONObject u, String lid) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject m : list(d.getJSONArray("messages"))) {
			if (m.getString("uid").equals(u.getString("uid")) && (lid.isEmpty() || m.getString("lid").equals(lid))) {
				out.add(m);
			}
		}
		return out;
	}

	private static int unread(List<JSONObject> ms) {
		int n = 0;
		for (JSONObject m : ms) {
			n += m.optBoolean("read") ? 0 : 1;
		}
		return n;
	}

	JSONObject messageCount(Req r) throws JSONException {
		JSONObject u = user(r);
		return u == null ? new JSONObject().put("status", false) : new JSONObject().put("status", true).put("nums", unread(messages(u, "")));
	}

	/** Message categories with their unread counts and last message; each url lists that category. */
	JSONObject messageCategories(Req r) throws JSONException {
		JSONObject u = user(r);
		if (u == null) {
			return new JSONObject().put("status", false);
		}
		JSONArray out = new JSONArray();
		for (JSONObject c : list(d.getJSONArray("message_categories"))) {
			String lid = c.getString("lid");
			List<JSONObject> ms = messages(u, lid);
			out.put(new JSONObject().put("lid", lid).put("title", c.getString("title")).put("type", c.getString("type"))
					.put("icon", IMG + "message/" + lid + ".png").put("nums", String.valueOf(unread(ms)))
					.put("lmsg", ms.isEmpty() ? "" : ms.get(ms.size() - 1).getString("msg"))
					.put("url", API + "message/list?app_channel=android&lid=" + lid + "&access_token=" + r.token()));
		}
		return new JSONObject().put("status", true).put("data", out);
	}

	/** One category's messages (all with no lid), by day, the newest first; reading marks them read. */
	JSONObject messageList(Req r) throws JSONException {
		JSONObject u = user(r);
		JSONArray days = new JSONArray();
		List<JSONObject> ms = u == null ? new ArrayList<JSONObject>() : messages(u, r.p("lid"));
		ms.sort(newest());
		JSONObject day = null;
		for (JSONObject m : ms) {
			String date = m.getString("time").substring(0, 10);
			if (day == null || !day.getString("time").equals(date)) {
				days.put(day = new JSONObject().put("time", date).put("data", new JSONArray()));
			}
			day.getJSONArray("data").put(new JSONObject().put("logo", IMG + "message/" + m.getString("lid") + ".png")
					.put("title", m.getString("title")).put("msg", m.getString("msg")).put("time", m.getString("time"))
					.put("url", m.getString("url")));
			m.put("read", true);
		}
		return new JSONObject().put("status", u != null).put("count", ms.size()).put("list", days);
	}

	// ---------------------------------------------------------------- exchange, help, posts

	/** Exchange items of one kind: jifen (points), choujiang (lottery), duihuan (coins). */
	JSONObject exchange(String kind, Req r) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject e : list(d.getJSONArray("exchange"))) {
			if (!e.getString("kind").equals(kind)) {
				continue;
			}
			int stock = e.getInt("stock"), total = e.getInt("total");
			out.put(new JSONObject().put("rp_type", kind).put("num_iid", e.getString("id")).put("title", e.getString("title"))
					.put("pic_url", IMG + "exchange/" + e.getString("id") + ".png").put("now_price", e.getString("price"))
					.put("origin_price", e.getString("price")).put("show_time", "2026-12-01").put("discount", "0")
					.put("start_discount", "0").put("deal_num", String.valueOf(stock)).put("is_vip_price", "0")
					.put("is_onsale", stock > 0 ? "1" : "0").put("total_love_number", String.valueOf(total - stock))
					.put("total_hate_number", "0").put("item_url", "http://m.shop.example/exchange/item/id/" + e.getString("id"))
					.put("rp_coin", e.getString("coin")).put("rp_quantity", String.valueOf(stock)).put("rp_stime", "2026-12-01")
					.put("rp_etime", "2026-12-31").put("rp_xiangou", "1").put("is_end", stock == 0 ? "1" : "0")
					.put("item_hot", total - stock >= 20 ? "1" : "0").put("rang_num", String.valueOf((double) stock / total)));
		}
		return new JSONObject().put("data", out);
	}

	/** Customer service: the help links and the first page of questions. */
	JSONObject help(Req r) throws JSONException {
		JSONObject first = questions(new Req());
		return new JSONObject().put("data", d.getJSONArray("help_links")).put("first", first.getJSONArray("data"));
	}

	/** Questions by page (from 1), five a page. */
	JSONObject questions(Req r) throws JSONException {
		JSONArray all = d.getJSONArray("questions"), out = new JSONArray();
		int limit = Math.max(1, r.i("limit", 5)), from = (Math.max(1, r.i("page", 1)) - 1) * limit;
		for (int i = from; i < all.length() && i < from + limit; i++) {
			out.put(all.get(i));
		}
		return new JSONObject().put("data", out).put("is_end", from + limit >= all.length());
	}

	JSONObject feedback(Req r) throws JSONException {
		if (r.p("content").isEmpty()) {
			return status(0, "请填写反馈内容");
		}
		JSONObject u = user(r);
		recorded("feedback").put(new JSONObject().put("uid", u == null ? "" : u.getString("uid"))
				.put("content", r.p("content")).put("contact", r.p("contact")));
		return status(1, "感谢您的反馈");
	}

	JSONObject push(Req r) throws JSONException {
		if (r.p("token").isEmpty()) {
			return status(0, "缺少token");
		}
		JSONObject u = tokens.get(r.p("access_token"));
		recorded("push").put(new JSONObject().put("token", r.p("token")).put("access_token", r.p("access_token"))
				.put("uid", u == null ? "" : u.getString("uid")));
		return status(1, "ok");
	}

	JSONObject announcement(Req r) throws JSONException {
		JSONObject a = new JSONObject(d.getJSONObject("announcement").toString());
		return a.put("appid", r.p("app_id")).put("title", IMG + "alert/title.png").put("message", IMG + "alert/close.png")
				.put("yes_text", IMG + "alert/go.png");
	}

	JSONObject recommend(Req r) throws JSONException {
		return new JSONObject().put("state", d.getBoolean("recommend"));
	}

	// ---------------------------------------------------------------- order reviews

	private JSONObject[] findOrder(String sorderid) throws JSONException {
		for (JSONObject u : list(d.getJSONArray("users"))) {
			for (JSONObject o : list(u.getJSONArray("orders"))) {
				if (o.getString("sorderid").equals(sorderid)) {
					return new JSONObject[] { u, o };
				}
			}
		}
		return null;
	}

	JSONObject evaluateData(Req r) throws JSONException {
		JSONObject[] uo = findOrder(r.p("sorderid"));
		if (uo == null) {
			return status(0, "订单不存在");
		}
		JSONObject o = uo[1], p = find("products", "num_iid", o.getString("num_iid"));
		JSONObject data = new JSONObject().put("sorderid", o.getString("sorderid")).put("orderid", o.getString("sorderid"))
				.put("rp_uid", uo[0].getString("uid")).put("rp_phone", uo[0].getString("phone"))
				.put("num_iid", p.getString("num_iid")).put("title", p.getString("title"))
				.put("pic_url", IMG + "p/" + p.getString("num_iid") + ".png").put("price", p.getString("price"))
				.put("item_type", name(p.getString("cid"))).put("evaluate_status", o.has("review") ? "1" : "0");
		JSONObject review = o.optJSONObject("review");
		for (String key : new String[] { "packing_stars", "speed_stars", "attitude_stars", "item_stars", "evaluate_info" }) {
			if (review != null) {
				data.put(key, review.optString(key));
			}
		}
		return status(1, "").put("data", data);
	}

	/** A review (with evaluate_info) of an order waiting for one, or a second one adding photos. */
	JSONObject evaluate(Req r) throws JSONException {
		JSONObject u = user(r);
		JSONObject[] uo = findOrder(r.p("sorderid"));
		if (u == null) {
			return status(0, "请先登录");
		} else if (uo == null || uo[0] != u) {
			return status(0, "订单不存在");
		}
		boolean second = !r.q.containsKey("evaluate_info");
		if (second != uo[1].has("review")) {
			return status(0, second ? "请先评价" : "该订单已评价");
		}
		JSONObject review = new JSONObject().put("uid", u.getString("uid")).put("second", second).put("files", r.files);
		for (Map.Entry<String, String> e : r.q.entrySet()) {
			if (!e.getKey().equals("access_token")) {
				review.put(e.getKey(), e.getValue());
			}
		}
		recorded("reviews").put(review);
		if (!second) {
			uo[1].put("review", review).put("status", "10");
		}
		return status(1, "评价成功");
	}

	// ---------------------------------------------------------------- web pages

	/** A minimal page for the web screen: its title, and the user's data where the page shows it. */
	String page(String path, Req r) throws JSONException {
		JSONObject u = user(r), pages = d.getJSONObject("pages");
		String title = path, body = "";
		for (java.util.Iterator<String> it = pages.keys(); it.hasNext();) {
			String key = it.next();
			title = path.startsWith(key) ? pages.getString(key) : title;
		}
		if (path.startsWith("/item/view/id/")) {
			JSONObject p = find("products", "num_iid", path.substring(14).split("/")[0]);
			if (p != null) {
				title = p.getString("title");
				body = "<p>¥" + p.getString("price") + "</p>";
				if (u != null) {
					JSONArray zuji = new JSONArray().put(p.getString("num_iid"));
					for (int i = 0; i < u.getJSONArray("zuji").length(); i++) {
						if (!u.getJSONArray("zuji").getString(i).equals(p.getString("num_iid"))) {
							zuji.put(u.getJSONArray("zuji").getString(i));
						}
					}
					u.put("zuji", zuji);
				}
			}
		} else if (u == null && (path.startsWith("/bcart") || path.startsWith("/invite") || path.startsWith("/coin")
				|| path.startsWith("/order"))) {
			body = "<p>请先登录</p>";
		} else if (path.startsWith("/bcart")) {
			for (JSONObject line : list(u.getJSONArray("cart"))) {
				JSONObject p = find("products", "num_iid", line.getString("num_iid"));
				body += "<p>" + p.getString("title") + " ×" + line.getInt("quantity") + " ¥" + p.getString("price") + "</p>";
			}
			body += "<p>合计 ¥" + cartSum(u).get("total_price") + "</p>";
		} else if (path.startsWith("/invite")) {
			body = "<p>邀请码 " + u.getString("uid") + "</p>";
		} else if (path.startsWith("/coin")) {
			body = "<p>热币 " + u.getString("coin") + "</p>";
		} else if (path.startsWith("/order")) {
			for (JSONObject o : list(u.getJSONArray("orders"))) {
				if (r.p("type").isEmpty() || o.getString("status").equals(r.p("type"))) {
					body += "<p>" + o.getString("sorderid") + " " + find("products", "num_iid", o.getString("num_iid")).getString("title") + "</p>";
				}
			}
		}
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body
				+ "</body></html>";
	}
}
