package com.pelririo.to_do.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by Application2Do on every app start; schedules the daily reminder alarm.
 */
public class Service2Do extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Alarm2Do().scheduleDailyAlarm(this);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
