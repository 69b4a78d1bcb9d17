/*
 * Shows the top-scorers table from the cached download. refresh clears the table, adds a header
 * row split on '|' from a string resource, then one row per JSON array element with rank, player,
 * team and goals. It stops the swipe spinner whether it succeeds or throws. Pulling down the swipe
 * layout calls getOnlineData.
 */
package com.renretia.apps.ligueone.free;

import android.os.Bundle;
import android.widget.TableLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renretia.apps.footballgeneral.GUIContentHelper;
import com.renretia.apps.footballgeneral.Globals;

/**
 * Top-scorers tab: rank, player, team and goals.
 */
public class TableTopscorer extends TabBaseNew {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            packageId = 7;
            super.onCreate(savedInstanceState);
            cacheFile = "topscorer";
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
            String cache = new Downloader().readFromCacheFile(this, cacheFile);
            TableLayout table = findViewById(R.id.maintable);
            // Clearing first keeps a repeated refresh from appending a second copy of the list.
            table.removeAllViews();
            GUIContentHelper.addRow(this, table, null, null,
                    (Object[]) getString(R.string.topscorer_header).split("\\|"));
            // A cache that isn't a JSON array, or an element missing one of the four fields,
            // throws into the catch and leaves whatever rows were already added.
            for (JsonElement element : JsonParser.parseString(cache).getAsJsonArray()) {
                JsonObject scorer = element.getAsJsonObject();
                GUIContentHelper.addRow(this, table, null, null, scorer.get("rank").getAsInt(),
                        scorer.get("player").getAsString(), scorer.get("team").getAsString(),
                        scorer.get("goals").getAsInt());
            }
            _swipe.setRefreshing(false);
        } catch (Exception e) {
            Globals.log(e);
            _swipe.setRefreshing(false);
        }
    }
}
