package com.renretia.apps.footballgeneral;

import android.app.Activity;

import standin.Ads;

public class InterstitialHelper {
    /** Asks the ad network for a full-screen ad; none for a Pro user. */
    public static void callFullScreenAd(Activity activity) {
        if (!Globals.IsPro) {
            Ads.showInterstitial(activity, Globals.AdMobInterstitialID);
        }
    }
}
