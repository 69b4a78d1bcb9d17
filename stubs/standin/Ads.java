package standin;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the ad network, which can't be had here: it shows no ad and only counts what it
 * is asked.
 */
public class Ads {
    public static int requests;

    public static void initialize(Context context, String appId) {
        requests++;
    }

    public static void showInterstitial(Activity activity, String unitId) {
        requests++;
    }
}
