/*
 * Checks how the FCM messaging service handles pushes. A push with a notification part posts an
 * auto-cancelling notification on the default channel, and tapping it opens MainActivityEditor
 * with the data payload copied into extras. A data-only push posts nothing. Each test resolves the
 * service through the manifest's MESSAGING_EVENT filter, calls onMessageReceived directly, and
 * then reads Robolectric's shadow of the app's NotificationManager.
 */
package com.evnonex.photo.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.evnonex.photo.R;
import com.evnonex.photo.activity.MainActivityEditor;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private final Context app = ApplicationProvider.getApplicationContext();
    /**
     * JUnit builds a new test instance per test, so each test reads this shadow after Robolectric
     * has reset the notification state.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    /** The service as the manifest declares it for FCM's MESSAGING_EVENT. */
    private MyFirebaseMessagingService service() {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // Fails early if the manifest stops routing MESSAGING_EVENT to this class; get(0) throws
        // when nothing resolves.
        assertEquals(MyFirebaseMessagingService.class.getName(),
                app.getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name);
        // create() only runs onCreate, which is enough because the tests call onMessageReceived by
        // hand.
        return Robolectric.buildService(MyFirebaseMessagingService.class, event).create().get();
    }

    @Test
    public void pushWithNotificationPartPostsPromoNotificationThatOpensTheLaunchScreen() {
        Map<String, String> data = new HashMap<>();
        data.put("app_package_name", "com.example.promo");
        data.put("app_banner_url", "http://localhost/banner.png");
        // The third argument is the notification part; the data-only test passes null there
        // instead.
        service().onMessageReceived(new RemoteMessage("sender", data,
                new RemoteMessage.Notification("New app", "Try it")));

        // getNotification looks up by notification id, so this expects the service to post with id
        // 0.
        Notification n = notifications.getNotification(0);
        assertEquals(app.getString(R.string.default_notification_channel_id), n.getChannelId());
        assertEquals(R.mipmap.fcm_photoeditor, n.getSmallIcon().getResId());
        assertEquals("New app", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Try it", n.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The shadow of the content PendingIntent exposes the Intent it wraps, so its target and
        // extras can be checked.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivityEditor.class.getName(), tap.getComponent().getClassName());
        assertEquals("com.example.promo", tap.getStringExtra("app_package_name"));
        assertEquals("http://localhost/banner.png", tap.getStringExtra("app_banner_url"));
    }

    @Test
    public void dataOnlyPushPostsNothing() {
        Map<String, String> data = new HashMap<>();
        data.put("app_package_name", "com.example.promo");
        // With no notification part, the data map alone must not lead to anything being posted.
        service().onMessageReceived(new RemoteMessage("sender", data, null));
        assertEquals(0, notifications.size());
    }
}
