// Stand-in for the MBridge ad SDK's inner piece of the video view that owns the play click
// listener: this$0 is the video view.
package com.mbridge.msdk.video.module;

public class MBridgeVideoView$12 {

    final MBridgeVideoView this$0;

    public MBridgeVideoView$12(MBridgeVideoView videoView) {
        this.this$0 = videoView;
    }
}
