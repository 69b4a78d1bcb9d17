/*
 * Shows one round of a match schedule at a time, reading it from a JSON cache file into a list of
 * Schedule objects. refreshSingleRound is the central path: it reloads the cache when asked or
 * when nothing is loaded, raises the highest known round number, wires the navigation controls on
 * a cache update, then redraws the table for backNextRound and moves the spinner to match. The
 * previous, next and current buttons and the round spinner only change backNextRound and redraw
 * from the held list. A timer started in onResume and cancelled in onPause redraws once a second
 * on the UI thread.
 */
package com.renretia.apps.ligueone.free;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TableLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renretia.apps.footballgeneral.GUIContentHelper;
import com.renretia.apps.footballgeneral.GUIMatchDetailsHelper;
import com.renretia.apps.footballgeneral.GUIScheduleHelper;
import com.renretia.apps.footballgeneral.Globals;
import com.renretia.apps.footballgeneral.contracts.PopupMatchDetails;
import com.renretia.apps.footballgeneral.contracts.Schedule;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TableSchedule extends TabBaseNew implements
        View.OnClickListener {
    private Timer myTimer;
    private int backNextRound = 0;
    private int _roundCount;
    private View _btnPrevious, _btnNext, _btnCurrent;
    private ArrayList<Schedule> singleRoundList = null;
    private Spinner _spinnerRound;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // packageId is assigned before super.onCreate, so it is already set while the base
            // class's onCreate runs.
            packageId = 3;
            super.onCreate(savedInstanceState);
            cacheFile = "schedule";
            setContentView(R.layout.new_schedule);
            _swipe = findViewById(R.id.swipe);
            // A pull to refresh goes through getOnlineData, and any error is logged rather than
            // thrown.
            _swipe.setOnRefreshListener(() -> {
                try {
                    getOnlineData();
                } catch (Exception e) {
                    Globals.log(e);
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
            // The table animation is skipped when the current round is 1 and when returning from
            // the rate dialog, and the dialog flag is cleared so the next resume animates again.
            if (Globals.CurrentRound != 1) {
                if (!Globals.BackFromRateDialog) {
                    findViewById(R.id.maintable)
                            .startAnimation(animation1);
                }
                Globals.BackFromRateDialog = false;
            }

            // A fresh timer is made on each resume, with its first tick after one second and then
            // one every second; onPause cancels it, so only one timer runs at a time.
            myTimer = new Timer();
            myTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    TimerMethod();
                }

            }, 1000, 1000);

        } catch (Exception e) {
            Globals.log(e);
        }
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
            myTimer.cancel();
            // purge drops the cancelled task from the queue, and the field is nulled because
            // onResume always builds a new timer.
            myTimer.purge();
            myTimer = null;
        } catch (Exception e) {
            Globals.log(e);
        }
    }

    private void TimerMethod() {
        try {
            // This method is called directly by the timer
            // and runs in the same thread as the
            // timer.
            // We call the method that will work with the UI
            // through the runOnUiThread method.
            this.runOnUiThread(() -> {
                try {
                    // Timer ticks pass false, so they redraw from the held list without rereading
                    // the cache file.
                    refreshSingleRound(false, true);
                } catch (Exception e) {
                    Globals.log(e);
                }
            });
        } catch (Exception e) {
            Globals.log(e);
        }

    }

    @SuppressWarnings("unchecked")
    private ArrayList<Schedule> getCache() throws Exception {
        // The cache file holds a JSON array, and the TypeToken keeps the generic element type so
        // Gson builds Schedule objects rather than maps.
        Gson gson = new Gson();
        String jsonString = new Downloader().readFromCacheFile(
                this, cacheFile);
        return gson.fromJson(new StringReader(
                jsonString), new TypeToken<ArrayList<Schedule>>() {
        }.getType());

    }

    private void fillRound(TableLayout maintable,
                           ArrayList<Schedule> tempList,
                           boolean showNewMatchOnlyPopup) {
        // The swipe indicator is stopped before drawing, so it also stops when a redraw is
        // triggered by navigation or the timer.
        _swipe.setRefreshing(false);

        GUIContentHelper.fillScheduleRound(this, this,
                getCountOfCurrentRound(tempList), maintable, tempList,
                backNextRound, animation1,
                showNewMatchOnlyPopup);

    }

    /**
     * Only ever raises _roundCount and never lowers it. An empty list leaves the old value. For
     * example, matches in rounds 1 to 34 give 34.
     */
    private void setRoundCount(ArrayList<Schedule> tempList) {
        for (int i = 0; i < tempList.size(); i++) {
            _roundCount = Math.max(_roundCount, tempList.get(i)
                    .getRoundAsInt());
        }
    }

    /**
     * Counts the entries whose round equals backNextRound, for example 10 matches in round 5 gives
     * 10; it gives 0 while backNextRound is still 0.
     */
    private int getCountOfCurrentRound(ArrayList<Schedule> tempList) {
        int count = 0;
        for (int i = 0; i < tempList.size(); i++) {
            if (tempList.get(i).getRoundAsInt() == backNextRound) {
                count++;
            }
        }
        return count;
    }

    /**
     * Loads the schedule if needed and shows the selected round
     */
    private void refreshSingleRound(boolean updateCache,
                                    boolean showNewMatchOnlyPopup) throws Exception {
        // The list is only reread on a cache update or on first use, so navigation and timer ticks
        // reuse the parsed list.
        if ((updateCache) || (singleRoundList == null)) {
            singleRoundList = getCache();
        }

        // sets the max rounds
        setRoundCount(singleRoundList);

        // Controls are only set up after new data arrives, and the null checks inside
        // setupSliderSchedule make each one wired once.
        if (updateCache) {
            setupSliderSchedule();
        }

        fillRound(findViewById(R.id.maintable),
                singleRoundList, showNewMatchOnlyPopup);
        // Spinner positions are zero-based, so round 1 is position 0 and round 5 is position 4.
        _spinnerRound.setSelection(backNextRound - 1);
    }

    @Override
    protected void refresh(boolean showNewMatchOnlyPopup, boolean noUse) {
        try {
            // The base class hook always forces a reload from the cache file.
            refreshSingleRound(true, showNewMatchOnlyPopup);
        } catch (Exception e) {
            Globals.log(e);
            _swipe.setRefreshing(false);
        }
    }

    private void setupSliderSchedule() {
        try {
            // A backNextRound of 0 means no round has been picked yet, so the first setup adopts
            // the global current round and later setups keep the user's choice.
            if (backNextRound == 0) {
                backNextRound = Globals.CurrentRound;
            }

            // Each control is looked up and given its listener only once, so later cache updates
            // do not add listeners again.
            if (_btnCurrent == null) {
                _btnCurrent = findViewById(R.id.btnCurrent);
                _btnCurrent.setOnClickListener((view) -> {
                    try {
                        backNextRound = Globals.CurrentRound;
                        refreshSingleRound(false, false);
                    } catch (Exception e) {
                    }
                });
            }

            if (_btnPrevious == null) {
                _btnPrevious = findViewById(R.id.btnPrevious);
                _btnPrevious.setOnClickListener((view) -> {
                    try {
                        // Stepping back from round 1 wraps to the last round, for example to 34
                        // when _roundCount is 34.
                        if (backNextRound > 1) {
                            backNextRound -= 1;
                        } else {
                            backNextRound = _roundCount;
                        }

                        refreshSingleRound(false, false);
                    } catch (Exception e) {
                    }
                });
            }

            if (_btnNext == null) {
                _btnNext = findViewById(R.id.btnNext);
                _btnNext.setOnClickListener((view) -> {
                    try {
                        // Stepping past the last round wraps to round 1, for example from 34 to 1
                        // when _roundCount is 34.
                        if (backNextRound < _roundCount) {
                            backNextRound += 1;
                        } else {
                            backNextRound = 1;
                        }
                        refreshSingleRound(false, false);
                    } catch (Exception e) {
                    }
                });
            }

            if (_spinnerRound == null) {
                _spinnerRound = findViewById(R.id.spinner_round);
                // The spinner is filled only once, from the list held at that moment; later
                // reloads do not refill its entries.
                GUIScheduleHelper.fillSpinnerRound(this, _spinnerRound, singleRoundList);
                _spinnerRound
                        .setSelection(Globals.CurrentRound - 1);
                _spinnerRound
                        .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            public void onItemSelected(
                                    AdapterView<?> parent, View view,
                                    int position, long id) {
                                try {
                                    // The zero-based position maps to a one-based round, so
                                    // position 4 selects round 5.
                                    backNextRound = position + 1;
                                    refreshSingleRound(false, false);
                                } catch (Exception e) {
                                    Globals.log(e);
                                }
                            }

                            public void onNothingSelected(
                                    AdapterView<?> parent) {
                            }
                        });
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onClick(View v) {
        try {
            // Each clickable match view carries its Schedule in its tag, which is passed with
            // packageId into the details popup; a failed cast or popup error is swallowed.
            var tag = (Schedule) v.getTag();
            var popup = new PopupMatchDetails(this, packageId, tag, null);
            new GUIMatchDetailsHelper().showMatchDetails(this, new Downloader(), popup);
        } catch (Exception e) {

        }

    }


}
