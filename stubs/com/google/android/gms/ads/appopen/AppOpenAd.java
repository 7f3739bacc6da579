// Stand-in for the Google Mobile Ads SDK's app-open ad (its ad network can't be reached here): a
// load answers on the main looper with a blank ad for the unit id, and show reports it shown. What
// a person or the network does next is a call that only tests make: failNextLoad, click, dismiss,
// failShow, payEvent.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

public class AppOpenAd {

    private static LoadAdError nextLoadError;

    private final String adUnitId;
    private OnPaidEventListener onPaidEventListener;
    private FullScreenContentCallback fullScreenContentCallback;

    private AppOpenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
        }
    }

    /**
     * Takes and clears the one-shot error first, so only this load fails; nothing is requested.
     */
    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        final LoadAdError error = nextLoadError;
        nextLoadError = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                callback.onAdFailedToLoad(error);
            } else {
                callback.onAdLoaded(new AppOpenAd(adUnitId));
            }
        });
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Reports shown, then impression, at once and needs a content callback set; the SDK calls back
     * only after the ad is up.
     */
    public void show(Activity activity) {
        fullScreenContentCallback.onAdShowedFullScreenContent();
        fullScreenContentCallback.onAdImpression();
    }

    /** The next load fails with this error. */
    public static void failNextLoad(LoadAdError error) {
        nextLoadError = error;
    }

    public void click() {
        fullScreenContentCallback.onAdClicked();
    }

    public void dismiss() {
        fullScreenContentCallback.onAdDismissedFullScreenContent();
    }

    public void failShow(AdError error) {
        fullScreenContentCallback.onAdFailedToShowFullScreenContent(error);
    }

    public void payEvent(AdValue value) {
        onPaidEventListener.onPaidEvent(value);
    }
}
