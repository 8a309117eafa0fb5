/*
 * Checks ADInfoGetUtils' three extractors by building each SDK's reward video ad from known values
 * and comparing the returned JSON key by key. Beyond the plain mapping, the tests pin down how GDT
 * chooses between top-level, endcard_info and ext values, the fallbacks for empty or null KS and
 * CSJ fields, and which inputs give null instead of an object.
 */
package demo.adchannel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ADInfoGetUtilsTest {

    /**
     * getString throws when a key is absent, so a missing key fails the test instead of being
     * compared as null.
     */
    private static void assertInfo(JSONObject info, String packagename, String desc, String appname, String platform, String appicon) throws Exception {
        assertEquals(packagename, info.getString("packagename"));
        assertEquals(desc, info.getString("desc"));
        assertEquals(appname, info.getString("appname"));
        assertEquals(platform, info.getString("platform"));
        assertEquals(appicon, info.getString("appicon"));
    }

    /**
     * The top-level values are fixed at desc 'd', txt 't' and corporate_logo 'logo', so
     * gdtPrecedence can tell from each result which of the three sources supplied it.
     */
    private static JSONObject gdt(String endcardInfo, String ext) {
        return ADInfoGetUtils.GetAdInfo_GDT(new RewardVideoAD("{'desc':'d','txt':'t','corporate_logo':'logo','endcard_info':"
                + endcardInfo + ",'ext':" + ext + "}"));
    }

    @Test
    public void readsCsjAd() throws Exception {
        // Arguments run description, app name, package name, company name, icon url; the company
        // name is not among the asserted keys.
        JSONObject info = ADInfoGetUtils.GetAdInfo_CSJ(new TTRewardVideoAd("Play now", "Csj Game", "com.csj.game", "Csj Co", "http://icon/csj.png"));
        assertInfo(info, "com.csj.game", "Play now", "Csj Game", "CSJ", "http://icon/csj.png");
    }

    @Test
    public void readsGdtAd() throws Exception {
        // For GDT, txt becomes appname, corporate_logo becomes appicon, and the package name comes
        // from ext.
        JSONObject info = ADInfoGetUtils.GetAdInfo_GDT(new RewardVideoAD(
                "{\"desc\":\"Win big\",\"txt\":\"Gdt Game\",\"corporate_logo\":\"http://icon/gdt.png\",\"endcard_info\":{},\"ext\":{\"packagename\":\"com.gdt.game\"}}"));
        assertInfo(info, "com.gdt.game", "Win big", "Gdt Game", "GDT", "http://icon/gdt.png");
    }

    @Test
    public void readsKsAd() throws Exception {
        // The KS argument order differs from CSJ's: description, package name, app name, icon url,
        // product name.
        JSONObject info = ADInfoGetUtils.GetAdInfo_KS(new KsRewardVideoAd("Fun", "com.ks.game", "Ks Game", "http://icon/ks.png", "Ks Product"));
        assertInfo(info, "com.ks.game", "Fun", "Ks Game", "KS", "http://icon/ks.png");
    }

    @Test
    public void csjIconStaysEmptyWithoutOne() throws Exception {
        JSONObject info = ADInfoGetUtils.GetAdInfo_CSJ(new TTRewardVideoAd("Play now", "Csj Game", "com.csj.game", "Csj Co", null));
        // A null CSJ icon gives an empty string, whereas a null KS icon drops the key altogether,
        // as ksFallsBackToProductNameAndOmitsNullIcon shows.
        assertEquals("", info.getString("appicon"));
    }

    @Test
    public void gdtPrecedence() throws Exception {
        // non-empty endcard_info values replace the top-level ones; no ext key leaves packagename ""
        assertInfo(gdt("{'appname':'E','desc':'ED','img2':'EI'}", "{}"), "", "ED", "E", "GDT", "EI");
        // a non-empty ext appname wins over both; pkg_name stands in for an empty packagename
        assertInfo(gdt("{'appname':'E'}", "{'appname':'X','packagename':'','pkg_name':'com.p'}"), "com.p", "d", "X", "GDT", "logo");
        // empty strings never replace a value, and pkg_name never replaces a packagename
        assertInfo(gdt("{'appname':'','desc':'','img2':''}", "{'appname':'','packagename':'com.g','pkg_name':'com.p'}"), "com.g", "d", "t", "GDT", "logo");
    }

    @Test
    public void gdtReturnsNullForMissingKeyOrEmptyFirstElement() {
        // Only corporate_logo is missing here, yet the whole result is null rather than an object
        // without appicon.
        assertNull(ADInfoGetUtils.GetAdInfo_GDT(new RewardVideoAD("{'desc':'d','txt':'t','endcard_info':{},'ext':{}}")));
        // The ad keeps its JSON as the single element of a string array, so this makes that first
        // element empty.
        assertNull(ADInfoGetUtils.GetAdInfo_GDT(new RewardVideoAD("")));
    }

    @Test
    public void ksFallsBackToProductNameAndOmitsNullIcon() throws Exception {
        // The empty app name falls back to the product name, while the null icon leaves no appicon
        // key at all.
        JSONObject info = ADInfoGetUtils.GetAdInfo_KS(new KsRewardVideoAd("Fun", "com.ks.game", "", null, "Ks Product"));
        assertEquals("Ks Product", info.getString("appname"));
        assertFalse(info.has("appicon"));
    }

    @Test
    public void nullAdGivesNull() {
        // None of the extractors throws on a null ad.
        assertNull(ADInfoGetUtils.GetAdInfo_CSJ(null));
        assertNull(ADInfoGetUtils.GetAdInfo_GDT(null));
        assertNull(ADInfoGetUtils.GetAdInfo_KS(null));
    }
}
