/*
 * Holds static values that the app fills in at start and the library reads, plus the parsed online
 * settings. The settings are loaded once per process, either from a given JSON string through
 * SetSettingsOnline or lazily from the SETTINGS_ONLINE cache file through getSettingsOnline.
 */
package com.renretia.apps.footballgeneral;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.renretia.apps.footballgeneral.contracts.SettingsOnline;

import standin.Ads;

/**
 * The app-wide values the app sets at start and the library reads.
 */
public class Globals {
    public static String Facebook;
    public static String TournamentPrefix;
    public static String InAppProductId;
    public static boolean HasSettingForPushLineup;
    public static boolean UseCup, UseEuro, UseInternational;

    public static String AdMobBannerHighFillID, AdMobBannerHighEcpmID, AdMobAppID,
            AdMobInterstitialID, AdMobNativePopupKey, AdMobRvID, AdViewBannerMatchDetailsID;
    public static String MoPubBannerID, MoPubInterstitialID, MoPubNativeID;

    public static boolean FromNotification;
    public static boolean IsPro;
    /**
     * Starts at round 1 until online settings arrive.
     */
    public static int CurrentRound = 1;
    public static boolean BackFromRateDialog;
    public static boolean PendingStandingsPullLiga;

    private static SettingsOnline settingsOnline;

    public static void log(Exception e) {
        Log.e("footballgeneral", "", e);
    }

    public static void SetSettingsOnline(String json, Context context) {
        settingsOnline = new Gson().fromJson(json, SettingsOnline.class);
        // Copies the settings' round into the global, so readers of CurrentRound see the same
        // round as the settings.
        CurrentRound = settingsOnline.currentRound;
    }

    /**
     * The settings of the last load; in a new process those of the cache file, or null when there
     * are none.
     */
    public static SettingsOnline getSettingsOnline(Context context) {
        // The file is read only while nothing is held in memory; once set, later calls return the
        // same object.
        if (settingsOnline == null) {
            try {
                SetSettingsOnline(new Downloader().readFromCacheFile(context, "SETTINGS_ONLINE"), context);
            } catch (Exception e) {
                // A missing or unreadable cache file leaves settingsOnline null, so the next call
                // tries the file again.
                return null;
            }
        }
        return settingsOnline;
    }

    public static void initializeMobileAds(Activity activity) {
        // Pro users get no ad setup, just as InterstitialHelper shows them no full-screen ads.
        if (!IsPro) {
            Ads.initialize(activity, AdMobAppID);
        }
    }
}
