package com.renretia.apps.footballgeneral.contracts;

import android.content.Context;

/**
 * The online settings (kind 998), made by the server for the app version that asked.
 */
public class SettingsOnline {
    public int appVersion;
    public int minAppVersion;
    public int currentRound = 1;
    public boolean showStats;

    public boolean settingsForAppVersionOk(Context context) throws Exception {
        return appVersion == context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    public boolean appTooOld() {
        return minAppVersion > appVersion;
    }
}
