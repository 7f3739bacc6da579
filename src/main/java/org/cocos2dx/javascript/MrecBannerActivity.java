/*
 * Shows one MREC ad view of 300 by 250 dp. The view is centred horizontally in the game layout and
 * sits over a grey placeholder with a shimmer and a loading label until an ad is displayed. show
 * and hide flip isShow and move the view work onto the UI thread. loadAd builds the view tree once
 * and then applies isShow: when shown, the ad is visible and auto-refreshes; otherwise it is
 * hidden and auto-refresh is stopped. canLoadAd stops a manual load from starting while one is
 * pending. Clicks are the only event sent to JavaScript, reported as "banner".
 */
package org.cocos2dx.javascript;

import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowMetrics;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.facebook.shimmer.ShimmerFrameLayout;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class MrecBannerActivity implements MaxAdViewAdListener {

    private MaxAdView adView;
    private boolean isShow = false;
    /**
     * Cleared when a load starts or an ad loads. It is set again after a display, a hide or any
     * failure.
     */
    private boolean canLoadAd = true;
    private FrameLayout bannerContainer;
    private ShimmerFrameLayout shimmerFrameLayout;
    private AppActivity activity;
    private RelativeLayout contentLayout;
    private String mrecBannerID = "YOUR_MREC_AD_UNIT_ID";
    private boolean isPaused = true;
    /**
     * Ensures the shimmer animation starts only the first time the view is shown.
     */
    private boolean firstLoadAd = true;

    /**
     * Stores the layout only. The views are built lazily by the first loadAd.
     */
    void create(AppActivity inActivity, RelativeLayout layout) {

        this.activity = inActivity;
        this.contentLayout = layout;
    }

    private int convertDpToPx(final int dp) {

        return (int) (dp * activity.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        canLoadAd = false;
        System.out.println("[Ads Native]: Mrec Banner onAdLoaded");
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        canLoadAd = true;
        System.out.println("[Ads Native]: Mrec Banner onAdLoadFailed");
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {

        System.out.println("[Ads Native]: Mrec Banner onAdDisplayed");

        if (shimmerFrameLayout != null) {
            // The ad is now on screen, so the placeholder animation is stopped.
            shimmerFrameLayout.hideShimmer();
        }
        canLoadAd = true;
    }

    @Override
    public void onAdHidden(final MaxAd ad) {
        System.out.println("[Ads Native]: Mrec Banner onAdHidden");
        canLoadAd = true;
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("AdsShared.getInstance().onAdClicked(\"banner\")");
            }
        });
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {

        canLoadAd = true;
        System.out.println("[Ads Native]: Mrec Banner onAdDisplayFailed");

    }

    @Override
    public void onAdExpanded(final MaxAd ad) {
    }

    @Override
    public void onAdCollapsed(final MaxAd ad) {
    }

    /**
     * Adds views to contentLayout, so it has to run on the UI thread, as show arranges. The view
     * tree is built only while bannerContainer is null.
     */
    public void loadAd() {
        if (bannerContainer == null) {

            DisplayMetrics displayMetrics = this.activity.getResources().getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;

            // On API 30 and later, the current window's bounds replace the display metrics.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics metrics = this.activity.getWindowManager().getCurrentWindowMetrics();
                screenWidth = metrics.getBounds().width();
                screenHeight = metrics.getBounds().height();
            }

            bannerContainer = new FrameLayout(this.activity);
            int widthMrec = AppLovinSdkUtils.dpToPx(this.activity, 300);
            int heightMrec = AppLovinSdkUtils.dpToPx(this.activity, 250);
            RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(widthMrec, heightMrec);
            rootParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Centres the box horizontally. With density 3, the MREC is 900 by 750 px, so on a
            // 1080 px wide screen leftMargin is 540 - 450 = 90.
            rootParams.leftMargin = screenWidth / 2 - widthMrec / 2;

            int bottomMargin = AppLovinSdkUtils.dpToPx(this.activity, 80);

            int topBottomMargin = screenHeight / 2 - heightMrec / 2;

            // Uses the larger of the vertical-centre offset and 80 dp. On a 2400 px tall screen at
            // density 3, that gives 1200 - 375 = 825 rather than 240. On a 1080 px tall screen,
            // 540 - 375 = 165 is below 240, so 240 is used.
            rootParams.bottomMargin = topBottomMargin > bottomMargin ? topBottomMargin : bottomMargin;
            bannerContainer.setBackgroundColor(Color.parseColor("#AAAAAA"));
            this.contentLayout.addView(bannerContainer, rootParams);

            shimmerFrameLayout = new ShimmerFrameLayout(this.activity);

            FrameLayout.LayoutParams shimmerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            shimmerFrameLayout.setBackgroundColor(Color.parseColor("#AAAAAA"));
            // The children are stacked as shimmer at index 0, label at index 1 and ad view at
            // index 2. The ad is added last, so it draws over the placeholder.
            bannerContainer.addView(shimmerFrameLayout, 0, shimmerLayoutParams);

            FrameLayout.LayoutParams textLayoutParams =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
            textLayoutParams.gravity = Gravity.CENTER;

            // set text for loading ad
            TextView loadingText = new TextView(this.activity);
            loadingText.setText("loading Ads ...");
            loadingText.setTextColor(Color.WHITE);
            loadingText.setTextSize(14f);
            bannerContainer.addView(loadingText, 1, textLayoutParams);

            adView = new MaxAdView(mrecBannerID, MaxAdFormat.MREC, this.activity);

            adView.setListener(this);
            adView.setRevenueListener(this.activity);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widthMrec, heightMrec);
            adView.setLayoutParams(params);

            bannerContainer.addView(adView, 2);
            // Set background or background color for MREC ads to be fully functional
            bannerContainer.setBackgroundColor(Color.DKGRAY);
        }

        if (isShow && firstLoadAd) {
            if (shimmerFrameLayout != null) {
                shimmerFrameLayout.showShimmer(true);
                firstLoadAd = false;
            }
        }

        if (isShow) {
            bannerContainer.setVisibility(View.VISIBLE);
            adView.setVisibility(View.VISIBLE);
        }

        if (adView != null) {
            // A load starts only when none is pending and the SDK is initialised. Auto-refresh
            // below still runs whether or not a load started here.
            if (canLoadAd && this.activity.isSDKAdsInited) {
                System.out.println("[Ads Native]: Banner call [preloadAd]");
                adView.loadAd();
                canLoadAd = false;
            }
        }

        if (isShow) {
            adView.startAutoRefresh();
        } else {
            adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            adView.stopAutoRefresh();
            bannerContainer.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
        }
    }

    public void show() {
        // Does nothing when already shown. Otherwise it sets the flag before posting, so loadAd on
        // the UI thread sees isShow as true.
        if (isShow == false) {
            isShow = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("[Ads Native]: Banner call [show banner]");
                    if (bannerContainer != null) {
                        bannerContainer.setVisibility(View.VISIBLE);
                    }
                    loadAd();
                }
            });
        }
    }

    public void hide() {
        isShow = false;
        // Posts every time, even when already hidden. The null checks cover the case where loadAd
        // has never built the views.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("[Ads Native]: Banner call [hide banner]");
                if (adView != null) {
                    adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                    adView.stopAutoRefresh();
                    adView.setVisibility(View.GONE);
                }
                if (bannerContainer != null) {
                    bannerContainer.setVisibility(View.GONE);
                }
            }
        });
    }

}
