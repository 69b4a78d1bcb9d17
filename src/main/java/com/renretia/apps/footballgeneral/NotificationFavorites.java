package com.renretia.apps.footballgeneral;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

/**
 * The favourite team ids for notifications, kept in the preferences and, for the push
 * registration, in memory.
 */
public class NotificationFavorites {
    static final String KEY = "NOTIFICATION_FAVORITES";
    static Set<String> Favorites = new HashSet<>();

    public static void loadNotificationFavorites(Context context) {
        Favorites = new HashSet<>(PreferenceManager.getDefaultSharedPreferences(context)
                .getStringSet(KEY, new HashSet<>()));
    }

    public static void saveNotificationFavorites(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putStringSet(KEY, Favorites).commit();
    }
}
