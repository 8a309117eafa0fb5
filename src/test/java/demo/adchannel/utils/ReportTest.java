/*
 * Checks that Report sends one GET to /record whose ten query parameters come from the static
 * GAMEID and USERID, the ad info and its own arguments, and that it sends nothing when an id or
 * the package name is missing. Requests reach a local MockWebServer because the client handed to
 * OkHttpUtils rewrites every url's scheme, host and port. setUp sets the static ids and tearDown
 * clears them, so their values never carry over into other tests.
 */
package demo.adchannel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * JUnit creates a new test instance for each test method, so every test gets its own fresh
     * server and request count.
     */
    private final MockWebServer server = new MockWebServer();
    private OkHttpClient client;

    @Before
    public void setUp() throws Exception {
        // The server must be started before any request, because the interceptor reads its host
        // and port each time a request passes through.
        server.start();
        // The report server at BaseUrl can't be reached here: send its requests to the local one.
        client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host(server.getHostName()).port(server.getPort()).build())
                .build())).build();
        // Every request that OkHttpUtils builds from now on, Report's included, goes through this
        // redirecting client.
        OkHttpUtils.initClient(client);
        ADInfoGetUtils.GAMEID = "game7";
        ADInfoGetUtils.USERID = "user9";
    }

    @After
    public void tearDown() throws Exception {
        // These ids are static, so without this reset a later test would find them still set.
        ADInfoGetUtils.GAMEID = null;
        ADInfoGetUtils.USERID = null;
        server.shutdown();
    }

    private void assertNothingSent() {
        // Report enqueues synchronously, and the server counts a request before its call ends.
        assertEquals(0, client.dispatcher().runningCallsCount());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void reportReachesServer() throws Exception {
        // The ampersand in the description checks that it arrives as part of desc rather than
        // splitting the query into another parameter.
        JSONObject info = ADInfoGetUtils.GetAdInfo_KS(new KsRewardVideoAd("Fun & games", "com.ks.game", "Ks Game", "http://icon/ks.png", ""));
        ADInfoGetUtils.Report("main1", "sub2", info, true);

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("GET", request.getMethod());
        HttpUrl url = request.getRequestUrl();
        assertEquals("/record", url.encodedPath());
        // Counting exactly ten parameters makes any extra or missing one fail the test, not just a
        // wrong value.
        assertEquals(10, url.querySize());
        assertEquals("game7", url.queryParameter("gameid"));
        assertEquals("user9", url.queryParameter("userid"));
        assertEquals("KS", url.queryParameter("platform"));
        assertEquals("Ks Game", url.queryParameter("appname"));
        assertEquals("main1", url.queryParameter("mainid"));
        assertEquals("sub2", url.queryParameter("subid"));
        assertEquals("com.ks.game", url.queryParameter("packagename"));
        assertEquals("Fun & games", url.queryParameter("desc"));
        // The KS ad holds no company name, yet the parameter is still sent, with an empty value.
        assertEquals("", url.queryParameter("companyname"));
        assertEquals("1", url.queryParameter("isclickad"));

        ADInfoGetUtils.Report("main1", "sub2", info, false);
        // The false flag is sent as "0"; takeRequest returns requests in arrival order, so this is
        // the second report.
        assertEquals("0", server.takeRequest(10, TimeUnit.SECONDS).getRequestUrl().queryParameter("isclickad"));
    }

    @Test
    public void reportRefusesWithoutIdsOrPackageName() {
        JSONObject info = ADInfoGetUtils.GetAdInfo_KS(new KsRewardVideoAd("Fun", "com.ks.game", "Ks Game", "http://icon/ks.png", ""));
        // Each of the three cases below must send no request at all.
        ADInfoGetUtils.GAMEID = null;
        ADInfoGetUtils.Report("main1", "sub2", info, true);
        assertNothingSent();

        ADInfoGetUtils.GAMEID = "game7";
        ADInfoGetUtils.USERID = null;
        ADInfoGetUtils.Report("main1", "sub2", info, true);
        assertNothingSent();

        ADInfoGetUtils.USERID = "user9";
        // A null CSJ package name leaves the packagename key out entirely, and Report then refuses
        // to send.
        JSONObject noPackage = ADInfoGetUtils.GetAdInfo_CSJ(new TTRewardVideoAd("Play now", "Csj Game", null, "Csj Co", ""));
        assertFalse(noPackage.has("packagename"));
        ADInfoGetUtils.Report("main1", "sub2", noPackage, true);
        assertNothingSent();
    }
}
