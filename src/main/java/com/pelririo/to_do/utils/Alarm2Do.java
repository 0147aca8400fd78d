/*
 * Schedules a broadcast to this receiver that wakes the device once a day, starting from the time
 * of scheduling. On each broadcast it holds a partial wake lock, opens the task database, posts
 * one notification per undone task, then closes the database and releases the lock.
 */
package com.pelririo.to_do.utils;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.support.v4.app.NotificationCompat;

import com.pelririo.to_do.MainActivity;
import com.pelririo.to_do.R;
import com.pelririo.to_do.data.Task;
import com.pelririo.to_do.data.TaskDatabase;
import com.pelririo.to_do.data.TaskStatus;

import java.util.ArrayList;

public class Alarm2Do extends BroadcastReceiver {

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT yields an equal PendingIntent on every call, so
     * calling this again replaces the existing alarm instead of adding a second one.
     */
    public void scheduleDailyAlarm(Context c) {

        AlarmManager alarmManager = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(c, Alarm2Do.class);
        PendingIntent alarmSender = PendingIntent.getBroadcast(c, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_DAY, alarmSender);
    }

    @Override
    public void onReceive(Context c, Intent i) {

        PowerManager powerManager = (PowerManager) c.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the database is read and notifications
        // are posted; it is released only after the finally block has closed the database.
        WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
        wakeLock.acquire();

        TaskDatabase db = null;
        try {
            db = new TaskDatabase(c);
            db.open();
            // An empty result posts nothing.
            ArrayList<Task> undoneTasks = db.getTasksByStatus(TaskStatus.UNDONE.ordinal());
            for (Task t : undoneTasks) {
                NotificationManager notificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
                Intent intent = new Intent(c, MainActivity.class);
                // These flags bring an already running MainActivity to the front instead of
                // stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent contentIntent = PendingIntent.getActivity(c, 0, intent, 0);
                NotificationCompat.Builder notification = new NotificationCompat.Builder(c)
                        .setVibrate(new long[] { 1000, 1000, 1000 })
                        .setLights(Color.argb(255, 255, 228, 225), 3000, 3000)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(c.getResources().getString(R.string.app_name))
                        .setContentText(t.getName())
                        .setContentIntent(contentIntent);

                // The id is 50000 plus the task id, so each task keeps one notification slot: task
                // 7 becomes 50007 and replaces its previous reminder the next day.
                notificationManager.notify((int) (50000 + t.getId()), notification.build());
            }
        } catch (Exception e) {
            // A failed read skips this round of reminders.
        } finally {
            // db stays null when the constructor throws, so close is skipped.
            if (db != null) {
                db.close();
            }
        }

        wakeLock.release();
    }
}
