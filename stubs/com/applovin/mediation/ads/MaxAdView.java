// Stand-in for the AppLovin MAX SDK's ad view (its ad network can't be reached here): a load
// answers on the main looper with a blank ad of the format's size, displayed when the view is
// shown; auto-refresh loads again at a fixed interval until it is stopped.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {

    public static final long REFRESH_MILLIS = 30000;

    private final String adUnitId;
    private final MaxAdFormat format;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MaxAdViewAdListener listener;
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            loadAd();
            mainHandler.postDelayed(this, REFRESH_MILLIS);
        }
    };

    public MaxAdView(String adUnitId, Context context) {
        this(adUnitId, MaxAdFormat.BANNER, context);
    }

    public MaxAdView(String adUnitId, MaxAdFormat format, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    // No paid events and no network settings here: nothing reads what these three are given.
    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
    }

    public void setExtraParameter(String key, String value) {
    }

    public void setLocalExtraParameter(String key, Object value) {
    }

    /**
     * A load never fails here: it gives a blank ad, which is displayed only if the view is shown
     * when the post runs.
     */
    public void loadAd() {
        mainHandler.post(() -> {
            MaxAd ad = new MaxAd(adUnitId, format.getSize(), 0);
            listener.onAdLoaded(ad);
            if (isShown()) {
                listener.onAdDisplayed(ad);
            }
        });
    }

    /**
     * Refresh runs here only after this call; the MAX SDK refreshes a loaded view by default.
     */
    public void startAutoRefresh() {
        mainHandler.removeCallbacks(refresh);
        mainHandler.postDelayed(refresh, REFRESH_MILLIS);
    }

    public void stopAutoRefresh() {
        mainHandler.removeCallbacks(refresh);
    }
}
