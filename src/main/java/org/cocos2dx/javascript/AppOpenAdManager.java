/*
 * Loads and shows one full-screen app open ad and reports its lifecycle to the game's script
 * layer. create stores the activity that both loading and showing use, so it must run first.
 * loadAd fetches an ad and, on success, immediately tries doShow; showAd updates the canShowAds
 * permission and calls doShow for an ad already held. The ad and flag fields are shared between
 * these calls and the SDK callbacks, and each script notification is posted through
 * Cocos2dxHelper.runOnGLThread so that Cocos2dxJavascriptJavaBridge.evalString runs on the GL
 * thread.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AppOpenAdManager {

    public AppActivity activity;

    private static final String LOG_TAG = "AppOpenAdManager";
    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private static final String AD_UNIT_ID_TEST = "ca-app-pub-3940256099942544/9257395921";
    /**
     * The ad held between loading and showing; it is cleared after dismissal or a failed show, and
     * isAdAvailable is just a null check on it.
     */
    private AppOpenAd appOpenAd = null;
    /**
     * True from the start of a request until either load callback runs, so overlapping loadAd
     * calls do not start a second request.
     */
    private boolean isAdLoading = false;
    private boolean isAdShowing = false;
    /**
     * Last value passed to showAd; it starts true, so an ad loaded before any showAd call is shown
     * at once.
     */
    private boolean canShowAds = true;

    void create(AppActivity _activity){
        System.out.println("[Ads Native]: AppOpenAdManager [create]");
        this.activity = _activity;
    }

    public void loadAd() {
        System.out.println("[Ads Native]: AppOpenAdManager [call loadAd 1]");
        // Returns while a request is pending or an unshown ad is held, so only one ad is requested
        // or kept at a time.
        if (isAdLoading || isAdAvailable()){
            return;
        }

        System.out.println("[Ads Native]: AppOpenAdManager [call loadAd 2]");

        isAdLoading = true;

        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(
                activity, AD_UNIT_ID, request,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        System.out.println("[Ads Native]: AppOpenAdManager [onAdLoaded]");
                        Log.d(LOG_TAG, "Ad was loaded.");
                        appOpenAd = ad;
                        isAdLoading = false;

                        // Auto-show after load: if canShowAds is false at this moment, the ad
                        // stays stored but doShow reports onAdLoadFailed to the script, and a
                        // later showAd(true) can still display it.
                        doShow();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        System.out.println("[Ads Native]: AppOpenAdManager [onAdFailedToLoad]");
                        Log.d(LOG_TAG, loadAdError.getMessage());
                        isAdLoading = false;

                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            public void run() {
                                String command = "AdsShared.getInstance().onAdLoadFailed(\"AppOpenAd\")";
                                Cocos2dxJavascriptJavaBridge.evalString(command);
                            }
                        });
                    }
                });
    }

    /**
     * canShowAds is stored before the early return, so even when nothing can show now, the value
     * governs the auto-show after the next successful load; this method never starts a load
     * itself.
     */
    public void showAd(boolean canShowAds) {
        this.canShowAds = canShowAds;

        if (isAdShowing || !isAdAvailable()) {
            return;
        }

        doShow();
    }

    private void doShow(){
        if (appOpenAd != null && !isAdShowing && canShowAds && isAdAvailable()) {
            appOpenAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    System.out.println("[Ads Native]: AppOpenAdManager [onPaidEvent]");

                    // getValueMicros counts millionths of the currency unit, so the division by
                    // 1000000 below converts it; 2500000 micros becomes 2.5.
                    double revenue = adValue.getValueMicros();
                    String currency = adValue.getCurrencyCode();
                    int precisionType = adValue.getPrecisionType();
                    String adUnitId = appOpenAd.getAdUnitId();

                    activity.logAFAppOpenAdRevenue(adUnitId, revenue / 1000000);
                }
            });

            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            System.out.println("[Ads Native]: AppOpenAdManager [onAdClicked]");

                            Cocos2dxHelper.runOnGLThread(new Runnable() {
                                public void run() {
                                    String command = "AdsShared.getInstance().onAdClicked(\"AppOpenAd\")";
                                    Cocos2dxJavascriptJavaBridge.evalString(command);
                                }
                            });
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            System.out.println("[Ads Native]: AppOpenAdManager [onAdDismissedFullScreenContent]");
                            Log.d(LOG_TAG, "Ad dismissed fullscreen content.");
                            // Clearing the ad makes isAdAvailable false so a later loadAd can
                            // request a new one; nothing here reloads automatically.
                            appOpenAd = null;
                            isAdShowing = false;

                            Cocos2dxHelper.runOnGLThread(new Runnable() {
                                public void run() {
                                    String command = "AdsShared.getInstance().onAdHidden(\"AppOpenAd\")";
                                    Cocos2dxJavascriptJavaBridge.evalString(command);
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            System.out.println("[Ads Native]: AppOpenAdManager [onAdFailedToShowFullScreenContent]");
                            appOpenAd = null;
                            isAdShowing = false;
                            Cocos2dxHelper.runOnGLThread(new Runnable() {
                                public void run() {
                                    String command = "AdsShared.getInstance().onAdDisplayFailed(\"AppOpenAd\")";
                                    Cocos2dxJavascriptJavaBridge.evalString(command);
                                }
                            });
                        }

                        @Override
                        public void onAdImpression() {
                            Log.d(LOG_TAG, "onAdImpression");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d(LOG_TAG, "Ad showed fullscreen content.");
                        }
                    }
            );

            System.out.println("[Ads Native]: AppOpenAdManager [show]");

            // Set before show so a showAd call arriving during display returns early instead of
            // showing the same ad twice.
            isAdShowing = true;
            appOpenAd.show(activity);
            return;
        }

        // Reached when there is no ad, one is already showing, or canShowAds is false; all three
        // cases log this same text and report onAdLoadFailed to the script.
        Log.d(LOG_TAG, "The app open ad is already showing.");
        System.out.println("[Ads Native]: AppOpenAdManager [The app open ad is already showing]");

        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                String command = "AdsShared.getInstance().onAdLoadFailed(\"AppOpenAd\")";
                Cocos2dxJavascriptJavaBridge.evalString(command);
            }
        });
    }

    private boolean isAdAvailable() {
        return appOpenAd != null;
    }

    public boolean isLoading(){
        return this.isAdLoading;
    }
}
