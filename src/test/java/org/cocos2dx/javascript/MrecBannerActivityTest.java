package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.mediation.ads.MaxAdView;
import com.facebook.shimmer.ShimmerFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MrecBannerActivityTest {

    @Test
    public void shownCentredWithShimmerUntilDisplayedThenHidden() {
        AppActivity activity = TestHost.launch().get();
        activity.mrecBannerAd.show();
        TestHost.idle();

        FrameLayout container = ReflectionHelpers.getField(activity.mrecBannerAd, "bannerContainer");
        ShimmerFrameLayout shimmer = (ShimmerFrameLayout) container.getChildAt(0);
        TextView loadingText = (TextView) container.getChildAt(1);
        MaxAdView adView = (MaxAdView) container.getChildAt(2);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        int screenWidth = activity.getWindowManager().getCurrentWindowMetrics().getBounds().width();
        assertTrue(Math.abs(2 * params.leftMargin + params.width - screenWidth) <= 1);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(shimmer.isShown() && shimmer.isShimmerVisible());
        assertTrue(loadingText.isShown());
        assertTrue(adView.isShown());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MaxAdView.REFRESH_MILLIS));
        assertFalse(shimmer.isShimmerVisible());

        activity.mrecBannerAd.hide();
        TestHost.idle();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(View.GONE, adView.getVisibility());
    }
}
