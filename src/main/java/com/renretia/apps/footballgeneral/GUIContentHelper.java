package com.renretia.apps.footballgeneral;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.renretia.apps.footballgeneral.contracts.Schedule;
import com.renretia.apps.footballgeneral.contracts.SettingsOnline;
import com.renretia.apps.footballgeneral.contracts.Standings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Builds the content of the main screen and its tabs.
 */
public class GUIContentHelper {

    /**
     * When the settings say the app is too old, shows the expiry notice instead of the tabs and
     * returns true.
     */
    public static boolean checkVersionExpired(Activity activity) {
        SettingsOnline settings = Globals.getSettingsOnline(activity);
        if (settings == null || !settings.appTooOld()) {
            return false;
        }
        activity.findViewById(R.id.main_progress).setVisibility(View.GONE);
        activity.findViewById(R.id.llExpired).setVisibility(View.VISIBLE);
        activity.invalidateOptionsMenu();
        return true;
    }

    public static void setTopScorerOrStatsTabText(View tabIndicator) {
        SettingsOnline settings = Globals.getSettingsOnline(tabIndicator.getContext());
        ((TextView) tabIndicator).setText(settings != null && settings.showStats
                ? R.string.tab_stats : R.string.tab_topscorer);
    }

    /**
     * On the team tab, fills its spinner with the active teams, selects the stored team and
     * hands the choice to the listener.
     */
    public static void toggleBlitz(TabActivity activity, int currentTab, TeamSpinnerAdapter adapter,
                                   AdapterView.OnItemSelectedListener listener) {
        if (currentTab != 4) {
            return;
        }
        Spinner spinner = activity.getTabHost().getCurrentView().findViewById(R.id.spinner_teams);
        List<TeamSpinnerItem> items = Team.getSpinnerItems();
        spinner.setAdapter(adapter != null ? adapter : new TeamSpinnerAdapter(activity, items));
        String stored = activity.getSharedPreferences("SPINNER_SELECTED_TEAM", Context.MODE_PRIVATE)
                .getString("TEAM_ID", "");
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).team_id.equals(stored)) {
                spinner.setSelection(i);
            }
        }
        spinner.setOnItemSelectedListener(listener);
    }

    public static void onTabChanged(Activity activity, TabHost tabHost) {
        // Nothing to do on a tab change beyond what Main does itself.
    }

    public static void mainOnCreate(Activity activity) {
        // Nothing to set up once the tabs are built.
    }

    public static void mainOnDestroy() {
        // Nothing to release.
    }

    public static void launchSettings(Activity activity) {
        activity.startActivityForResult(new Intent(activity, SettingsActivity.class), 0);
    }

    /**
     * Fills the table with a header and one clickable row per team, tagged with its Standings.
     */
    public static void fillMultipleStanding(Context context, View.OnClickListener listener,
                                            Animation animation, TableLayout table,
                                            TableLayout explain, String json, boolean unused1,
                                            boolean unused2, LinearLayout moreApps, Object unused3) {
        List<Standings> rows = new Gson().fromJson(json, new TypeToken<List<Standings>>() {
        }.getType());
        table.removeAllViews();
        addRow(context, table, null, null,
                (Object[]) context.getString(R.string.standings_header).split("\\|"));
        for (Standings s : rows) {
            addRow(context, table, s, listener, s.pos, s.team, s.played, s.won, s.drawn, s.lost,
                    s.goalsFor + ":" + s.goalsAgainst, s.points);
        }
    }

    public static void expandStandingsInfo(Activity activity) {
        View explain = activity.findViewById(R.id.tlStandingInfoExplain);
        explain.setVisibility(explain.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Fills the table with one clickable row per match of the round.
     */
    public static void fillScheduleRound(Context context, View.OnClickListener listener,
                                         int count, TableLayout table,
                                         ArrayList<Schedule> matches, int round,
                                         Animation animation, boolean showNewMatchOnlyPopup) {
        table.removeAllViews();
        for (Schedule match : matches) {
            if (match.getRoundAsInt() == round) {
                addMatchRow(context, table, match, listener);
            }
        }
    }

    /**
     * A match row: date (time only on the match day), home, score, away and the live mark.
     */
    public static void addMatchRow(Context context, TableLayout table, Schedule match,
                                   View.OnClickListener listener) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        String when = match.date.startsWith(today) ? match.date.substring(11) : match.date.substring(0, 10);
        addRow(context, table, match, listener, when, match.home, match.getScore(), match.away,
                match.isLive() ? context.getString(R.string.live_mark) : "");
    }

    /**
     * Adds a row of text cells; a row with a tag is clickable.
     */
    public static void addRow(Context context, TableLayout table, Object tag,
                              View.OnClickListener listener, Object... cells) {
        TableRow row = new TableRow(context);
        for (Object cell : cells) {
            TextView text = new TextView(context);
            text.setText(String.valueOf(cell));
            text.setPadding(8, 8, 8, 8);
            row.addView(text);
        }
        if (tag != null) {
            row.setTag(tag);
            row.setOnClickListener(listener);
        }
        table.addView(row);
    }

    /**
     * Fills the list from the team page (kind 5) in content: name, place and points, matches.
     */
    public static void fillTeamPage(Activity activity, TextView content, ListView listView,
                                    SwipeRefreshLayout swipe, Downloader downloader, String teamId) {
        List<String> lines = new ArrayList<>();
        String page = content.getText().toString();
        if (!page.isEmpty()) {
            JsonObject team = JsonParser.parseString(page).getAsJsonObject();
            lines.add(team.get("name").getAsString());
            lines.add(activity.getString(R.string.team_place_points,
                    team.get("pos").getAsInt(), team.get("points").getAsInt()));
            for (Schedule match : new Gson().fromJson(team.get("matches"), Schedule[].class)) {
                lines.add(activity.getString(R.string.round_n, match.getRoundAsInt()) + ": "
                        + match.home + " " + match.getScore() + " " + match.away);
            }
        }
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, lines));
    }
}
