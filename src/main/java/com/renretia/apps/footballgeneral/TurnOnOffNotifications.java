package com.renretia.apps.footballgeneral;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Notifications are on while the app is in use; Exit turns them off until the next start.
 */
public class TurnOnOffNotifications {
    private static final String KEY = "NOTIFICATIONS_ON";

    static boolean isOn(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY, true);
    }

    public static void onAppStart(Activity activity) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(KEY, true).commit();
    }

    public static void onAppStop(Activity activity) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(KEY, false).commit();
        Notifier.sentToWanida(activity, Globals.TournamentPrefix);
        activity.finish();
    }
}
