package com.mbridge.msdk.video.module;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PlayClickListenerTest {

    private final MBridgeVideoView.Campaign campaign = new MBridgeVideoView.Campaign(null);
    private final PlayClickListener listener =
            new PlayClickListener(new MBridgeVideoView$12(new MBridgeVideoView(campaign)));

    private static List<String> toldToView() {
        return ShadowLog.getLogsForTag(MBridgeVideoView.TAG).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void textViewClickIsSourceOneAndAPlayClick() {
        listener.onClick(new TextView(RuntimeEnvironment.getApplication()));
        assertEquals(1, campaign.triggerClickSource);
        assertEquals(List.of("play event: video_play_click"), toldToView());
    }

    @Test
    public void otherOrNoViewIsSourceTwo() {
        listener.onClick(new View(RuntimeEnvironment.getApplication()));
        assertEquals(2, campaign.triggerClickSource);

        campaign.triggerClickSource = 0;
        new PlayClickListener(new MBridgeVideoView$12(new MBridgeVideoView(campaign))).onClick(null);
        assertEquals(2, campaign.triggerClickSource);
    }

    @Test
    public void template902TakesItsOwnPlayPath() {
        MBridgeVideoView view = new MBridgeVideoView(new MBridgeVideoView.Campaign(new MBridgeVideoView.TemplateMode(902)));
        new PlayClickListener(new MBridgeVideoView$12(view)).onClick(null);
        assertEquals(List.of("template 902 play"), toldToView());
    }
}
