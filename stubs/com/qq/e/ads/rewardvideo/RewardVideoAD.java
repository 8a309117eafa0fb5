/*
 * Holds only the ad's JSON, lacking the SDK ad's load and show methods.
 */
package com.qq.e.ads.rewardvideo;

/**
 * Stand-in for the reward video ad of the GDT ad SDK, build 4.294.1164, which no registry here
 * serves. It is one loaded ad, made from the ad's JSON string as the ad server sends it, holding it
 * in just the private fields that ADInfoGetUtils.GetAdInfo_GDT reads.
 */
public class RewardVideoAD {
    private final ApiWrapper c;

    public RewardVideoAD(String adJson) {
        c = new ApiWrapper(new AdData(new String[]{adJson}));
    }

    private static class ApiWrapper {
        private final AdData a;

        ApiWrapper(AdData a) {
            this.a = a;
        }
    }

    private static class AdData {
        private final Object h;

        AdData(Object h) {
            this.h = h;
        }
    }
}
