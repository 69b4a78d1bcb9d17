/*
 * Entry activity. onCreate fills Globals with the tournament prefix, product and ad IDs, sets the
 * layout, then hands five tab activity classes to DownloadSettingsHelper.load. Once the tabs
 * exist, its listener registers push, loads notification favorites and routes intent extras to a
 * tab. The class also listens to the TabHost and to the team spinner, and it reaches each tab's
 * embedded activity by tag through the LocalActivityManager, cast to the type known for that
 * index. setInProgress swaps the progress and refresh bars through static views set in onCreate.
 */
package com.renretia.apps.ligueone.free;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TabHost;

import com.renretia.apps.footballgeneral.BaseTabActivity;
import com.renretia.apps.footballgeneral.GUIContentHelper;
import com.renretia.apps.footballgeneral.Globals;
import com.renretia.apps.footballgeneral.InAppPurchaseHelper;
import com.renretia.apps.footballgeneral.InterstitialHelper;
import com.renretia.apps.footballgeneral.NotificationFavorites;
import com.renretia.apps.footballgeneral.Notifier;
import com.renretia.apps.footballgeneral.TeamSpinnerAdapter;
import com.renretia.apps.footballgeneral.TeamSpinnerItem;
import com.renretia.apps.footballgeneral.ThemeHelper;
import com.renretia.apps.footballgeneral.TurnOnOffNotifications;
import com.renretia.apps.footballgeneral.helpers.DownloadSettingsHelper;
import com.renretia.apps.footballgeneral.helpers.DownloadSettingsHelperListener;

public class Main extends BaseTabActivity
        implements TabHost.OnTabChangeListener, AdapterView.OnItemSelectedListener {
    private TeamSpinnerAdapter teamSpinnerAdapter = null;

    /**
     * These are static so setInProgress can reach them without an instance; they point at views of
     * the most recently created Main.
     */
    private static LinearLayout llProgress;
    private static LinearLayout llRefresh;

    /**
     * Holds the latest Main instance, read by the load listener and by onTabChanged.
     */
    private static Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            activity = this;
            ThemeHelper.setThemeOnActivity(this);
            if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("FROM_NOTIFICATION"))
                Globals.FromNotification = true;

            // All of these Globals values are assigned before load starts its background thread.
            Globals.Facebook = "YOUR_FACEBOOK_APP_ID";
            Globals.TournamentPrefix = "FR";
            Globals.HasSettingForPushLineup = true;
            Globals.InAppProductId = "3_months_fr";

            // This must come before the findViewById calls here and in the helper's onLoaded,
            // which look up views in this layout.
            setContentView(R.layout.new_main_free_nohw);

            Globals.AdMobBannerHighFillID = "YOUR_ADMOB_BANNER_HIGH_FILL_ID";
            Globals.AdMobBannerHighEcpmID = "YOUR_ADMOB_BANNER_HIGH_ECPM_ID";
            Globals.AdMobAppID = "YOUR_ADMOB_APP_ID";
            Globals.AdMobInterstitialID = "YOUR_ADMOB_INTERSTITIAL_ID";
            Globals.AdMobNativePopupKey = "YOUR_ADMOB_NATIVE_POPUP_ID";
            Globals.AdMobRvID = "YOUR_ADMOB_REWARDED_VIDEO_ID";

            Globals.MoPubBannerID = "YOUR_MOPUB_BANNER_ID";
            Globals.MoPubInterstitialID = "YOUR_MOPUB_INTERSTITIAL_ID";
            Globals.MoPubNativeID = "YOUR_MOPUB_NATIVE_ID";

            Globals.AdViewBannerMatchDetailsID = "YOUR_ADMOB_MATCH_DETAILS_BANNER_ID";

            llProgress = findViewById(R.id.llProgress);
            llRefresh = findViewById(R.id.llRefresh);

            DownloadSettingsHelper downloadSettingsHelper = new DownloadSettingsHelper();
            // The tab order passed here fixes the indices used below: 1 is TableLive, 2 is
            // TableSchedule and 4 is TableTeam.
            downloadSettingsHelper.load(this, new Downloader(),
                    TableStandings.class, TableLive.class, TableSchedule.class,
                    TableTopscorer.class, TableTeam.class,
                    teamSpinnerAdapter, this, this,
                    new DownloadSettingsHelperListener() {
                        @Override
                        public void onLoaded() {
                            try {
                                // This runs after the tabs are built, so checkForNotification can
                                // switch tabs.
                                Notifier.registerPush(activity, "FR");
                                NotificationFavorites.loadNotificationFavorites(activity);
                                checkForNotification();
                            } catch (Exception e) {
                                Globals.log(e);
                            }
                        }

                        @Override
                        public void waitingTooLongTime() {
                        }
                    });
        } catch (Exception e) {
            Globals.log(e);
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Push registration and favorites loading repeat on every resume; onPause saves the
            // favorites.
            Notifier.registerPush(this, "FR");
            NotificationFavorites.loadNotificationFavorites(this);
        } catch (Exception e) {
        }
    }

    private void checkForNotification() {
        try {
            // Settings that report the app as too old skip all routing; with no settings yet,
            // routing still happens.
            if (Globals.getSettingsOnline(this) == null || !Globals.getSettingsOnline(this).appTooOld()) {
                Bundle extrasBundle = getIntent().getExtras();

                if (extrasBundle != null) {
                    boolean fromNotification = extrasBundle.getBoolean("FROM_NOTIFICATION");
                    String urlOwnAd = extrasBundle.getString("URL_OWNAD");
                    // A notification carrying a non-empty URL_OWNAD opens that URL in a new task
                    // instead of switching tabs.
                    if (fromNotification && urlOwnAd != null && !urlOwnAd.equals("")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse(urlOwnAd));
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                    } else if (fromNotification) {
                        // The TableLive tab is selected first because gotoTabFromNotification
                        // casts the current tab's activity to TableLive. GOTO_LIVETAB_NO is
                        // 1-based: a missing value defaults to 1, which gives index 0.
                        getTabHost().setCurrentTab(1);
                        gotoTabFromNotification(extrasBundle.getInt("GOTO_LIVETAB_NO", 1) - 1);
                    } else {
                        // A value of -1 means there is no tab extra. The extra is removed
                        // afterwards so a later check of the same intent does not jump again.
                        int tab = extrasBundle.getInt("tab", -1);
                        if (tab > -1) {
                            getTabHost().setCurrentTab(tab);
                            getIntent().removeExtra("tab");
                        }
                    }
                    // Clearing the flag stops the same intent from reading as a notification
                    // launch if it is checked again.
                    getIntent().removeExtra("FROM_NOTIFICATION");
                }
            }
        } catch (Exception e) {
            Globals.log(e);
        }
    }

    private void gotoTabFromNotification(int no) {
        try {
            String id = getTabHost().getCurrentTabTag();
            // If the current tab is not a TableLive, or its activity is not created yet, this
            // throws and the catch ignores it.
            final TableLive tableLive = (TableLive) getLocalActivityManager().getActivity(id);
            tableLive.onClickLive(no);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        try {
            super.onPause();
            // Favorites are saved on pause and loaded again in onResume.
            NotificationFavorites.saveNotificationFavorites(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            GUIContentHelper.mainOnDestroy();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // Handled items return true; any other item, or an exception, falls through to the
            // superclass.
            int itemId = item.getItemId();
            if (itemId == R.id.menu_main_settings) {
                GUIContentHelper.launchSettings(this);
                return true;
            } else if (itemId == R.id.menu_main_exit) {
                try {
                    TurnOnOffNotifications.onAppStop(this);
                } catch (Exception e2) {
                }
                return true;
            }
        } catch (Exception e1) {
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Request 0 with any result except 876 refreshes the schedule tab if it is current
            // (index 2), calls Notifier.sentToWanida, and restarts this activity when the theme
            // changed or the result was 10. Result 876 on any request, and request 12 with
            // RESULT_OK, both run purchase validation.
            if (requestCode == 0 && resultCode != 876) {
                if(getTabHost().getCurrentTab() == 2) {
                    String id = getTabHost().getCurrentTabTag();
                    final TabBaseNew tabBase = (TabBaseNew) getLocalActivityManager().getActivity(id);

                    tabBase.refresh(true, false);
                }

                Notifier.sentToWanida(this, Globals.TournamentPrefix);
                if (ThemeHelper.setThemeOnActivity(this) || resultCode == 10) {
                    // The activity restarts by finishing and starting the same intent, so the new
                    // theme is applied again in onCreate.
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                }
            } else if (requestCode == 12 && resultCode == RESULT_OK) {
                InAppPurchaseHelper iaph = new InAppPurchaseHelper(this);
                iaph.validateAndRemoveAds(this);
            } else if (resultCode == 876) {
                InAppPurchaseHelper iaph = new InAppPurchaseHelper(this);
                iaph.validateAndRemoveAds(this);
            }
        } catch (Exception e) {
            Globals.log(e);
        }
    }

    public void onClickSettings(View v) {
        try {
            GUIContentHelper.launchSettings(this);
        } catch (Exception e1) {
        }
    }

    public void onClickRefresh(View v) {
        try {
            String id = getTabHost().getCurrentTabTag();
            // The current tab's activity is cast to TabBaseNew; a tab of another type throws and
            // the catch drops the click.
            final TabBaseNew tabBase = (TabBaseNew) getLocalActivityManager().getActivity(id);

            tabBase.getOnlineData();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            MenuInflater inflater = getMenuInflater();

            // When settings report the app as too old, only the exit menu is inflated; missing
            // settings give the normal menu.
            if(Globals.getSettingsOnline(this) != null && Globals.getSettingsOnline(this).appTooOld())
                inflater.inflate(R.menu.menu_main_exit, menu);
            else
                inflater.inflate(R.menu.menu_main, menu);
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * This throws if called before any Main's onCreate has set the static views. Using INVISIBLE
     * rather than GONE keeps each bar's space in the layout.
     */
    public static void setInProgress(boolean on) {
        if(on) {
            llProgress.setVisibility(View.VISIBLE);
            llRefresh.setVisibility(View.INVISIBLE);
        } else {
            llProgress.setVisibility(View.INVISIBLE);
            llRefresh.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTabChanged(String tabId) {

        try {
            // Each tab switch re-applies the blitz toggle, then calls the full-screen ad helper,
            // then the shared tab-change handler.
            GUIContentHelper.toggleBlitz(this, getTabHost().getCurrentTab(),
                    teamSpinnerAdapter, this);
            InterstitialHelper.callFullScreenAd(this);
            GUIContentHelper.onTabChanged(activity, getTabHost());
        } catch (Exception e) {
        }
    }

    public void onClickExit(View v) {
        try {
            TurnOnOffNotifications.onAppStop(this);
        } catch (Exception e1) {
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Only the team tab at index 4 reacts; selections on other tabs are ignored.
            if(getTabHost().getCurrentTab() == 4) {
                Spinner sp = getTabHost().getCurrentView().findViewById(R.id.spinner_teams);
                TeamSpinnerItem teamSpinnerItem = (TeamSpinnerItem) sp.getSelectedItem();

                String tabTag = getTabHost().getCurrentTabTag();
                final TableTeam tableTeam = (TableTeam) getLocalActivityManager().getActivity(tabTag);

                // The chosen team id is stored under TEAM_ID in its own preferences file before
                // the tab is told. The spinner's item count is passed along with it.
                SharedPreferences prefs = getSharedPreferences("SPINNER_SELECTED_TEAM", MODE_PRIVATE);
                SharedPreferences.Editor edt = prefs.edit();
                edt.putString("TEAM_ID", teamSpinnerItem.team_id);
                edt.commit();

                tableTeam.onItemSelectedTeam(teamSpinnerItem.team_id, sp.getCount());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
