package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class NotificationWorkerTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void startWorkManager() {
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    }

    /** Schedules a reminder from the game and lets its delay pass. */
    private WorkInfo remind(AppActivity activity) throws Exception {
        activity.scheduleNotification("Come back", "Your tanks are waiting", 3600);
        WorkManager workManager = WorkManager.getInstance(context);
        UUID id = workManager.getWorkInfosByTag(NotificationWorker.class.getName()).get().stream()
                .filter(info -> info.getState() == WorkInfo.State.ENQUEUED).findFirst().get().getId();
        WorkManagerTestInitHelper.getTestDriver(context).setInitialDelayMet(id);
        TestHost.idle();
        return workManager.getWorkInfoById(id).get();
    }

    private NotificationManager notifications() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void reminderIsPostedWhileTheGameIsInTheBackground() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ActivityController<AppActivity> controller = TestHost.launch();
        controller.pause();

        assertEquals(WorkInfo.State.SUCCEEDED, remind(controller.get()).getState());
        Notification notification = shadowOf(notifications()).getNotification(0);
        assertEquals("Come back", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your tanks are waiting", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(notification.getChannelId(), notifications().getNotificationChannels().get(0).getId());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(AppActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void noReminderInTheForegroundOrWithoutPermission() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ActivityController<AppActivity> controller = TestHost.launch();
        assertEquals(WorkInfo.State.FAILED, remind(controller.get()).getState());

        shadowOf(context).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        controller.pause();
        assertEquals(WorkInfo.State.FAILED, remind(controller.get()).getState());
        assertEquals(0, shadowOf(notifications()).size());
    }
}
