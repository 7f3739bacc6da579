/*
 * Manages one AppLovin MAX banner pinned to the bottom of a RelativeLayout and relays its events
 * to the game's script layer. create builds the MaxAdView and registers this object as its
 * listener, so it must run before loadAd, show or hide. loadAd lays out and attaches the view and
 * triggers a load through preloadAd; show and hide toggle visibility and auto-refresh. The isShow
 * and canLoadAd flags are shared between these calls and the listener callbacks, and view work is
 * posted to the UI thread while script notifications go to the GL thread.
 */
package org.cocos2dx.javascript;

import android.view.View;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class BannerAdActivity implements MaxAdViewAdListener {

    public AppActivity activity;
    private RelativeLayout contentLayout;
    private MaxAdView adView;
    /**
     * Requested visibility; show and hide flip it on the calling thread before posting UI work, so
     * repeated calls in the same direction are no-ops.
     */
    private boolean isShow = false;
    private String bannerID = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * Gates preloadAd so only one load request is issued at a time; onAdLoaded sets it false and
     * the hidden, display-failed and load-failed callbacks set it true again.
     */
    private boolean canLoadAd = true;

    private void preloadAd() {
        // Skips loading until create has built the view and the activity reports its ads SDK
        // initialised; show calls this again, so a load skipped here can still happen later.
        if (adView == null || !this.canLoadAd || !activity.isSDKAdsInited) {
            return;
        }
        System.out.println("[Ads Native]: Banner call [preloadAd]");

        adView.loadAd();
        this.canLoadAd = false;
    }

    void create(AppActivity _activity, RelativeLayout _layout){
        System.out.println("[Ads Native]: Banner call [create]");

        this.activity = _activity;
        this.contentLayout = _layout;

        this.adView = new MaxAdView(this.bannerID, this.activity);
        this.adView.setListener(this);
        // Revenue events from the banner go to the activity, which serves as the revenue listener.
        this.adView.setRevenueListener(this.activity);
    }

    public void hide()
    {
        if (!isShow) {
            return;
        }
        isShow = false;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("[Ads Native]: Banner call [hide banner]");

                if (adView != null){
                    // The extra parameter is set before stopAutoRefresh, and the view is made
                    // invisible rather than removed so it stays attached for a later show.
                    adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                    adView.stopAutoRefresh();
                    adView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public void loadAd(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("[Ads Native]: Banner call [loadAd]");

                // Height is 60 dp converted to pixels for this screen, for example 120 px at a
                // density of 2.0; the same 60 caps the inline adaptive banner height below.
                int heightPx = AppLovinSdkUtils.dpToPx(activity, 60);
                System.out.println("11111111 heightPx: " + heightPx);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightPx);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.bottomMargin = 0;

                adView.setLayoutParams(params);
                adView.setExtraParameter("adaptive_banner", "true");
                adView.setLocalExtraParameter("adaptive_banner_type", "inline");
                adView.setLocalExtraParameter("inline_adaptive_banner_max_height", 60);
                // Attaching only when parentless keeps repeated loadAd calls from adding the view
                // twice, which Android rejects with an exception.
                if (adView.getParent() == null) {
                    contentLayout.addView(adView);
                }

                preloadAd();

                // When show has not been called, the banner loads but stays invisible without
                // auto-refresh until show runs.
                if (!isShow) {
                    adView.setVisibility(View.INVISIBLE);
                    return;
                }

                adView.startAutoRefresh();
            }
        });
    }

    public void show()
    {
        if (isShow){
            return;
        }
        isShow = true;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("[Ads Native]: Banner call [show banner]");
                if (adView != null) {
                    adView.setVisibility(View.VISIBLE);
                    preloadAd();
                    adView.startAutoRefresh();
                }
            }
        });
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                String command = "AdsShared.getInstance().onAdClicked(\"banner\")";
                Cocos2dxJavascriptJavaBridge.evalString(command);
            }
        });
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        this.canLoadAd = true;
        System.out.println("[Ads Native]: Banner onAdDisplayFailed");
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                String command = "AdsShared.getInstance().onAdDisplayFailed(\"banner\")";
                Cocos2dxJavascriptJavaBridge.evalString(command);
            }
        });
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        System.out.println("[Ads Native]: Banner onAdDisplayed");
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                String command = "AdsShared.getInstance().onAdDisplayed(\"banner\")";
                Cocos2dxJavascriptJavaBridge.evalString(command);
            }
        });
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        System.out.println("[Ads Native]: Banner onAdHidden");
        this.canLoadAd = true;
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                String command = "AdsShared.getInstance().onAdHidden(\"banner\")";
                Cocos2dxJavascriptJavaBridge.evalString(command);
            }
        });
    }

    @Override
    public void onAdLoadFailed(String s, MaxError maxError) {
        this.canLoadAd = true;
        System.out.println("[Ads Native]: Banner onAdLoadFailed");
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                String command = "AdsShared.getInstance().onAdLoadFailed(\"banner\")";
                Cocos2dxJavascriptJavaBridge.evalString(command);
            }
        });
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        // Holds back further preloadAd calls while a banner is loaded.
        this.canLoadAd = false;
        System.out.println("[Ads Native]: Banner onAdLoaded");
        AppLovinSdkUtils.Size size = maxAd.getSize();
        System.out.println("Banner width: " + size.getWidth() + " Banner Height: " + size.getHeight());
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                String command = "AdsShared.getInstance().onAdLoaded(\"banner\")";
                Cocos2dxJavascriptJavaBridge.evalString(command);
            }
        });
    }

    /**
     * Expand and collapse events are not forwarded to the script.
     */
    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }
}
