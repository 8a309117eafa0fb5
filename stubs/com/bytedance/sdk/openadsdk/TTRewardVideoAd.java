/*
 * Holds only the ad's details in nested private fields, without the SDK ad's methods for showing
 * it.
 */
package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the reward video ad of the CSJ ad SDK, build open_ad_sdk_3.3.0.1, which no registry
 * here serves. It is one loaded ad, made from the details that the ad service would have delivered,
 * holding them in just the private fields that ADInfoGetUtils.GetAdInfo_CSJ reads.
 */
public class TTRewardVideoAd {
    private final Material b;

    public TTRewardVideoAd(String description, String appName, String packageName, String companyName, String iconUrl) {
        b = new Material(description, new AppInfo(appName, packageName, companyName), new Icon(iconUrl));
    }

    private static class Material {
        private final String l;
        private final AppInfo p;
        private final Icon c;

        Material(String l, AppInfo p, Icon c) {
            this.l = l;
            this.p = p;
            this.c = c;
        }
    }

    private static class AppInfo {
        private final String b;
        private final String c;
        private final String g;

        AppInfo(String b, String c, String g) {
            this.b = b;
            this.c = c;
            this.g = g;
        }
    }

    private static class Icon {
        private final String a;

        Icon(String a) {
            this.a = a;
        }
    }
}
