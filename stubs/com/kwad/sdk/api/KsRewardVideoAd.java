/*
 * Holds only the ad's base details in nested private fields, with none of the SDK ad's methods for
 * showing it.
 */
package com.kwad.sdk.api;

/**
 * Stand-in for the reward video ad of the KS ad SDK, build kssdk-ad-3.3.5, which no registry here
 * serves. It is one loaded ad, made from the details that the ad service would have delivered,
 * holding them in just the private fields that ADInfoGetUtils.GetAdInfo_KS reads.
 */
public class KsRewardVideoAd {
    private final AdImpl b;

    public KsRewardVideoAd(String adDescription, String appPackageName, String appName, String appIconUrl, String productName) {
        b = new AdImpl(new AdBaseInfo(adDescription, appPackageName, appName, appIconUrl, productName));
    }

    private static class AdImpl {
        private final AdBaseInfo adBaseInfo;

        AdImpl(AdBaseInfo adBaseInfo) {
            this.adBaseInfo = adBaseInfo;
        }
    }

    private static class AdBaseInfo {
        private final String adDescription;
        private final String appPackageName;
        private final String appName;
        private final String appIconUrl;
        private final String productName;

        AdBaseInfo(String adDescription, String appPackageName, String appName, String appIconUrl, String productName) {
            this.adDescription = adDescription;
            this.appPackageName = appPackageName;
            this.appName = appName;
            this.appIconUrl = appIconUrl;
            this.productName = productName;
        }
    }
}
