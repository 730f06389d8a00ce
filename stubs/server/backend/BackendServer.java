/*
 * Stand-in for the shop's servers, which can't be reached (README.md, "Stand-ins").
 * One com.sun.net.httpserver server on 127.0.0.1 and a free port. start() points the JVM's standard
 * proxy properties at it, so it sees the code's own absolute URLs (GET http://host/path?query), and maps
 * https to plain http through the same proxy. Shop answers from data.json beside this file.
 * Parameters are read leniently: after the first '?' split on both '&' and '?'; path-style pairs after
 * a route (/bcart/view_cart_data/access_token/T); form and multipart bodies (files: name and size).
 *
 * Path (on any of the code's hosts)       | parser / screen                         | does
 * /ad/index                               | getNewAd, home banner                   | ads: picture, link, title
 * /home/index                             | getProductBean, home tab                | products by cid (0 all, 10 newest), paged; sections
 * /topic/items?tid=                       | getProductBeanSingle, topic lists       | a topic's products, sorted (type, sort), paged
 * /category/items?cid=                    | getMainCatProductBean, category list    | a category's products, sorted, paged; filter menu
 * /search/items?keywords= , /search/top30 | getProductBeanSingle, search results    | products matching the keyword, sorted; top 30 by sales
 * /search/hot_words , /search/suggest     | getSouSuoReCi, getSouSuo                | hot words; words holding the keyword
 * /find/items                             | getProductBeanSingle, discover tab      | the most loved products
 * /exchange/jifen|choujiang|duihuan       | getExchangeBean, points, discover tab   | exchange items of that kind with stock
 * /rexun/index                            | getReXun, hot tab                       | hot topics and categories
 * /jkjby/view/rp_b2c_changjing.php        | getjson, ChangjingFragment              | scenes, objects, tags
 * /jkjby/view/rp_b2c_changjing_info.php   | FenleiPost, FenLeiInformation           | a scene's picks and products
 * /user/app_login , /user/unionid_login/  | getLoginBean, WXEntryActivity           | phone+password or bound unionid -> token; else status 0 / 2
 * /user/send_code , /user/bind_phone      | getCodeStatus, getLoginBean             | SMS code (recorded); binds unionid to phone, logs in
 * /user/logout , /user/save_info          | getCancle, getSaveInfoStatus            | drops the token; saves nick, sex, birthday
 * /user/info , /user/order_nums           | getInfo, getAvatar, getNum              | the token's user; order counts by status
 * /user/collect , /user/collect_add       | getCollectBean                          | favourites; adds one
 * /user/footprints                        | getZuJiInfo, ZuJiActivity               | products viewed (product pages record them)
 * /bcart/view_cart_data/access_token/     | getjson, message 1025 everywhere        | is_login, selected_quantity, total_price, reason
 * /bcart/add_cart                         | add-to-cart popup                       | adds num_iid x quantity within stock
 * /message/count , /message/category      | getPCAllNunber, getPCInfo               | unread count; categories with unread counts
 * /message/list?lid=                      | getPCDetailInfo                         | a category's messages by day; marks them read
 * /help/index , /help/questions?page=     | getCS, getCSList                        | help links and questions, five a page
 * /feedback/add , /push/xinge             | feedBack, sendXinge                     | recorded (feedback, push)
 * /evaluate/evaluate_index_data/sorderid/ | getjson, EvaluateActivity               | the order to review
 * /evaluate/get_info (multipart POST)     | EvaluatePost, EvaluateSecondPost        | a review or added photos; recorded with the files
 * /config/recommend                       | getRecommendFlag                        | state
 * alerts.example/load_alert/alert_api.php | getOW, TabbarActivity                   | the announcement
 * api.weixin.qq.com/sns/oauth2/access_token | getweixin, WXEntryActivity            | unionid "union_" + code
 * img.shop.example/**                     | ImageLoader                             | a small solid PNG, its colour from the path
 * **.apk                                  | DownloadApkService                      | a file of type application/vnd.android.package-archive
 * anything else on the code's hosts       | WebActivity                             | a minimal HTML page (cart, orders, coins, invite, product)
 * backend.control/reset , /recorded?kind= | BackendRule                             | back to data.json; what was recorded
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

public class BackendServer implements HttpHandler {
	/** The data file, relative to the project folder (the working directory of tests and runs). */
	static final String DATA = "stubs/server/backend/data.json";
	static final String CONTROL = "http://backend.control/";
	private static final List<String> HOSTS = Arrays.asList("shop.example", "m.shop.example", "m.shopmall.example",
			"m.mall.example", "m.cart.example", "data.example", "alerts.example", "app.api.shop.example", "api.weixin.qq.com");

	interface Route {
		Object answer(Shop.Req r) throws Exception;
	}

	private final Shop shop = new Shop();
	private final Map<String, Route> routes = new LinkedHashMap<String, Route>();

	private BackendServer() throws Exception {
		shop.reset(read());
		routes.put("/ad/index", shop::ads);
		routes.put("/home/index", shop::home);
		routes.put("/topic/items", shop::topic);
		routes.put("/category/items", shop::category);
		routes.put("/search/items", shop::search);
		routes.put("/search/top30", shop::top30);
		routes.put("/search/hot_words", shop::hotWords);
		routes.put("/search/suggest", shop::suggest);
		routes.put("/find/items", shop::discover);
		routes.put("/exchange/jifen", r -> shop.exchange("jifen", r));
		routes.put("/exchange/choujiang", r -> shop.exchange("choujiang", r));
		routes.put("/exchange/duihuan", r -> shop.exchange("duihuan", r));
		routes.put("/rexun/index", shop::rexun);
		routes.put("/jkjby/view/rp_b2c_changjing.php", shop::scenes);
		routes.put("/jkjby/view/rp_b2c_changjing_info.php", shop::sceneInfo);
		routes.put("/user/app_login", shop::login);
		routes.put("/user/unionid_login", shop::unionidLogin);
		routes.put("/user/send_code", shop::sendCode);
		routes.put("/user/bind_phone", shop::bind);
		routes.put("/user/logout", shop::logout);
		routes.put("/user/save_info", shop::saveInfo);
		routes.put("/user/info", shop::info);
		routes.put("/user/order_nums", shop::nums);
		routes.put("/user/collect", shop::collect);
		routes.put("/user/collect_add", shop::collectAdd);
		routes.put("/user/footprints", shop::zuji);
		routes.put("/bcart/view_cart_data", shop::cartView);
		routes.put("/bcart/add_cart", shop::addCart);
		routes.put("/message/count", shop::messageCount);
		routes.put("/message/category", shop::messageCategories);
		routes.put("/message/list", shop::messageList);
		routes.put("/help/index", shop::help);
		routes.put("/help/questions", shop::questions);
		routes.put("/feedback/add", shop::feedback);
		routes.put("/push/xinge", shop::push);
		routes.put("/evaluate/evaluate_index_data", shop::evaluateData);
		routes.put("/evaluate/get_info", shop::evaluate);
		routes.put("/config/recommend", shop::recommend);
		routes.put("/load_alert/alert_api.php", shop::announcement);
		routes.put("/sns/oauth2/access_token", shop::weixin);
	}

	private static String read() throws IOException {
		return new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8);
	}

	/**
	 * Starts the stand-in, or finds the one already running in this JVM (started by any class
	 * loader), points http.proxyHost/http.proxyPort at it with no non-proxy hosts, and once per JVM
	 * maps https to plain http through it. Returns the port.
	 */
	public static synchronized int start() throws Exception {
		String port = System.getProperty("backend.port");
		if (port == null || !alive(port)) {
			final HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			http.createContext("/", new BackendServer());
			// started from a daemon thread, so its dispatcher thread is a daemon too and ends with the JVM
			Thread starter = new Thread(http::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
			port = String.valueOf(http.getAddress().getPort());
			System.setProperty("backend.port", port);
		}
		proxy(port);
		if (System.getProperty("backend.https") == null) {
			System.setProperty("backend.https", "1");
			URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL u) throws IOException {
					return new URL("http", u.getHost(), u.getPort() == 443 ? -1 : u.getPort(), u.getFile()).openConnection();
				}
			});
		}
		return Integer.parseInt(port);
	}

	private static void proxy(String port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		System.setProperty("http.nonProxyHosts", "");
	}

	private static boolean alive(String port) {
		proxy(port);
		try {
			return ((HttpURLConnection) new URL(CONTROL + "ping").openConnection()).getResponseCode() == 200;
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host").split(":")[0];
			Shop.Req r = new Shop.Req();
			String path = uri.getPath();
			if (path.contains("&")) { // a query written without '?' (http://m.shopmall.example/vip&access_token=)
				params(path.substring(path.indexOf('&')), r.q);
				path = path.substring(0, path.indexOf('&'));
			}
			params(uri.getRawQuery(), r.q);
			body(ex, r);
			Object answer;
			if (host.equals("backend.control")) {
				answer = path.equals("/reset") ? reset() : path.equals("/recorded") ? shop.recorded(r.p("kind")) : "ok";
			} else if (host.startsWith("img.")) {
				send(ex, 200, "image/png", png(path));
				return;
			} else if (path.endsWith(".apk")) {
				send(ex, 200, "application/vnd.android.package-archive", apk(path));
				return;
			} else if (!HOSTS.contains(host)) {
				send(ex, 404, "text/plain", ("unknown host " + host).getBytes(StandardCharsets.UTF_8));
				return;
			} else {
				Route route = route(path, r);
				answer = route != null ? route.answer(r) : shop.page(path, r);
			}
			send(ex, 200, answer instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8",
					answer.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private String reset() throws Exception {
		shop.reset(read());
		return "ok";
	}

	/** The route whose path is the request's path or a folder of it; the rest of the path gives name/value pairs. */
	private Route route(String path, Shop.Req r) {
		for (Map.Entry<String, Route> e : routes.entrySet()) {
			String key = e.getKey();
			if (path.equals(key) || path.startsWith(key + "/")) {
				String[] pairs = path.substring(key.length()).replaceAll("^/+", "").split("/");
				for (int i = 0; i + 1 < pairs.length; i += 2) {
					r.q.put(pairs[i], pairs[i + 1]);
				}
				return e.getValue();
			}
		}
		return null;
	}

	/** name=value pairs split on both '&' and '?', as the app appends them. */
	private static void params(String raw, Map<String, String> q) {
		for (String pair : raw == null ? new String[0] : raw.split("[&?]")) {
			int eq = pair.indexOf('=');
			if (pair.length() > 0) {
				q.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** A form body adds its fields; a multipart body its fields and its files (part name, file name, size). */
	private static void body(HttpExchange ex, Shop.Req r) throws Exception {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		String body = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
		if (type.startsWith("application/x-www-form-urlencoded")) {
			params(body, r.q);
		} else if (type.startsWith("multipart/form-data")) {
			String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
			for (String part : body.split(Pattern.quote("--" + boundary))) {
				int head = part.indexOf("\r\n\r\n");
				String name = attribute(part, "name"), file = attribute(part, "filename");
				if (head < 0 || name == null) {
					continue;
				}
				String content = part.substring(head + 4);
				content = content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content;
				if (file != null) {
					r.files.put(new JSONObject().put("name", name).put("filename", utf8(file)).put("size", content.length()));
				} else {
					r.q.put(name, utf8(content));
				}
			}
		}
	}

	private static String attribute(String part, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(part.substring(0, Math.max(0, part.indexOf("\r\n\r\n"))));
		return m.find() ? m.group(1) : null;
	}

	private static String utf8(String latin1) {
		return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	/** A 16x16 PNG of one colour taken from the name (light enough for dark text on it). */
	static byte[] png(String name) throws IOException {
		int rgb = name.hashCode() & 0x7f7f7f | 0x606060, w = 16;
		byte[] raw = new byte[w * (1 + 3 * w)];
		for (int i = 0; i < raw.length; i++) {
			int x = i % (1 + 3 * w);
			raw[i] = x == 0 ? 0 : (byte) (rgb >> (8 * (2 - (x - 1) % 3)));
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		byte[] idat = new byte[raw.length + 64];
		idat = Arrays.copyOf(idat, deflater.deflate(idat));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).array());
		chunk(out, "IDAT", idat);
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(type.getBytes(StandardCharsets.US_ASCII));
		out.write(data);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	/** A small zip named after the path, standing for the package file. */
	private static byte[] apk(String path) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
		zip.write(path.getBytes(StandardCharsets.UTF_8));
		zip.close();
		return out.toByteArray();
	}
}
