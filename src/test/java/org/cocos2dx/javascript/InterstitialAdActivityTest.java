package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdActivityTest {

    private static int count(String message) {
        return Collections.frequency(TestHost.scripts(), message) + Collections.frequency(TestHost.logs("AppActivity"), message);
    }

    @Test
    public void readyAdIsShownAndReloadedAfterClose() {
        AppActivity activity = TestHost.launch().get();
        MaxInterstitialAd ad = ReflectionHelpers.getField(activity.interstitialAd, "interstitialAd");

        activity.interstitialAd.show();
        TestHost.idle();
        assertEquals(1, count("af_inters_ad_eligible"));
        assertEquals(1, count("af_inters_api_called"));
        assertEquals(1, count("AdsShared.getInstance().onAdDisplayed(\"interstitial\")"));

        activity.interstitialAd.show();
        assertEquals(2, count("af_inters_ad_eligible"));
        assertEquals(1, count("af_inters_api_called"));

        ad.payRevenue(0.5);
        assertEquals(1, count("ad_revenue YOUR_INTERSTITIAL_AD_UNIT_ID 0.5"));

        ad.close();
        TestHost.idle();
        assertEquals(1, count("AdsShared.getInstance().onAdHidden(\"interstitial\")"));
        assertEquals(2, count("AdsShared.getInstance().onAdLoaded(\"interstitial\")"));
    }

    @Test
    public void failedLoadsAreRetriedWithDoublingDelay() {
        AppActivity activity = TestHost.launch().get();
        MaxInterstitialAd ad = ReflectionHelpers.getField(activity.interstitialAd, "interstitialAd");
        String failed = "AdsShared.getInstance().onAdLoadFailed(\"interstitial\")";
        activity.interstitialAd.show();
        ad.setLoadError(new MaxError("no fill"));
        ad.close();
        TestHost.idle();
        assertEquals(1, count(failed));

        long[] retryDelays = {2000, 4000};
        for (int i = 0; i < retryDelays.length; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(retryDelays[i] - 1));
            assertEquals(i + 1, count(failed));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            assertEquals(i + 2, count(failed));
        }
    }
}
