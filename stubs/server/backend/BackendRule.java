/*
 * JUnit rule for the backend stand-in (BackendServer), usable as @ClassRule or @Rule, also under
 * Robolectric: before each use it starts the stand-in or finds the JVM's running one, sets the proxy
 * properties, maps https, and resets the data to data.json. It talks to the stand-in only over
 * HTTP, so it works from any class loader (Robolectric's sandbox loads its own copy of this class).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class BackendRule extends ExternalResource {
	@Override
	protected void before() throws Throwable {
		BackendServer.start();
		reset();
	}

	/** Back to data.json: carts, favourites, messages read, tokens issued and recordings all dropped. */
	public void reset() throws IOException {
		get(BackendServer.CONTROL + "reset");
	}

	/** What the app posted, oldest first: "feedback", "reviews" (fields and files), "push", "sms". */
	public JSONArray recorded(String kind) throws Exception {
		return new JSONArray(get(BackendServer.CONTROL + "recorded?kind=" + kind));
	}

	/** Logs in as the login screen does; the token, or "" when refused. */
	public String login(String phone, String password) throws Exception {
		return new JSONObject(get("http://m.mall.example/user/app_login?phone=" + URLEncoder.encode(phone, "UTF-8")
				+ "&password=" + URLEncoder.encode(password, "UTF-8"))).optString("rp_access_token");
	}

	/** A GET through the stand-in; the body as text. */
	public static String get(String url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
