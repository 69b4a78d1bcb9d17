package com.renretia.apps.footballgeneral;

import android.app.Activity;
import android.preference.PreferenceManager;

public class ThemeHelper {
    private static String applied;

    /**
     * Applies the theme chosen in the settings; true when it differs from the one applied before.
     */
    public static boolean setThemeOnActivity(Activity activity) {
        String theme = PreferenceManager.getDefaultSharedPreferences(activity).getString("THEME", "light");
        activity.setTheme(theme.equals("dark") ? R.style.AppTheme_Dark : R.style.AppTheme);
        boolean changed = applied != null && !applied.equals(theme);
        applied = theme;
        return changed;
    }
}
