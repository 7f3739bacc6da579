// Stand-in for the MBridge ad SDK's click listener that drops double clicks (the SDK is an ad
// service's client that no registry serves): a click is handed on unless the last one handed on
// came less than MIN_INTERVAL_MILLIS before.
package com.mbridge.msdk.widget;

import android.os.SystemClock;
import android.view.View;

public abstract class a_2 implements View.OnClickListener {

    public static final long MIN_INTERVAL_MILLIS = 500;

    private long lastClickMillis = -MIN_INTERVAL_MILLIS;

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickMillis < MIN_INTERVAL_MILLIS) {
            return;
        }
        lastClickMillis = now;
        onNoDoubleClick(view);
    }

    protected abstract void onNoDoubleClick(View view);
}
