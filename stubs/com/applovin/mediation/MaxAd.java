// Stand-in for the AppLovin MAX SDK's ad (its ad network can't be reached here): a blank ad of a
// size (none for a full-screen ad), with the revenue that a paid event reports.
package com.applovin.mediation;

import com.applovin.sdk.AppLovinSdkUtils;

/**
 * A class you can construct here; in the MAX SDK, MaxAd is an interface.
 */
public class MaxAd {

    private final String adUnitId;
    private final AppLovinSdkUtils.Size size;
    private final double revenue;

    public MaxAd(String adUnitId, AppLovinSdkUtils.Size size, double revenue) {
        this.adUnitId = adUnitId;
        this.size = size;
        this.revenue = revenue;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public double getRevenue() {
        return revenue;
    }

    public AppLovinSdkUtils.Size getSize() {
        return size;
    }
}
