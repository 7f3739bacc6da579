// Stand-in for the AppLovin MAX SDK's interstitial (its ad network can't be reached here): a load
// answers on the main looper with a blank ad, and showing a ready ad reports it displayed. What a
// person or the network does next is a call that only tests make: setLoadError, close, payRevenue.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {

    private final String adUnitId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd readyAd;
    private MaxAd shownAd;
    private MaxError loadError;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        mainHandler.post(() -> {
            if (loadError != null) {
                listener.onAdLoadFailed(adUnitId, loadError);
                return;
            }
            readyAd = new MaxAd(adUnitId, null, 0);
            listener.onAdLoaded(readyAd);
        });
    }

    public boolean isReady() {
        return readyAd != null;
    }

    /**
     * With no ready ad, this stub does nothing and makes no display-failed call; otherwise the ad
     * moves to shownAd, so isReady stays false until the next load.
     */
    public void showAd(Activity activity) {
        if (readyAd == null) {
            return;
        }
        shownAd = readyAd;
        readyAd = null;
        MaxAd ad = shownAd;
        mainHandler.post(() -> listener.onAdDisplayed(ad));
    }

    /** While an error is set, every load fails with it. */
    public void setLoadError(MaxError error) {
        this.loadError = error;
    }

    /** The person closes the ad on screen. */
    public void close() {
        listener.onAdHidden(shownAd);
    }

    public void payRevenue(double revenue) {
        revenueListener.onAdRevenuePaid(new MaxAd(adUnitId, null, revenue));
    }
}
