package com.evnonex.photo.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.evnonex.photo.activity.MainActivityEditor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    @After
    public void tearDown() {
        System.clearProperty("photo.api.url");
    }

    @Test
    public void firstLaunchSchedulesDailyReminderThatPostsNotificationOpeningTheApp() {
        // no feed server: the launch's requests fail on this machine
        System.setProperty("photo.api.url", "http://127.0.0.1:1/");
        Context app = ApplicationProvider.getApplicationContext();
        Robolectric.buildActivity(MainActivityEditor.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), fired.getComponent().getClassName());

        new NotificationReceiver().onReceive(app, fired);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, nm.getActiveNotifications().length);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivityEditor.class.getName(), open.getComponent().getClassName());
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
    }
}
