package com.renretia.apps.footballgeneral;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Registers the device for push at the data server and posts the notifications of push messages.
 */
public class Notifier {
    private static final String CHANNEL = "news";

    /** Gets the push token, then registers it at the server. */
    public static void registerPush(Context context, String prefix) {
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("PUSH_TOKEN", token).commit();
            sentToWanida(context, prefix);
        });
    }

    /**
     * Sends the registration (token, prefix, flags, favourites, lineup switch, on/off) to the
     * server off the UI thread.
     */
    public static void sentToWanida(Context context, String prefix) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String token = prefs.getString("PUSH_TOKEN", "");
        if (token.isEmpty()) {
            return;
        }
        String extra = "&token=" + token + "&prefix=" + prefix + "&cup=" + Globals.UseCup
                + "&euro=" + Globals.UseEuro + "&international=" + Globals.UseInternational
                + "&favorites=" + String.join(",", NotificationFavorites.Favorites)
                + "&lineup=" + (Globals.HasSettingForPushLineup && prefs.getBoolean("PUSH_LINEUP", true))
                + "&on=" + TurnOnOffNotifications.isOn(context);
        new Thread(() -> {
            try {
                new Downloader().getFromServer(context, "20", extra);
            } catch (Exception e) {
                Globals.log(e);
            }
        }).start();
    }

    /**
     * Posts a notification whose tap starts main from the notification, unless notifications were
     * turned off with Exit, and marks the standings for a fresh pull.
     */
    public static void receiveMessageNew(Context context, Class<?> main, String title, String message,
                                         Downloader downloader) {
        if (!TurnOnOffNotifications.isOn(context)) {
            return;
        }
        Globals.PendingStandingsPullLiga = true;
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                context.getString(R.string.channel_news), NotificationManager.IMPORTANCE_DEFAULT));
        Intent intent = new Intent(context, main).putExtra("FROM_NOTIFICATION", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent tap = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify((int) System.currentTimeMillis(), new Notification.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.baseline_check_circle_24)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
    }
}
