/*
 * A WorkManager worker that posts one reminder notification, built from its "title" and "content"
 * input data. It posts only while AppActivity.isRunning is false. On Android 8.0 and later it
 * first registers a high-importance channel. On Android 13 and later it gives up if notification
 * permission has not been granted. Tapping the notification opens AppActivity and dismisses the
 * notification. doWork returns success only when a notification was actually posted.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class NotificationWorker extends Worker {

    /**
     * A fixed request code. Together with FLAG_UPDATE_CURRENT, each notification reuses and
     * updates the same PendingIntent.
     */
    private static final int PENDING_INTENT_ID = 1991;

    public NotificationWorker(@NonNull Context context,@NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public Notification createNotification(String title ,String content){

        createNotificationChannel();

        // The channel ID passed here must equal channelId in createNotificationChannel. On API 26
        // and later, a notification whose channel does not exist is not shown.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(getApplicationContext(), "Tank 1990 - Battle City")
                        // App icon
                        .setSmallIcon(R.drawable.notification_icon)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        // Title
                        .setContentTitle(title)
                        // Content text
                        .setContentText(content)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                        // clear notification on click
                        .setAutoCancel(true)
                        .setContentIntent(createContentIntent(getApplicationContext()));

        return builder.build();
    }

    /**
     * Runs before every notification is built. Creating a channel that already exists with the
     * same ID does not create a second one.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "Tank 1990 - Battle City";
            String channelName = "Tank 1990 - Battle City";
            String description = "Remind players to complete target points";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setDescription(description);
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            NotificationManager notificationManager = getApplicationContext().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private PendingIntent createContentIntent(Context context) {
        // Intent for notification click, opens our app in the end
        Intent intent = new Intent(context, AppActivity.class);
        // FLAG_IMMUTABLE is needed for PendingIntents on API 31 and later.
        return PendingIntent.getActivity(context, PENDING_INTENT_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @NonNull
    @Override
    public Result doWork() {

        // Notifies only while the game is not running. If it is running, nothing is posted and the
        // method falls through to failure.
        if(!AppActivity.isRunning) {
            Log.d("isRunning false ===========================", "");
            Data data = getInputData();
            // getString returns null for a key that was not supplied, and the builder then
            // receives null text.
            String title = data.getString("title");
            String content = data.getString("content");
            Context context = this.getApplicationContext();
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            Notification notification = this.createNotification(title, content);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    return Result.failure();
                }
            }
            
            // The fixed ID 0 means each new reminder replaces the previous one instead of
            // stacking.
            notificationManager.notify(0, notification);
            return Result.success();

        } else{
            Log.d("isRunning true ===========================", "");
        }

        return Result.failure();

    }
}
