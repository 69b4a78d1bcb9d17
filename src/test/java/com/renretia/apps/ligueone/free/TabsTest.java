/*
 * Walks Main's five tabs against the season data served locally. Covered are the standings in both
 * orders with a team popup, schedule paging by buttons and spinner with match details, the live
 * list and top scorers, starts from a notification or a tab extra, and the kept team choice. tab()
 * launches Main lazily and reuses it within a test.
 */
package com.renretia.apps.ligueone.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class TabsTest extends App {
    Main main;

    @Before
    public void startServer() throws Exception {
        startServer(SEASON);
    }

    Activity tab(int index) {
        // Launched on first use, so a test can launch Main itself with extras, or null it to force
        // a relaunch.
        if (main == null) {
            main = launch(intent());
        }
        main.getTabHost().setCurrentTab(index);
        return currentTab(main);
    }

    static List<String> teams(TableLayout table) {
        List<String> teams = new ArrayList<>();
        for (int i = 1; i < table.getChildCount(); i++) {
            // Row 0 is the header. Take a row such as "1 Paris SG 3 3 0 0 6:2 9": splitting at the
            // first space-digit gives "1 Paris SG", and substring(2) drops a one-digit rank and
            // its space.
            teams.add(row(table, i).split(" \\d")[0].substring(2));
        }
        return teams;
    }

    static void waitForDialog(String title, String message) {
        // The dialog appears after an asynchronous load, so this polls for the newest dialog with
        // this title before checking that its message contains the text.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(message));
    }

    /** Live table ties broken by goal difference; the finished table's by goals scored too. */
    @Test
    public void standingsBlitzTogglesLiveAndFinishedTablesRowsOpenPopupInfoToggles() {
        TableStandings tab = (TableStandings) tab(0);
        TableLayout table = tab.findViewById(R.id.tlGroups);
        // Here Lille is fourth and Monaco fifth. The first click on llBlitz swaps only those two,
        // and the second click puts Lille back in fourth.
        waitFor(() -> teams(table).equals(List.of("Paris SG", "Lens", "Marseille", "Lille", "Monaco", "Lyon")));
        assertEquals("1 Paris SG 3 3 0 0 6:2 9", row(table, 1));

        tab.findViewById(R.id.llBlitz).performClick();
        waitFor(() -> teams(table).equals(List.of("Paris SG", "Lens", "Marseille", "Monaco", "Lille", "Lyon")));
        tab.findViewById(R.id.llBlitz).performClick();
        waitFor(() -> teams(table).get(3).equals("Lille"));

        table.getChildAt(2).performClick();
        waitForDialog("2. Lens", "Goals 3:1");
        View explain = tab.findViewById(R.id.tlStandingInfoExplain);
        tab.onClickStandingsExpand(null);
        assertEquals(View.VISIBLE, explain.getVisibility());
        tab.onClickStandingsExpand(null);
        assertEquals(View.GONE, explain.getVisibility());
    }

    @Test
    public void scheduleStepsRoundsWithWrapAndShowsMatchDetails() {
        Activity tab = tab(2);
        TableLayout table = tab.findViewById(R.id.maintable);
        waitFor(() -> table.getChildCount() == 3 && row(table, 0).endsWith("Paris SG 1:0 Marseille LIVE"));
        // Each step clicks the button found by its id name and waits for row 0. Next from the
        // starting round shows the same match as spinner position 0 below, which is the wrap.
        // Previous goes back to the start, and previous again goes one round earlier. Current
        // returns to the start.
        String[][] steps = {{"btnNext", "Paris SG 2:1 Lyon "}, {"btnPrevious", "Paris SG 1:0 Marseille LIVE"},
                {"btnPrevious", "Lyon 1:2 Marseille "}, {"btnCurrent", "Paris SG 1:0 Marseille LIVE"}};
        for (String[] step : steps) {
            tab.findViewById(tab.getResources().getIdentifier(step[0], "id", tab.getPackageName())).performClick();
            waitFor(() -> row(table, 0).endsWith(step[1]));
        }
        ((Spinner) tab.findViewById(R.id.spinner_round)).setSelection(0);
        waitFor(() -> row(table, 0).endsWith("Paris SG 2:1 Lyon "));

        table.getChildAt(0).performClick();
        // The dialog title puts two spaces on each side of the score, unlike the row text.
        waitForDialog("Paris SG  2:1  Lyon", "40'  Alexandre Lacazette (Lyon)");
    }

    @Test
    public void liveTabListsLiveMatchesAndTopScorersAreCountedFromGoals() {
        TableLayout live = tab(1).findViewById(R.id.maintable);
        waitFor(() -> live.getChildCount() == 2);
        assertTrue(row(live, 1).endsWith("Lyon 0:1 Lille LIVE"));

        TableLayout scorers = tab(3).findViewById(R.id.maintable);
        // A header plus eight scorers. A rank is one plus the count of players with more goals.
        // Only rows 1 and 2 have more than 2 goals, so rows 3 to 7 hold 2 each and all rank 3. The
        // next player, on 1 goal, ranks 8.
        waitFor(() -> scorers.getChildCount() == 9);
        assertEquals("1 Ousmane Dembele Paris SG 4", row(scorers, 1));
        assertEquals("3 Wesley Saïd Lens 2", row(scorers, 7));
        assertEquals("8 Florian Sotoca Lens 1", row(scorers, 8));
    }

    @Test
    public void notificationStartOpensLiveMatchAndTabExtraSwitchesTab() {
        // Starting from a notification selects tab 1, the live tab, and opens the details of the
        // live Lyon–Lille match.
        main = launch(intent().putExtra("FROM_NOTIFICATION", true).putExtra("GOTO_LIVETAB_NO", 2));
        assertEquals(1, main.getTabHost().getCurrentTab());
        waitForDialog("Lyon  0:1  Lille", "44'  Hákon Haraldsson (Lille)");

        main = launch(intent().putExtra("tab", 2));
        assertEquals(2, main.getTabHost().getCurrentTab());
    }

    @Test
    public void teamTabShowsChosenTeamsPageAndKeepsTheChoice() {
        Activity team = tab(4);
        Spinner spinner = team.findViewById(R.id.spinner_teams);
        ListView list = team.findViewById(R.id.lvTeam);
        assertEquals(6, spinner.getCount());
        waitFor(() -> list.getCount() > 0 && list.getItemAtPosition(0).equals("Paris SG"));
        spinner.setSelection(2);
        waitFor(() -> list.getItemAtPosition(0).equals("Lyon"));
        assertEquals("Place 6, 0 points", list.getItemAtPosition(1));

        // Clearing main makes tab(4) launch a fresh Main, so Lyon can only come from the stored
        // choice.
        main = null;
        assertEquals("Lyon", ((Spinner) tab(4).findViewById(R.id.spinner_teams)).getSelectedItem().toString());
    }

    @Test
    public void teamTabLoadsNothingWithoutAStoredTeam() {
        TableTeam team = (TableTeam) tab(4);
        // The choice is stored in the SPINNER_SELECTED_TEAM preferences. With it cleared,
        // getOnlineData must start no load, so the progress bar stays invisible.
        team.getSharedPreferences("SPINNER_SELECTED_TEAM", 0).edit().clear().commit();
        team.getOnlineData();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.llProgress).getVisibility());
    }
}
