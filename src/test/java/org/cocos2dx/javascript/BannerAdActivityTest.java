package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.applovin.mediation.ads.MaxAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BannerAdActivityTest {

    private static final String LOADED = "AdsShared.getInstance().onAdLoaded(\"banner\")";

    private static int loads() {
        return Collections.frequency(TestHost.scripts(), LOADED);
    }

    private static void waitForRefresh() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MaxAdView.REFRESH_MILLIS));
    }

    @Test
    public void bannerLoadsAtTheBottomAndRefreshesOnlyWhileShown() {
        AppActivity activity = TestHost.launch().get();
        MaxAdView adView = ReflectionHelpers.getField(activity.bannerAd, "adView");
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adView.getLayoutParams();

        assertSame(activity.findViewById(android.R.id.content), ((View) adView.getParent()).getParent());
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(1, loads());
        assertEquals(View.INVISIBLE, adView.getVisibility());

        activity.bannerAd.show();
        TestHost.idle();
        assertEquals(View.VISIBLE, adView.getVisibility());
        waitForRefresh();
        assertEquals(2, loads());
        assertEquals(1, Collections.frequency(TestHost.scripts(), "AdsShared.getInstance().onAdDisplayed(\"banner\")"));

        activity.bannerAd.hide();
        TestHost.idle();
        assertEquals(View.INVISIBLE, adView.getVisibility());
        waitForRefresh();
        assertEquals(2, loads());
    }

    @Test
    public void loadBeforeTheSdkIsReadyIsSkippedUntilShow() {
        AppActivity activity = TestHost.launch().get();
        BannerAdActivity banner = new BannerAdActivity();
        RelativeLayout layout = new RelativeLayout(activity);
        activity.isSDKAdsInited = false;
        banner.create(activity, layout);
        banner.loadAd();
        TestHost.idle();
        assertEquals(1, loads());

        activity.isSDKAdsInited = true;
        banner.show();
        TestHost.idle();
        assertEquals(2, loads());

        // The script side may call loadAd again; the banner stays attached once.
        banner.loadAd();
        TestHost.idle();
        assertEquals(1, layout.getChildCount());
    }
}
