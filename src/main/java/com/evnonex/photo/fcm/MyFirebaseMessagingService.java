/*
 * Handles each incoming Firebase message in two steps: onMessageReceived pulls the optional
 * package and banner URL out of the data map, then sendNotification builds and posts the
 * notification only when the message also has a notification part. The two strings travel as
 * extras on the intent the notification fires, under the same AdUtils keys, so the activity can
 * read them back. A data-only message is logged but produces no notification.
 */
package com.evnonex.photo.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.evnonex.photo.R;
import com.evnonex.photo.activity.MainActivityEditor;
import com.bramerel.sharekit.AdUtils;

import java.util.Map;

/**
 * Turns incoming FCM messages into a notification that opens the launch screen, carrying an
 * optional app package and banner URL.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "photoeditor";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        String appPackage = null;
        String appIconUrl = null;
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            Map<String, String> params = remoteMessage.getData();
            // The banner URL is read only when the package key is present, so a banner URL without
            // a package is ignored; either value may stay null and is then passed on as a null
            // extra.
            if (params.containsKey(AdUtils.APP_PACKAGE_NAME)) {
                appPackage = params.get(AdUtils.APP_PACKAGE_NAME);
                appIconUrl = params.get(AdUtils.APP_BANNER_URL);
            }
        }

        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            sendNotification(appPackage, appIconUrl, remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getTitle());
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     */
    private void sendNotification(String appPackage, String appIconUrl, String messageBody, String msgTitle) {

        Intent notificationIntent = new Intent(this, MainActivityEditor.class);
        notificationIntent.putExtra(AdUtils.APP_PACKAGE_NAME, appPackage);
        notificationIntent.putExtra(AdUtils.APP_BANNER_URL, appIconUrl);
        // If the activity is already running in the task, every activity above it is closed before
        // it is launched.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 is shared by every notification, and FLAG_ONE_SHOT lets the intent fire
        // only once; Android 12 and later require a mutability flag such as FLAG_IMMUTABLE on a
        // PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.fcm_photoeditor)
                        .setContentTitle(msgTitle)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(contentIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 makes each new notification replace the one still shown.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
