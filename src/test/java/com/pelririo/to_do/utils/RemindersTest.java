/*
 * Follows the reminder chain: starting the application starts Service2Do, its start command
 * schedules one daily repeating RTC_WAKEUP alarm aimed at Alarm2Do, and Alarm2Do posts a
 * notification for each undone root task. Notifications are keyed by 50000 plus the task id,
 * titled with the app name, show the task name and open MainActivity.
 */
package com.pelririo.to_do.utils;

import static com.pelririo.to_do.MainActivityTest.insert;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.pelririo.to_do.MainActivity;
import com.pelririo.to_do.R;
import com.pelririo.to_do.data.TaskStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appStartStartsServiceThatSchedulesDailyAlarm() {
        // The application is created before the test runs, so its service start is already queued
        // here.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(Service2Do.class.getName(), started.getComponent().getClassName());

        // create then startCommand with flags 0 and start id 1 runs onStartCommand, which
        // schedules the alarm.
        Robolectric.buildService(Service2Do.class, started).create().startCommand(0, 1);

        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertEquals(AlarmManager.RTC_WAKEUP, alarms.get(0).getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.get(0).getIntervalMs());
        assertEquals(Alarm2Do.class.getName(),
                shadowOf(alarms.get(0).operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void alarmPostsOneNotificationPerUndoneRootTask() {
        // Only the undone root task should notify; the done one must post nothing, so exactly one
        // notification appears.
        long id = insert("Buy milk", 0, TaskStatus.UNDONE.ordinal(), 0);
        insert("Done already", 0, TaskStatus.DONE.ordinal(), 0);

        new Alarm2Do().onReceive(app, new Intent(app, Alarm2Do.class));

        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(50000 + (int) id);
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        assertEquals("Buy milk", shadowOf(notification).getContentText().toString());
        // Tapping the notification opens MainActivity, as its content intent targets that class.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
