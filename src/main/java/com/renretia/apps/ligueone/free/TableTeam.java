/*
 * Shows the page of a team picked elsewhere, whose id is read from the shared preferences file
 * "SPINNER_SELECTED_TEAM" under "TEAM_ID". getOnlineData ignores its first call and runs refresh
 * on each later one. refresh downloads the team text on a worker thread into an unattached
 * TextView, then a Handler on the main looper fills the team list from it; with no stored id it
 * only stops the swipe indicator.
 */
package com.renretia.apps.ligueone.free;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.renretia.apps.footballgeneral.GUIContentHelper;
import com.renretia.apps.footballgeneral.Globals;

public class TableTeam extends TabBaseNew {

    private String id_team = "";
    /**
     * Set to false by the first getOnlineData call, which does nothing else.
     */
    private boolean _firstTime = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            packageId = 5;
            super.onCreate(savedInstanceState);
            cacheFile = "team";
            setContentView(R.layout.new_team);
            _swipe = findViewById(R.id.swipe);
            _swipe.setOnRefreshListener(() -> {
                try {
                    getOnlineData();
                } catch (Exception e) {
                }
            });


        } catch (Exception e) {
            Globals.log(e);
        }

    }

    @Override
    public void getOnlineData() {
        // Only calls after the first one, such as a pull to refresh, load the team page.
        if (!_firstTime) {
            refresh(false, false);
        }
        _firstTime = false;
    }

    @Override
    protected void refresh(boolean showNewMatchOnlyPopup,
                           boolean stopRefreshingWhenFinished) {
        try {
            // This TextView is never shown; it carries the downloaded text from the worker thread
            // to fillTeamPage.
            final TextView content = new TextView(this);
            var spinnerSelected = getSharedPreferences(
                    "SPINNER_SELECTED_TEAM", MODE_PRIVATE);
            final var idTeamSelectedDropDown = spinnerSelected.getString("TEAM_ID", "");
            // The stored id replaces id_team on every refresh, so a value set by
            // onItemSelectedTeam is overwritten here.
            id_team = idTeamSelectedDropDown;
            if (!idTeamSelectedDropDown.equals("")) {
                Main.setInProgress(true);
                // The Handler is bound to the main looper so the page is filled on the UI thread
                // after the worker finishes.
                final Handler handler = new Handler(getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        try {
                            Main.setInProgress(false);
                            GUIContentHelper.fillTeamPage(
                                    TableTeam.this, content,
                                    findViewById(R.id.lvTeam),
                                    _swipe, new Downloader(), idTeamSelectedDropDown);
                            _swipe.setRefreshing(false);
                        } catch (Exception e) {
                            Globals.log(e);
                            _swipe.setRefreshing(false);
                        }
                    }
                };

                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Main.setInProgress(true);
                            var teamInfo = getTeamInfoExtra(idTeamSelectedDropDown);

                            content.setText(teamInfo);

                        } catch (Exception e) {
                        } finally {
                            // Sent in finally, so the progress indicator and swipe are cleared
                            // even when the download fails.
                            handler.sendEmptyMessage(0);
                        }
                    }

                }.start();
            } else {
                // With no stored team id there is nothing to load, so only the swipe indicator is
                // stopped.
                _swipe.setRefreshing(false);
            }
        } catch (Exception e) {
            Main.setInProgress(false);
        }


    }

    public void onItemSelectedTeam(String idTeamSelected,
                                   int position) {
        try {
            id_team = idTeamSelected;

            refresh(false, false);
        } catch (Exception e) {
        }
    }

    /**
     * Requests kind "5" for the given team id. Returns an empty string on any failure.
     */
    private String getTeamInfoExtra(String idTeam) {
        try {
            return new Downloader().getFromServer(
                    this, "5", "&tid=" + idTeam);
        } catch (Exception e) {
            return "";
        }
    }

}
