/*
 * Pulls the advertised app's package name, description, app name and icon URL out of reward-video
 * ad objects from three ad SDKs, then reports them with the game and user IDs over HTTP. The
 * public GetAdInfo_* methods choose a version-specific extractor from a version string held in
 * this class. Each extractor walks a chain of private fields (or, for GDT 4.294.1164, a JSON
 * string) and packs the results through createPkgInfo. The returned JSONObject is meant to be
 * passed to Report, which needs GAMEID and USERID assigned first.
 */
package demo.adchannel.utils;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Array;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ADInfoGetUtils {

    /**
     * Caller-owned identifiers sent with every report; Report logs an error and sends nothing
     * while either one is still null.
     */
    public static String GAMEID;
    public static String USERID;
    private static String TAG = "ADInfoGetUtils";

    /**
     * These strings pick the extractor in the GetAdInfo_* dispatchers and nothing in this class
     * reassigns them, so as written CSJ goes to GetAdInfo_CSJ_3300, GDT to GetAdInfo_GDT_42941164
     * and KS to GetAdInfo_KS_330.
     */
    private static String CSJ_SDK_VERSION = "open_ad_sdk_3.3.0.1";
    private static String GDT_SDK_VERSION = "GDTSDK.unionNoPlugin.4.294.1164";
    private static String KS_SDK_VERSION = "kssdk-ad-3.3.5-publishRelease";

    private static final String BaseUrl = "https://reports.example/record"; // 上报所用的基础URL


    /**
     * With Android's org.json, put with a null value removes the key, so a null packagename read
     * from the SDK leaves no "packagename" key and Report later refuses the object.
     */
    private static JSONObject createPkgInfo(String platform, String packagename, String description, String appname, String appicon) throws JSONException {
        JSONObject mJsonObj = new JSONObject();
        mJsonObj.put("packagename", packagename);
        mJsonObj.put("desc", description);
        mJsonObj.put("appname", appname);
        mJsonObj.put("platform", platform);
        mJsonObj.put("appicon", appicon);
        return mJsonObj;
    }

    /**
     * Three of the four recognised version strings share the 3300 field layout; an unrecognised
     * version returns null, the same result as a failed extraction, so callers cannot tell the two
     * apart.
     */
    public static JSONObject GetAdInfo_CSJ(TTRewardVideoAd ad){
        if(CSJ_SDK_VERSION.equals("open_ad_sdk_3.3.0.0")){
            return GetAdInfo_CSJ_3300(ad);
        }
        else if(CSJ_SDK_VERSION.equals("open_ad_sdk_3.2.5.1")) {
            return GetAdInfo_CSJ_3251(ad);
        }
        else if(CSJ_SDK_VERSION.equals("open_ad_sdk_3.3.0.1")) {
            return GetAdInfo_CSJ_3300(ad);
        }
        else if(CSJ_SDK_VERSION.equals("open_ad_sdk_3.4.0.2")) {
            return GetAdInfo_CSJ_3300(ad);
        }
        return null;
    }

    /**
     * Each recognised GDT version has its own extractor because the field names and data shape
     * differ between them; any other version string yields null.
     */
    public static JSONObject GetAdInfo_GDT(RewardVideoAD ad){
        if(GDT_SDK_VERSION.equals("GDTSDK.unionNoPlugin.4.270.1140")){
            return GetAdInfo_GDT_42701140(ad);
        }
        else if(GDT_SDK_VERSION.equals("GDTSDK.unionNoPlugin.4.251.1121")){
            return GetAdInfo_GDT_42511121(ad);
        }
        else if(GDT_SDK_VERSION.equals("GDTSDK.unionNoPlugin.4.294.1164")){
            return GetAdInfo_GDT_42941164(ad);
        }
        return null;
    }

    /**
     * All four KS version strings listed here are handled by the same field layout in
     * GetAdInfo_KS_330.
     */
    public static JSONObject GetAdInfo_KS(KsRewardVideoAd ad){
        if(KS_SDK_VERSION.equals("kssdk-ad-3.3.3.2-publishRelease") ||
                KS_SDK_VERSION.equals("ks_adsdk-ad-3.3.0-publishRelease") ||
                KS_SDK_VERSION.equals("kssdk-ad-3.3.5-publishRelease") ||
                KS_SDK_VERSION.equals("kssdk-ad-3.3.5.3")) {
            return GetAdInfo_KS_330(ad);
        }
        return null;
    }

    /**
     * Follows ad → field "b" → field "V", returning null as soon as a link is missing; the
     * description comes from the outer object's "k". companyName is read and logged but not placed
     * in the result, and any reflection or JSON exception is printed and turns into null.
     */
    private static JSONObject GetAdInfo_CSJ_3251(TTRewardVideoAd ad){
        if(ad == null){
            return null;
        }
        try {
            Object tt_fullscreen_video_ad = ReflectionUtils.getPrivateField(ad, "b");
            if(tt_fullscreen_video_ad == null){
                return null;
            }
            Object appInfo = ReflectionUtils.getPrivateField(tt_fullscreen_video_ad, "V");
            if(appInfo == null){
                return null;
            }

            String appName = null;
            String packageName = null;
            String companyName = null;
            String description = null;

            description = (String)ReflectionUtils.getPrivateField(tt_fullscreen_video_ad, "k");

            companyName = (String)ReflectionUtils.getPrivateField(appInfo, "b");
            packageName = (String)ReflectionUtils.getPrivateField(appInfo, "e");
            appName = (String)ReflectionUtils.getPrivateField(appInfo, "f");
            if( appName == null || appName.equals("")){ //应用名为空时依次改从字段l、r获取
                appName = (String)ReflectionUtils.getPrivateField(tt_fullscreen_video_ad, "l");
            }
            if( appName == null || appName.equals("")){
                appName = (String)ReflectionUtils.getPrivateField(tt_fullscreen_video_ad, "r");
            }

            Log.i(TAG,"type = "+ADChannelDef.CSJ+" desc = "+description+" packagename:"+packageName+" appname:"+appName+" companyname:"+companyName);
            return createPkgInfo(ADChannelDef.CSJ, packageName, description, appName, "");

        } catch (NoSuchFieldException exception) {
            exception.printStackTrace();
        } catch (IllegalAccessException exception) {
            exception.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same chain as the 3251 extractor but through field "p", with the description in "l" and the
     * app fields in "g", "c" and "b"; a missing app-info object aborts the whole extraction.
     */
    private static JSONObject GetAdInfo_CSJ_3300(TTRewardVideoAd ad){
        if(ad == null){
            return null;
        }
        try {
            Object tt_fullscreen_video_ad = ReflectionUtils.getPrivateField(ad, "b");
            if(tt_fullscreen_video_ad == null){
                return null;
            }
            Object appInfo = ReflectionUtils.getPrivateField(tt_fullscreen_video_ad, "p");
            if(appInfo == null){
                return null;
            }
            // The icon holder is optional: when it or its "a" field is null or empty, iconUrl
            // stays "" instead of aborting.
            Object iconInfo = ReflectionUtils.getPrivateField(tt_fullscreen_video_ad, "c");


            String appName = null;
            String packageName = null;
            String companyName = null;
            String description = null;
            String iconUrl = "";

            if(iconInfo != null){
                String mainIcon = (String)ReflectionUtils.getPrivateField(iconInfo, "a");
                if(mainIcon != null && !"".equals(mainIcon)){
                    iconUrl = mainIcon;
                }
            }


            description = (String)ReflectionUtils.getPrivateField(tt_fullscreen_video_ad, "l");


            companyName = (String)ReflectionUtils.getPrivateField(appInfo, "g");
            packageName = (String)ReflectionUtils.getPrivateField(appInfo, "c");
            appName = (String)ReflectionUtils.getPrivateField(appInfo, "b");

            Log.i(TAG,"type = "+ADChannelDef.CSJ+" desc = "+description+" packagename:"+packageName+" appname:"+appName+" companyname:"+companyName);
            return createPkgInfo(ADChannelDef.CSJ, packageName, description, appName, iconUrl);

        } catch (NoSuchFieldException exception) {
            exception.printStackTrace();
        } catch (IllegalAccessException exception) {
            exception.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }




    /**
     * Walks ad → "c" → "a" → "u" to reach the ad data object, returning null at the first missing
     * link.
     */
    private static JSONObject GetAdInfo_GDT_42511121(RewardVideoAD ad){
        if(ad == null){
            return null;
        }

        try {
            Object mADApiWrapper = ReflectionUtils.getPrivateField(ad, "c");
            if(mADApiWrapper == null){
                return null;
            }
            Object mIRewardVideoADData = ReflectionUtils.getPrivateField(mADApiWrapper, "a");
            if(mIRewardVideoADData == null){
                return null;
            }
            Object mADData = ReflectionUtils.getPrivateField(mIRewardVideoADData, "u");
            if(mADData == null){
                return null;
            }
            Class tempClass = mADData.getClass();
            if(tempClass == null){
                return null;
            }
            // The package-info and description fields are looked up on the superclass, so the
            // three-argument getPrivateField is handed that class while still reading values from
            // mADData.
            tempClass = tempClass.getSuperclass();
            if(tempClass == null){
                return null;
            }

            Object mADPkgInfo = ReflectionUtils.getPrivateField(mADData, tempClass, "r");
            if(mADPkgInfo == null){
                return null;
            }

            String description = (String)ReflectionUtils.getPrivateField(mADData, tempClass, "b");

            String packagename = (String)ReflectionUtils.getPrivateField(mADPkgInfo, "a");
            String appname = (String)ReflectionUtils.getPrivateField(mADPkgInfo, "h");

            Log.i(TAG,"type = "+ADChannelDef.GDT+" desc = "+description+" packagename:"+packagename+" appname:"+appname);
            return createPkgInfo(ADChannelDef.GDT, packagename, description, appname, "");

        } catch (NoSuchFieldException exception) {
            exception.printStackTrace();
        } catch (IllegalAccessException exception) {
            exception.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * In this version the ad data at field "h" must be an array whose first element is a JSON
     * string; the method parses that string and never touches the SDK's package-info objects.
     */
    private static JSONObject GetAdInfo_GDT_42941164(RewardVideoAD ad){
        if(ad == null){
            return null;
        }

        try {
            Object mADApiWrapper = ReflectionUtils.getPrivateField(ad, "c");
            if(mADApiWrapper == null){
                return null;
            }
            Object mIRewardVideoADData = ReflectionUtils.getPrivateField(mADApiWrapper, "a");
            if(mIRewardVideoADData == null){
                return null;
            }
            Object mADData = ReflectionUtils.getPrivateField(mIRewardVideoADData, "h");
            if(mADData == null){
                return null;
            }
            Class tempClass = mADData.getClass();
            if(!tempClass.isArray()){
                return null;
            }

            // An empty array or an empty first element means there is no ad JSON to parse, so the
            // method returns null.
            int length = Array.getLength(mADData);
            if(length < 1){
                return null;
            }
            Object adJson = Array.get(mADData,0);
            if(adJson == null || adJson.equals("")){
                return null;
            }


            // getString throws JSONException when "desc", "txt" or "corporate_logo" is missing,
            // which ends in the catch below and a null result.
            JSONObject jsonObject = new JSONObject((String)adJson);
            String description = jsonObject.getString("desc");
            String appname = jsonObject.getString("txt");
            String iconUrl = jsonObject.getString("corporate_logo");

            // getJSONObject throws when "endcard_info" is absent or not an object, so an ad JSON
            // without it also ends in the catch and returns null.
            JSONObject endcard_info = jsonObject.getJSONObject("endcard_info");
            if(endcard_info != null){
                String app_name = null;
                if(endcard_info.has("appname")){
                    app_name = endcard_info.getString("appname");
                }
                String app_desc = null;
                if(endcard_info.has("desc")){
                    app_desc = endcard_info.getString("desc");
                }
                String app_iconurl = null;
                if(endcard_info.has("img2")){
                    app_iconurl = endcard_info.getString("img2");
                }
                // End-card values override the top-level ones only when present and non-empty,
                // e.g. txt "Play now" with endcard appname "Foo" gives appname "Foo", while an
                // empty endcard appname keeps "Play now".
                if(app_name != null && !"".equals(app_name)){
                    appname = app_name;
                }
                if(app_desc != null && !"".equals(app_desc)){
                    description = app_desc;
                }
                if(app_iconurl != null && !"".equals(app_iconurl)){
                    iconUrl = app_iconurl;
                }
            }

            String packagename = "";
            // As with endcard_info, a missing "ext" object throws into the catch; when present,
            // its appname overrides any earlier value only if non-empty.
            JSONObject ext = jsonObject.getJSONObject("ext");
            if(ext != null){
                String appName = null;
                String packageName = null;
                String pkgName = null;
                if(ext.has("appname")){
                    appName = ext.getString("appname");
                }
                if(ext.has("packagename")){
                    packageName = ext.getString("packagename");
                }
                if(ext.has("pkg_name")){
                    pkgName = ext.getString("pkg_name");
                }
                if(appName != null && !"".equals(appName)){
                    appname = appName;
                }
                // Normalising null to "" lets the next test treat a missing and an empty
                // packagename alike; e.g. packagename "" with pkg_name "com.a.b" yields "com.a.b",
                // and both missing yields "".
                if(packageName == null || "".equals(packageName)){
                    packageName = "";
                }
                // packagename为空时改用pkg_name
                if("".equals(packageName) && pkgName != null && !"".equals(pkgName)){
                    packageName = pkgName;
                }
                packagename = packageName;
            }

            Log.i(TAG,"type = "+ADChannelDef.GDT+" desc = "+description+" packagename:"+packagename+" appname:"+appname);
            return createPkgInfo(ADChannelDef.GDT, packagename, description, appname, iconUrl);

        } catch (NoSuchFieldException exception) {
            exception.printStackTrace();
        } catch (IllegalAccessException exception) {
            exception.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Identical walk to the 4.251.1121 extractor; only the superclass field names differ ("q" for
     * package info, "c" for description).
     */
    private static JSONObject GetAdInfo_GDT_42701140(RewardVideoAD ad){
        if(ad == null){
            return null;
        }

        try {
            Object mADApiWrapper = ReflectionUtils.getPrivateField(ad, "c");
            if(mADApiWrapper == null){
                return null;
            }
            Object mIRewardVideoADData = ReflectionUtils.getPrivateField(mADApiWrapper, "a");
            if(mIRewardVideoADData == null){
                return null;
            }
            Object mADData = ReflectionUtils.getPrivateField(mIRewardVideoADData, "u");
            if(mADData == null){
                return null;
            }
            Class tempClass = mADData.getClass();
            if(tempClass == null){
                return null;
            }
            tempClass = tempClass.getSuperclass();
            if(tempClass == null){
                return null;
            }

            Object mADPkgInfo = ReflectionUtils.getPrivateField(mADData, tempClass, "q");
            if(mADPkgInfo == null){
                return null;
            }

            String description = (String)ReflectionUtils.getPrivateField(mADData, tempClass, "c");

            String packagename = (String)ReflectionUtils.getPrivateField(mADPkgInfo, "a");
            String appname = (String)ReflectionUtils.getPrivateField(mADPkgInfo, "h");

            Log.i(TAG,"type = "+ADChannelDef.GDT+" desc = "+description+" packagename:"+packagename+" appname:"+appname);
            return createPkgInfo(ADChannelDef.GDT, packagename, description, appname, "");

        } catch (NoSuchFieldException exception) {
            exception.printStackTrace();
        } catch (IllegalAccessException exception) {
            exception.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads every value from a single object reached through ad → "b" → "adBaseInfo", returning
     * null when either link is missing.
     */
    private static JSONObject GetAdInfo_KS_330(KsRewardVideoAd ad){
        if(ad == null){
            return null;
        }

        try {
            Object ksRewardAdImpl = ReflectionUtils.getPrivateField(ad, "b");
            if(ksRewardAdImpl == null){
                return null;
            }

            Object adBaseInfo = ReflectionUtils.getPrivateField(ksRewardAdImpl, "adBaseInfo");
            if(adBaseInfo == null){
                return null;
            }
            String description = (String)ReflectionUtils.getPrivateField(adBaseInfo, "adDescription");
            String packagename = (String)ReflectionUtils.getPrivateField(adBaseInfo, "appPackageName");
            String appname = (String)ReflectionUtils.getPrivateField(adBaseInfo, "appName");
            // If appIconUrl is null, createPkgInfo drops the "appicon" key; Report never reads
            // that key.
            String iconUrl = (String)ReflectionUtils.getPrivateField(adBaseInfo, "appIconUrl");
            if( appname == null || appname.equals("")){ //应用名为空时改用productName
                appname = (String)ReflectionUtils.getPrivateField(adBaseInfo, "productName");
            }

            Log.i(TAG,"type = "+ADChannelDef.KS+" desc = "+description+" packagename:"+packagename+" appname:"+appname);
            return createPkgInfo(ADChannelDef.KS, packagename, description, appname, iconUrl);
        } catch (NoSuchFieldException exception) {
            exception.printStackTrace();
        } catch (IllegalAccessException exception) {
            exception.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * params拼接说明
     * gameid=&userid=&platform=&appname=&mainid=&subid=&packagename=&desc=&companyname=&isclickad=
     * gameid 取自 ADInfoGetUtils.GAMEID （上报前须先赋值)
     * userid 取自 ADInfoGetUtils.USERID （上报前须先赋值, 即用户ID）
     * platform 广告平台
     * appname 应用名称
     * mainid 上报模块主ID
     * subid  上报子ID
     * packagename 包名
     * desc  简短广告描述
     * isclickad 是否点击广告
     * @param mainid  上报的模块主ID
     * @param subid   上报的子ID
     * @param mAdInfoJson 广告应用信息
     * @param isClickad 是否点击广告
     */
    public static void Report(String mainid, String subid, JSONObject mAdInfoJson, boolean isClickad) {
        if(GAMEID == null || USERID == null) {
            Log.e(TAG,"请先赋值变量后再上报");
            return;
        }
        // Only a missing or JSON-null packagename is rejected; an empty-string packagename, such
        // as the GDT 4.294.1164 extractor produces when ext has neither name, is still sent.
        if(mAdInfoJson == null || !mAdInfoJson.has("packagename") || mAdInfoJson.isNull("packagename")) {
            Log.e(TAG,"应用信息不全,无法提交");
            return;
        }
        try {
            // Sends a GET to BaseUrl with every value as a query parameter; optional keys fall
            // back to "", companyname is always sent empty, and isClickad becomes "1" or "0".
            // execute takes a callback, so the result arrives through the callback rather than as
            // a return value.
            OkHttpUtils.get().url(BaseUrl)
                    .addParams("gameid",GAMEID)
                    .addParams("userid",USERID)
                    .addParams("platform",mAdInfoJson.has("platform")?mAdInfoJson.getString("platform"):"")
                    .addParams("appname",mAdInfoJson.has("appname")?mAdInfoJson.getString("appname"):"")
                    .addParams("mainid",mainid)
                    .addParams("subid",subid)
                    .addParams("packagename",mAdInfoJson.has("packagename")?mAdInfoJson.getString("packagename"):"")
                    .addParams("desc",mAdInfoJson.has("desc")?mAdInfoJson.getString("desc"):"")
                    .addParams("companyname","")
                    .addParams("isclickad",isClickad?"1":"0")
                    .build()
                    .execute(new StringCallback(){
                        // Failures are only logged; nothing is retried or reported back to the
                        // caller.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.d(TAG,"上报失败:"+e.getMessage());
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            Log.d(TAG,"上报成功");
                        }
                    });
        } catch (JSONException e) {
           e.printStackTrace();
        }
    }
}
