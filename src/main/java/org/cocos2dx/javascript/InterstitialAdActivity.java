/*
 * Manages one AppLovin MAX interstitial ad for the game. create builds the ad, with this object as
 * listener and the activity as revenue listener. loadAd requests an ad, and show displays it only
 * if one is ready. Each ad callback is forwarded to the JavaScript AdsShared object on the GL
 * thread. canLoadAd allows only one load at a time: it is cleared when a load starts, and set
 * again after a failed load, a hide or a failed display, each of which starts the next load.
 */
package org.cocos2dx.javascript;

import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class InterstitialAdActivity implements MaxAdListener {

    public AppActivity activity;

    private MaxInterstitialAd interstitialAd;
    /**
     * Counts consecutive load failures. onAdLoaded resets it to zero.
     */
    private int retryAttempt;
    private String interstitialID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    /**
     * True when no load is outstanding. loadAd clears it, and the failure, hide and
     * display-failure callbacks set it again.
     */
    private boolean canLoadAd = true;

    public boolean available() {
        if (interstitialAd != null && interstitialAd.isReady()) {
            return true;
        }
        return false;
    }

    /**
     * Must run before loadAd or show, which otherwise do nothing.
     */
    void create(AppActivity inActivity) {
        System.out.println("[Ads Native]: interstitial call [create]");
        this.activity = inActivity;
        this.interstitialAd = new MaxInterstitialAd(interstitialID, this.activity);
        this.interstitialAd.setListener(this);
        this.interstitialAd.setRevenueListener(this.activity);
    }

    /**
     * Does nothing while a load is outstanding or before the SDK is initialised. A skipped call is
     * not remembered, so a later call has to request the load again.
     */
    void loadAd() {
        if (this.interstitialAd != null ) {
            if (canLoadAd && this.activity.isSDKAdsInited) {
                System.out.println("[Ads Native]: interstitial call [loadAd]");
                this.interstitialAd.loadAd();
                canLoadAd = false;
            }
        }
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        // Interstitial ad is ready to be shown. interstitialAd.isReady() will now return 'true'

        // Reset retry attempt
        canLoadAd = false;
        System.out.println("[Ads Native]: interstitial  onAdLoaded");
        retryAttempt = 0;
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("AdsShared.getInstance().onAdLoaded(\"interstitial\")");
            }
        });
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {
        System.out.println("[Ads Native]: interstitial  onAdDisplayed");
        this.activity.adLogEvent("af_inters_displayed");
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("AdsShared.getInstance().onAdDisplayed(\"interstitial\")");
            }
        });
    }

    @Override
    public void onAdHidden(final MaxAd ad) {
        // interstitial ad is hidden. Pre-load the next ad
        canLoadAd = true;
        loadAd();
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("AdsShared.getInstance().onAdHidden(\"interstitial\")");
            }
        });
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("AdsShared.getInstance().onAdClicked(\"interstitial\")");
            }
        });
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        // interstitial ad failed to load
        // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)
        canLoadAd = true;

        System.out.println("[Ads Native]: interstitial  onAdLoadFailed");
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("AdsShared.getInstance().onAdLoadFailed(\"interstitial\")");
            }
        });

        retryAttempt++;
        // The delay in seconds is 2 raised to min(6, attempt). Attempt 1 waits 2 s, attempt 3
        // waits 8 s, and attempt 6 and later wait 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

        // The Handler is bound to the looper of the thread that delivers this callback, and the
        // retry runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        // interstitial ad failed to display. Load the next ad
        System.out.println("[Ads Native]: interstitial  onAdDisplayFailed");
        canLoadAd = true;
        loadAd();
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("AdsShared.getInstance().onAdDisplayFailed(\"interstitial\")");
            }
        });
    }

    /**
     * Logs the eligibility event on every call, but logs the API-called event only when an ad is
     * ready. If none is ready, this method starts no load.
     */
    public void show() {

        System.out.println("[Ads Native]: interstitial call [show]");
        this.activity.adLogEvent("af_inters_ad_eligible");
        if (this.available()) {
            this.activity.adLogEvent("af_inters_api_called");
            this.interstitialAd.showAd(this.activity);
        }
    }
}
