/*
 * Launches Main before each test. It checks that the menu item and the settings bar each start
 * SettingsActivity for result with request code 0, and what that screen holds. It checks that a
 * settings result restarts Main only when the theme changed. A purchase result turns on IsPro,
 * after which switching tabs requests no ad and hides the more-apps bar.
 */
package com.renretia.apps.ligueone.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.MultiSelectListPreference;
import android.preference.PreferenceManager;
import android.view.View;

import com.renretia.apps.footballgeneral.GUIGeneralHelper;
import com.renretia.apps.footballgeneral.Globals;
import com.renretia.apps.footballgeneral.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import standin.Ads;
import standin.Billing;

public class SettingsTest extends App {
    Main main;

    @Before
    public void start() throws Exception {
        startServer(SEASON);
        main = launch(intent());
    }

    void assertSettingsStarted() {
        // Robolectric removes the intent it returns, so two calls check two separate starts.
        ShadowActivity.IntentForResult started = shadowOf((Activity) main).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0, started.requestCode);
    }

    @Test
    public void settingsOpenFromMenuAndBarWithThemeLineupAndFavouriteTeams() {
        shadowOf((Activity) main).clickMenuItem(R.id.menu_main_settings);
        assertSettingsStarted();
        main.onClickSettings(null);
        assertSettingsStarted();

        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        assertNotNull(settings.findPreference("THEME"));
        assertNotNull(settings.findPreference("PUSH_LINEUP"));
        assertEquals("Lyon", ((MultiSelectListPreference) settings.findPreference("NOTIFICATION_FAVORITES")).getEntries()[2]);
    }

    @Test
    public void darkThemeRestartsMainDarkAndUnchangedThemeDoesNot() {
        int light = GUIGeneralHelper.getColorFromAttr(main, android.R.attr.colorBackground);
        // With THEME still unset, a settings result leaves Main running.
        main.onActivityResult(0, Activity.RESULT_OK, null);
        assertFalse(main.isFinishing());

        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("THEME", "dark").commit();
        main.onActivityResult(0, Activity.RESULT_OK, null);
        assertTrue(main.isFinishing());
        // The restart intent is taken back from Main and launched, so its background colour can be
        // compared with the light one.
        Main dark = launch(shadowOf((Activity) main).getNextStartedActivity());
        assertNotEquals(light, GUIGeneralHelper.getColorFromAttr(dark, android.R.attr.colorBackground));
    }

    @Test
    public void purchaseResultKeepsAdsForNonBuyerAndTestBoughtPurchaseRemovesThem() {
        // Ads.requests is static and never reset here, so counts are taken relative to this test's
        // start.
        int ads = Ads.requests;
        main.getTabHost().setCurrentTab(1);
        assertEquals(ads + 1, Ads.requests);
        main.onActivityResult(12, Activity.RESULT_OK, null);
        assertFalse(Globals.IsPro);

        Billing.setPurchasedForTest(Globals.InAppProductId);
        // With the product marked bought this result sets IsPro; App's @After resets it to false
        // after each test.
        main.onActivityResult(0, 876, null);
        assertTrue(Globals.IsPro);
        main.getTabHost().setCurrentTab(0);
        // Switching tabs as pro adds no request, so the count stays one above the start.
        assertEquals(ads + 1, Ads.requests);
        assertEquals(View.GONE, currentTab(main).findViewById(R.id.llMoreApps).getVisibility());
    }
}
