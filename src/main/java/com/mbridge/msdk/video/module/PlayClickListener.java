/*
 * Records whether a click came from a text view or another view, then either runs the
 * template-specific handler or passes the event on under the label "video_play_click".
 */
package com.mbridge.msdk.video.module;

import android.view.View;
import android.widget.TextView;

import com.mbridge.msdk.widget.a_2;

final class PlayClickListener extends a_2 {
	final MBridgeVideoView$12 parent;

	PlayClickListener(final MBridgeVideoView$12 parent) {
		super();
		this.parent = parent;
	}

	@Override
	protected final void onNoDoubleClick(final View view) {
		// Text views set source 1; every other view sets 2.
		if (view instanceof TextView) {
			this.parent.this$0.b.setTriggerClickSource(1);
		}
		else {
			this.parent.this$0.b.setTriggerClickSource(2);
		}
		// Template mode 902 handles the play click separately
		if (this.parent.this$0.b.getRewardTemplateMode() != null && this.parent.this$0.b.getRewardTemplateMode().f() == 902) {
			MBridgeVideoView.access$68900(this.parent.this$0);
			return;
		}
		// Reached when no template mode is set or its value is not 902.
		MBridgeVideoView.access$68800(this.parent.this$0, "video_play_click");
	}
}
