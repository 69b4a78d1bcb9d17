/*
 * Loads online settings and team data on a background thread, then builds the five-tab screen on
 * the main thread. load wraps the caller's listener and passes the wrapper to downloadSettings.
 * downloadSettings runs downloadSettingsOnline, Team.initActiveTeams and Team.downloadNewTeamNames
 * in that order, then posts message 0 to a main-looper Handler, which calls the wrapper's onLoaded
 * unless the version check reports expiry. While the work runs, a one-second timer posts message 1
 * so the progress view can appear. The wrapper's onLoaded sets up tabs, ads and notifications and
 * only then forwards to the caller's onLoaded, so caller code runs after the tabs exist.
 */
package com.renretia.apps.footballgeneral.helpers;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TabHost;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renretia.apps.footballgeneral.BaseTabActivity;
import com.renretia.apps.footballgeneral.Downloader;
import com.renretia.apps.footballgeneral.GUIContentHelper;
import com.renretia.apps.footballgeneral.Globals;
import com.renretia.apps.footballgeneral.R;
import com.renretia.apps.footballgeneral.Team;
import com.renretia.apps.footballgeneral.TeamSpinnerAdapter;
import com.renretia.apps.footballgeneral.TurnOnOffNotifications;
import com.renretia.apps.footballgeneral.contracts.SettingsOnline;

import java.lang.reflect.Type;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadSettingsHelper {
    /**
     * The five class arguments become the Intent contents of tabs tab1 to tab5 in that order, so
     * tabStandingsClass is index 0, tabLiveClass 1, tabScheduleClass 2, tabTopScorerClass 3 and
     * tabTeamClass 4. The caller's waitingTooLongTime is never forwarded; the wrapper handles that
     * case itself.
     */
    public <TAB1, TAB2, TAB3, TAB4, TAB5>
    void load(final BaseTabActivity activity,
              Downloader downloader,
              final Class<TAB1> tabStandingsClass,
              final Class<TAB2> tabLiveClass,
              final Class<TAB3> tabScheduleClass,
              final Class<TAB4> tabTopScorerClass,
              final Class<TAB5> tabTeamClass,

              final TeamSpinnerAdapter teamSpinnerAdapter,
              final TabHost.OnTabChangeListener onTabChangeListener,
              final AdapterView.OnItemSelectedListener onItemSelectedListener,
              final DownloadSettingsHelperListener downloadSettingsHelperListener)
    {
        downloadSettings(activity, downloader, new DownloadSettingsHelperListener() {
            @Override
            public void onLoaded() {
                try {
                    // Hide the spinner, then show the settings and refresh bars.
                    activity.findViewById(R.id.main_progress).setVisibility(View.GONE);
                    activity.findViewById(R.id.llSettings).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.rlRefresh).setVisibility(View.VISIBLE);

                    Globals.initializeMobileAds(activity);

                    TabHost tabHost = activity.getTabHost();
                    // Removing any existing tabs leaves the five added below as the only ones, so
                    // indices 0 to 4 stay fixed.
                    tabHost.clearAllTabs();

                    LayoutInflater inflater = activity.getLayoutInflater();
                    View tabIndicator1 = inflater.inflate(R.layout.tabindicator1, null);
                    View tabIndicator2 = inflater.inflate(R.layout.tabindicator2, null);
                    View tabIndicator3 = inflater.inflate(R.layout.tabindicator3, null);
                    View tabIndicator4 = inflater.inflate(R.layout.tabindicator4, null);
                    View tabIndicator5 = inflater.inflate(R.layout.tabindicator5, null);

                    // Indicators start fully transparent and fade in over 500 ms once all tabs are
                    // added below.
                    tabIndicator1.setAlpha(0f);
                    tabIndicator2.setAlpha(0f);
                    tabIndicator3.setAlpha(0f);
                    tabIndicator4.setAlpha(0f);
                    tabIndicator5.setAlpha(0f);

                    tabHost.addTab(tabHost.newTabSpec("tab1")
                            .setIndicator(tabIndicator1)
                            .setContent(new Intent(activity, tabStandingsClass)));
                    tabHost.addTab(tabHost.newTabSpec("tab2")
                            .setIndicator(tabIndicator2)
                            .setContent(new Intent(activity, tabLiveClass)));
                    tabHost.addTab(tabHost.newTabSpec("tab3")
                            .setIndicator(tabIndicator3)
                            .setContent(new Intent(activity, tabScheduleClass)));
                    tabHost.addTab(tabHost.newTabSpec("tab4")
                            .setIndicator(tabIndicator4)
                            .setContent(new Intent(activity,tabTopScorerClass)));
                    tabHost.addTab(tabHost.newTabSpec("tab5")
                            .setIndicator(tabIndicator5)
                            .setContent(new Intent(activity,tabTeamClass)));

                    GUIContentHelper.setTopScorerOrStatsTabText(tabIndicator4);

                    tabIndicator1.animate().setDuration(500).alpha(1f);
                    tabIndicator2.animate().setDuration(500).alpha(1f);
                    tabIndicator3.animate().setDuration(500).alpha(1f);
                    tabIndicator4.animate().setDuration(500).alpha(1f);
                    tabIndicator5.animate().setDuration(500).alpha(1f);

                    // The listener is attached only after every addTab call, so the first-tab
                    // selection made while adding does not reach it.
                    tabHost.setOnTabChangedListener(onTabChangeListener);
                    tabHost.getTabWidget().setDividerDrawable(null);

                    // The blitz toggle is applied here for whichever tab is current after setup,
                    // because no tab change has fired yet.
                    GUIContentHelper.toggleBlitz(activity, activity.getTabHost().getCurrentTab(), teamSpinnerAdapter,
                            onItemSelectedListener);

                    TurnOnOffNotifications.onAppStart(activity);

                    GUIContentHelper.mainOnCreate(activity);

                    // If any step above throws, the catch logs it and the caller's onLoaded is
                    // skipped.
                    downloadSettingsHelperListener.onLoaded();
                } catch (Exception e) {
                    Globals.log(e);
                }
            }

            @Override
            public void waitingTooLongTime() {
                try {
                    // This only shows the progress view; onLoaded hides it again when the work
                    // finishes.
                    activity.findViewById(R.id.main_progress).setVisibility(View.VISIBLE);
                } catch (Exception e1) {
                    Globals.log(e1);
                }
            }
        });
    }

    /**
     * The work runs on a new thread and reports back through a Handler on the activity's main
     * looper, so listener callbacks touch views on the UI thread. Message 0 means the work ended,
     * with or without a logged failure; message 1 means it is still running after one second.
     */
    private void downloadSettings(final Activity activity, final Downloader downloader,
                                  final DownloadSettingsHelperListener downloadSettingsHelperListener) {
        try {
            final Handler handler = new Handler(activity.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        if(msg.what == 0) {
                            // When the version check reports expiry, onLoaded is withheld and the
                            // tabs are never built.
                            if(!GUIContentHelper.checkVersionExpired(activity))
                                downloadSettingsHelperListener.onLoaded();
                        }
                        else if(msg.what == 1) {
                            downloadSettingsHelperListener.waitingTooLongTime();
                        }
                    } catch (Exception e) {
                        Globals.log(e);
                    }
                }
            };

            new Thread() {
                public void run() {
                    // Shows the progress indicator if the download takes longer than a second
                    final Timer timer = new Timer();
                    try {

                        // The first run comes after 1000 ms, and the task cancels the timer as it
                        // runs, so the 100 ms period never repeats and message 1 is sent at most
                        // once.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();
                                handler.sendEmptyMessage(1);
                            }
                        }, 1000, 100);

                        // Settings come first, then the two team steps, all in sequence on this
                        // thread.
                        downloadSettingsOnline(activity, downloader);

                        Team.initActiveTeams(activity, downloader);

                        Team.downloadNewTeamNames(activity, downloader);
                    } catch (Exception e) {
                        Globals.log(e);
                    }
                    // A download that finishes or fails within a second cancels the timer before
                    // message 1 is ever sent.
                    timer.cancel();

                    // Message 0 is sent whether or not a step above threw, so onLoaded still gets
                    // its chance to run.
                    handler.sendEmptyMessage(0);
                }
            }.start();
        } catch (Exception e) {

        }
    }

    /**
     * The cached JSON is reused when it parses to a SettingsOnline that passes
     * settingsForAppVersionOk and the last fetch was under 1800000 ms ago. Otherwise the settings
     * are fetched from the server, and a non-empty reply is cached, published to Globals and
     * timestamped. Exceptions are logged and not rethrown.
     */
    private void downloadSettingsOnline(Activity activity, Downloader downloader) {
        String settings = "";

        try {
            settings = downloader.readFromCacheFile(activity, "SETTINGS_ONLINE");
        } catch (Exception e1) {
            Globals.log(e1);
        }

        try {

            SharedPreferences sp =
                    PreferenceManager.getDefaultSharedPreferences(activity);
            // With no saved time, the default 1800001 makes diff equal to the current time minus
            // 1800001 ms, far above the limit, so a first run goes to the server. A fetch 10
            // minutes ago gives diff 600000, below 1800000, so the cache is used; at 31 minutes
            // diff is 1860000 and the settings are fetched again.
            long lastTime = sp.getLong("SETTINGS_ONLINE_LAST_TIME", 1800001L);
            long diff = System.currentTimeMillis() - lastTime;

            // Cached settings are reused for up to 30 minutes
            boolean ok = false;
            if(settings != null && settings.length() > 0) {
                Gson gson = new Gson();
                Type t = new TypeToken<SettingsOnline>(){}.getType();
                // A cache that fails to parse throws here. The catch logs it, and because both
                // steps share one try, the server fetch below is skipped as well.
                SettingsOnline settingsOnline = gson.fromJson(settings, t);
                if(settingsOnline.settingsForAppVersionOk(activity) &&
                        diff < 1800000L) {
                    ok = true;
                    Globals.SetSettingsOnline(settings, activity);
                }
            }

            if(!ok) {
                // An empty or null reply leaves the cache file, Globals and the timestamp as they
                // were, so the next call tries the server again.
                settings = downloader.getFromServer(activity, "998", "");
                if (settings != null && settings.length() > 0) {
                    downloader.writeToCacheFile(activity, "SETTINGS_ONLINE", settings);
                    Globals.SetSettingsOnline(settings, activity);
                    SharedPreferences.Editor edt = sp.edit();
                    // The timestamp is written only after a non-empty reply is cached, so the
                    // 30-minute age is measured from the last successful fetch.
                    edt.putLong("SETTINGS_ONLINE_LAST_TIME", System.currentTimeMillis());
                    edt.commit();
                }
            }

        } catch (Exception e) {
            Globals.log(e);
        }
    }
}
