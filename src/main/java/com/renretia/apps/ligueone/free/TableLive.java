/*
 * Live tab: on create the base class downloads kind 4 into the "live" cache file, and refresh
 * rebuilds the table from that file with one tagged, clickable row per match. Taps and onClickLive
 * open a match's details. A request made before the first load is held in pendingLiveNo and
 * carried out after that load.
 */
package com.renretia.apps.ligueone.free;

import android.os.Bundle;
import android.view.View;
import android.widget.TableLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renretia.apps.footballgeneral.GUIContentHelper;
import com.renretia.apps.footballgeneral.GUIMatchDetailsHelper;
import com.renretia.apps.footballgeneral.Globals;
import com.renretia.apps.footballgeneral.contracts.PopupMatchDetails;
import com.renretia.apps.footballgeneral.contracts.Schedule;

import java.util.ArrayList;

/**
 * Live tab: the matches now live with their scores; a tapped match opens its details.
 */
public class TableLive extends TabBaseNew implements View.OnClickListener {
    private ArrayList<Schedule> liveMatches;
    /**
     * -1 means no request is waiting.
     */
    private int pendingLiveNo = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Set before super.onCreate, because the base download reads packageId when it starts.
            packageId = 4;
            super.onCreate(savedInstanceState);
            // refresh is posted to the UI thread, so it runs only after onCreate returns and sees
            // cacheFile and _swipe set.
            cacheFile = "live";
            setContentView(R.layout.table_list);
            _swipe = findViewById(R.id.swipe);
            _swipe.setOnRefreshListener(this::getOnlineData);
        } catch (Exception e) {
            Globals.log(e);
        }
    }

    @Override
    protected void refresh(boolean showNewMatchOnlyPopup, boolean stopRefreshingWhenFinished) {
        try {
            liveMatches = new Gson().fromJson(new Downloader().readFromCacheFile(this, cacheFile),
                    new TypeToken<ArrayList<Schedule>>() {
                    }.getType());
            TableLayout table = findViewById(R.id.maintable);
            table.removeAllViews();
            // An empty list gets one untagged row, which isn't clickable.
            if (liveMatches.isEmpty()) {
                GUIContentHelper.addRow(this, table, null, null, getString(R.string.no_live));
            }
            for (Schedule match : liveMatches) {
                GUIContentHelper.addMatchRow(this, table, match, this);
            }
            _swipe.setRefreshing(false);
            // Replays a tap requested before the first load, and a number beyond the list is
            // dropped. For example, 2 with five matches opens the third.
            if (pendingLiveNo >= 0) {
                onClickLive(pendingLiveNo);
                pendingLiveNo = -1;
            }
        } catch (Exception e) {
            // Any failure, such as a missing cache file, is only logged and still stops the
            // refresh indicator.
            Globals.log(e);
            _swipe.setRefreshing(false);
        }
    }

    /**
     * Opens the details of live match no (0-based); waits for the live data when it isn't there yet.
     */
    public void onClickLive(int no) {
        // liveMatches stays null until a refresh has parsed the cache.
        if (liveMatches == null) {
            pendingLiveNo = no;
        } else if (no < liveMatches.size()) {
            showDetails(liveMatches.get(no));
        }
    }

    @Override
    public void onClick(View v) {
        // Only rows tagged with a Schedule get this listener, so the cast holds.
        showDetails((Schedule) v.getTag());
    }

    private void showDetails(Schedule match) {
        new GUIMatchDetailsHelper().showMatchDetails(this, new Downloader(),
                new PopupMatchDetails(this, packageId, match, null));
    }
}
