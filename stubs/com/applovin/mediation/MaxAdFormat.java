// Stand-in for the AppLovin MAX SDK's ad view formats, with the size of each format's ad in dp.
package com.applovin.mediation;

import com.applovin.sdk.AppLovinSdkUtils;

/**
 * Two formats only; the SDK has more.
 */
public enum MaxAdFormat {
    BANNER(320, 50),
    MREC(300, 250);

    private final int width;
    private final int height;

    MaxAdFormat(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public AppLovinSdkUtils.Size getSize() {
        return new AppLovinSdkUtils.Size(width, height);
    }
}
