/*
 * Calls DataParsing's parsers and DataLoader directly against the BackendRule's answers, each with
 * the application context and a url built from an HttpUrl constant plus query parameters. The
 * feed, login and search tests check the parsed beans and the empty or null results for input the
 * backend does not know. The cache test first loads an answer with the network working, then sets
 * http.proxyPort to 1 so requests fail, and checks which calls fall back to the earlier answer and
 * which give null. The proxy port is restored in a finally block because system properties outlive
 * the test.
 */
package com.rp.repai.dataload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.StreamTool;
import com.rp.repai.vo.ADBean;
import com.rp.repai.vo.InfoBean;
import com.rp.repai.vo.LoginBean;
import com.rp.repai.vo.ProductBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendRule;

/** The parsers against the backend stand-in, grouped by the screen that uses them. */
@RunWith(RobolectricTestRunner.class)
public class DataParsingTest {
	@Rule
	public BackendRule backend = new BackendRule();
	private final Context context = RuntimeEnvironment.getApplication();
	private final DataParsing dataParsing = new DataParsing();

	@Test
	public void homeFeedHasAdsSectionsAndPagesToTheEnd() throws Exception {
		// The app_oid value is arbitrary; the ad image url must be an absolute http url.
		List<ADBean> ads = dataParsing.getNewAd(context, HttpUrl.ad_path + "&app_oid=x");
		assertFalse(ads.isEmpty());
		assertTrue(ads.get(0).getAdImage().startsWith("http://"));

		List<List<ProductBean>> feed = dataParsing.getProductBean(HttpUrl.main_path + "&page=1&limit=5&cid=0", context);
		// The outer list has six entries, and its first entry holds the page's products, five for
		// limit=5.
		assertEquals(6, feed.size());
		assertEquals(5, feed.get(0).size());
		// is_end is parsed as the string "false", not a boolean, because page 1 is not the last
		// page.
		assertEquals("false", feed.get(0).get(0).getIs_end());
		// rp_sold is what the list shows as deal_num
		assertNotNull(feed.get(0).get(0).getDeal_num());

		// A page past the data gives an empty first list, not null.
		List<List<ProductBean>> last = dataParsing.getProductBean(HttpUrl.main_path + "&page=99&limit=5&cid=0", context);
		assertEquals(0, last.get(0).size());
	}

	@Test
	public void loginChecksPasswordAndTokenOpensUserInfo() throws Exception {
		// A wrong password parses to status "0" with a non-empty reason; the right one gives
		// status "1" and a token.
		LoginBean refused = dataParsing.getLoginBean(context, HttpUrl.loginUrl + "&phone=13800000001&password=bad");
		assertEquals("0", refused.getStatus());
		assertFalse(refused.getReason().isEmpty());

		LoginBean ok = dataParsing.getLoginBean(context, HttpUrl.loginUrl + "&phone=13800000001&password=123456");
		assertEquals("1", ok.getStatus());
		String token = ok.getRp_access_token();
		// infoUrl takes the token twice, appended directly and again as access_token.
		InfoBean info = dataParsing.getInfo(context, HttpUrl.infoUrl + token + "&access_token=" + token);
		assertEquals("13800000001", info.getRp_phone());

		// An unknown token yields null from getInfo and 0 from getPCAllNunber, while the valid
		// token yields a positive count.
		assertNull(dataParsing.getInfo(context, HttpUrl.infoUrl + "unknown&access_token=unknown"));
		assertEquals(0, dataParsing.getPCAllNunber(HttpUrl.PCALLNUMBER + "&access_token=unknown", context));
		assertTrue(dataParsing.getPCAllNunber(HttpUrl.PCALLNUMBER + "&access_token=" + token, context) > 0);
	}

	@Test
	public void searchFindsTheKeywordAndTop30() throws Exception {
		// The keyword goes into the url as raw Chinese text; every returned title must contain it.
		List<ProductBean> found = dataParsing.getProductBeanSingle(HttpUrl.SOUSUODATA + "&keywords=雪纺", context);
		assertFalse(found.isEmpty());
		for (ProductBean p : found) {
			assertTrue(p.getTitle().contains("雪纺"));
		}
		// A keyword with no match gives an empty list rather than null.
		assertTrue(dataParsing.getProductBeanSingle(HttpUrl.SOUSUODATA + "&keywords=zzzz", context).isEmpty());
		assertFalse(dataParsing.getProductBeanSingle(HttpUrl.RPTOP30, context).isEmpty());
	}

	@Test
	public void cachedAnswerServesWhenTheNetworkFails() throws Exception {
		DataLoader loader = new DataLoader(context);
		// This first call runs with the network up, so its text is what the fallback below must
		// reproduce exactly.
		String fresh = StreamTool.inputStream2String(loader.getData(HttpUrl.ad_path));
		// The previous port is saved so the finally block can put it back.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			assertEquals(fresh, StreamTool.inputStream2String(loader.getData(HttpUrl.ad_path)));
			// getDataNoCacahe has no fallback, so it gives null when the request fails.
			assertNull(loader.getDataNoCacahe(HttpUrl.ad_path));
			// main_path was never fetched in this test, so nothing is there to fall back on and
			// the result is null.
			assertNull(loader.getData(HttpUrl.main_path));
			assertNull(dataParsing.getReXun(HttpUrl.REHUN, context)); // no answer and no cache: null, as its siblings
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}
}
