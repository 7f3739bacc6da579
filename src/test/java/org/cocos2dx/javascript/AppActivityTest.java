package org.cocos2dx.javascript;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start: the host launches AppActivity, which creates and joins every part. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void launchJoinsThePartsAndTracksTheForeground() {
        ActivityController<AppActivity> controller = TestHost.launch();
        AppActivity activity = controller.get();

        assertTrue(AppActivity.isRunning);
        assertTrue(activity.isSDKAdsInited);
        ViewGroup layout = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewGroup content = (ViewGroup) layout.getChildAt(0);
        boolean bannerAttached = false;
        for (int i = 0; i < content.getChildCount(); i++) {
            bannerAttached |= content.getChildAt(i) instanceof MaxAdView;
        }
        assertTrue(bannerAttached);
        assertTrue(TestHost.scripts().contains("AdsShared.getInstance().onAdLoaded(\"banner\")"));
        assertTrue(TestHost.scripts().contains("AdsShared.getInstance().onAdLoaded(\"interstitial\")"));

        controller.pause();
        assertFalse(AppActivity.isRunning);
    }
}
