/*
 * Posts a once-a-day reminder through the platform alarm and notification services. schedule arms
 * a one-shot alarm whose broadcast comes back to onReceive, which builds and posts the
 * notification. cancel removes both the pending alarm and any posted notification, so it relies on
 * alarm() producing an equal PendingIntent each time and on the shared ID.
 */
package com.lanvivik.drawing.liner.push;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lanvivik.drawing.liner.GameLauncher;
import com.lanvivik.drawing.liner.LocaleStrings;

/**
 * The reminder shown while the game is away: scheduled when the game's activity stops, taken
 * back when it starts. A tap on it opens the game with the extra bonus=true.
 */
public class MessageNotification extends BroadcastReceiver {
    /**
     * One day, 24 × 60 × 60 × 1000 = 86,400,000 ms; it is also the divisor that picks the day's
     * text.
     */
    public static final long DELAY_MS = 24L * 60 * 60 * 1000;
    /**
     * Shared by notify and cancel, so a new reminder replaces the old one and cancel can remove
     * it.
     */
    public static final int ID = 1;
    static final String CHANNEL = "reminder";

    public static void schedule(Context context) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake the device; the alarm goes off once the
        // device is next awake.
        alarms.set(AlarmManager.RTC, System.currentTimeMillis() + DELAY_MS, alarm(context));
    }

    public static void cancel(Context context) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.cancel(alarm(context));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(ID);
    }

    private static PendingIntent alarm(Context context) {
        // Same context, request code 0 and explicit intent on every call, so the PendingIntent
        // made in cancel matches the one made in schedule.
        return PendingIntent.getBroadcast(context, 0, new Intent(context, MessageNotification.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, LocaleStrings.dailyChallengeText,
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        // Days since the epoch modulo the title count, so the text changes once a day: day 20,000
        // with 7 titles gives index 1. Bodies wrap by their own length, so the two arrays may
        // differ in size.
        int text = (int) (System.currentTimeMillis() / DELAY_MS % LocaleStrings.pushTitles.length);
        // NEW_TASK is needed to start an activity from a receiver's context; SINGLE_TOP lets an
        // instance already on top receive the intent.
        Intent open = new Intent(context, GameLauncher.class).putExtra("bonus", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        builder.setSmallIcon(android.R.drawable.star_on)
                .setContentTitle(LocaleStrings.pushTitles[text])
                .setContentText(LocaleStrings.pushBodies[text % LocaleStrings.pushBodies.length])
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(ID, builder.build());
    }
}
