// Stand-in for the MBridge ad SDK's video view (the SDK is an ad service's client that no registry
// serves): it holds the ad being played in field b, and its play event and mode-902 play path
// only write what the view was told to the log.
package com.mbridge.msdk.video.module;

import android.util.Log;

public class MBridgeVideoView {

    static final String TAG = "MBridgeVideoView";

    public Campaign b;

    public MBridgeVideoView(Campaign campaign) {
        this.b = campaign;
    }

    public static void access$68800(MBridgeVideoView view, String event) {
        Log.d(TAG, "play event: " + event);
    }

    public static void access$68900(MBridgeVideoView view) {
        Log.d(TAG, "template 902 play");
    }

    /** The ad being played. */
    public static class Campaign {
        private final TemplateMode rewardTemplateMode;
        int triggerClickSource;

        public Campaign(TemplateMode rewardTemplateMode) {
            this.rewardTemplateMode = rewardTemplateMode;
        }

        public void setTriggerClickSource(int triggerClickSource) {
            this.triggerClickSource = triggerClickSource;
        }

        public TemplateMode getRewardTemplateMode() {
            return rewardTemplateMode;
        }
    }

    /** The ad's reward template; f() gives its mode number. */
    public static class TemplateMode {
        private final int mode;

        public TemplateMode(int mode) {
            this.mode = mode;
        }

        public int f() {
            return mode;
        }
    }
}
