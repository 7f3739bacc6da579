package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppOpenAdManagerTest {

    private static int shown() {
        return Collections.frequency(TestHost.logs("AppOpenAdManager"), "Ad showed fullscreen content.");
    }

    private static int scripts(String event) {
        return Collections.frequency(TestHost.scripts(), "AdsShared.getInstance()." + event + "(\"AppOpenAd\")");
    }

    private static AppOpenAd heldAd(AppActivity activity) {
        return ReflectionHelpers.getField(activity.appOpenAdManager, "appOpenAd");
    }

    @Test
    public void adShownAtLaunchAndANewOneAfterClose() {
        AppActivity activity = TestHost.launch().get();
        assertEquals(1, shown());

        heldAd(activity).dismiss();
        assertEquals(1, scripts("onAdHidden"));
        activity.appOpenAdManager.loadAd();
        TestHost.idle();
        assertEquals(2, shown());
    }

    @Test
    public void paidEventLogsRevenueInCurrencyUnits() {
        AppActivity activity = TestHost.launch().get();
        heldAd(activity).payEvent(new AdValue(1, "USD", 2500));
        assertEquals(Collections.singletonList("af_app_open_ad_revenue ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX 0.0025"),
                TestHost.logs("AppActivity"));
    }

    @Test
    public void failedLoadIsReportedAndRetriedOneLoadAtATime() {
        AppActivity activity = TestHost.launch().get();
        heldAd(activity).dismiss();
        AppOpenAd.failNextLoad(new LoadAdError("no fill"));
        activity.appOpenAdManager.loadAd();
        TestHost.idle();
        assertEquals(1, scripts("onAdLoadFailed"));

        activity.appOpenAdManager.loadAd();
        activity.appOpenAdManager.loadAd();
        TestHost.idle();
        assertEquals(2, Collections.frequency(TestHost.logs("AppOpenAdManager"), "Ad was loaded."));
        assertEquals(2, shown());
    }

    @Test
    public void adLoadedWhileShowIsRefusedWaitsForShowAdTrue() {
        AppActivity activity = TestHost.launch().get();
        heldAd(activity).dismiss();
        activity.appOpenAdManager.loadAd();
        activity.appOpenAdManager.showAd(false);
        TestHost.idle();
        assertEquals(1, shown());
        assertEquals(1, scripts("onAdLoadFailed"));

        activity.appOpenAdManager.showAd(true);
        assertEquals(2, shown());
    }

    @Test
    public void failedShowAndClickAreReported() {
        AppActivity activity = TestHost.launch().get();
        AppOpenAd ad = heldAd(activity);
        ad.click();
        ad.failShow(new AdError("internal error"));
        assertEquals(1, scripts("onAdClicked"));
        assertEquals(1, scripts("onAdDisplayFailed"));
    }
}
