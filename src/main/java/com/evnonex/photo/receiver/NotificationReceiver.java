/*
 * Builds and posts one notification each time the broadcast arrives: a PendingIntent to
 * MainActivityEditor, a channel on Android 8 and later, then the notification with the reminder
 * strings.
 */
package com.evnonex.photo.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.evnonex.photo.R;
import com.evnonex.photo.activity.MainActivityEditor;

/**
 * Daily reminder set by MainActivityEditor.setAlarm: posts a notification that opens the app.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String channelId = context.getString(R.string.default_notification_channel_id);
        Intent openIntent = new Intent(context, MainActivityEditor.class);
        // A receiver has no activity task, so the activity must start in a new task.
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later;
        // FLAG_UPDATE_CURRENT keeps a single PendingIntent for request code 100 and refreshes its
        // extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 100, openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8; creating a channel that already exists keeps the
        // user's settings for it, so repeating this on every broadcast changes nothing the user
        // set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(R.string.reminder_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.fcm_photoeditor)
                .setContentTitle(context.getString(R.string.reminder_title))
                .setContentText(context.getString(R.string.reminder_text))
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        // The fixed id 100 makes a new reminder replace the previous one instead of adding
        // another.
        notificationManager.notify(100, builder.build());
    }
}
