/*
 * Launches Main against the local data server and checks how it starts: tab titles, round, bars
 * and standings. A season that needs a newer app shows only the expiry view and an exit menu. A
 * third test checks when cached online settings are reused.
 */
package com.renretia.apps.ligueone.free;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.renretia.apps.footballgeneral.Globals;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

public class MainTest extends App {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void startBuildsFiveTabsWithTheSettingsApplied() throws Exception {
        startServer(SEASON);
        Main main = launch(intent());

        String[] titles = {"Standings", "Live", "Schedule", "Top scorers", "Team"};
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], ((TextView) main.getTabHost().getTabWidget().getChildTabViewAt(i)).getText());
        }
        assertEquals(3, Globals.CurrentRound);
        assertEquals(View.GONE, main.findViewById(R.id.main_progress).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.llSettings).getVisibility());
        TableLayout standings = currentTab(main).findViewById(R.id.tlGroups);
        // Seven rows are a header plus the six teams of the season data.
        waitFor(() -> standings.getChildCount() == 7);
    }

    @Test
    public void tooOldAppShowsTheExpiryNoticeAndNoTabs() throws Exception {
        Path season = Files.createTempFile("season", ".json");
        // This only raises the minimum from 300 to 400 while the season file holds that exact
        // text; otherwise the copy is unchanged and the expiry view never appears.
        Files.writeString(season, Files.readString(Path.of(SEASON)).replace("\"minVersion\":300", "\"minVersion\":400"));
        startServer(season.toString());
        // start, not launch, because launch waits for five tabs and would time out here.
        Main main = start(intent());

        waitFor(() -> main.findViewById(R.id.llExpired).getVisibility() == View.VISIBLE);
        assertEquals(0, main.getTabHost().getTabWidget().getTabCount());
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        assertEquals(1, menu.size());
        assertEquals(R.id.menu_main_exit, menu.getItem(0).getItemId());
    }

    /** Cached settings are reused only when made for this version and fetched under 30 minutes ago. */
    @Test
    public void cachedSettingsAreReusedOnlyWhenFreshAndForThisVersion() throws Exception {
        startServer(SEASON);
        long now = System.currentTimeMillis();
        // Each case is version, fetch time and expected round. 344 fetched now reuses the cached
        // round 9. A fetch 1800001 ms ago is one past 30 minutes, so the server's round 3 is used.
        // Version 343 also gets 3.
        Object[][] cases = {{344, now, 9}, {344, now - 1800001L, 3}, {343, now, 3}};
        for (Object[] c : cases) {
            Files.writeString(new File(context.getFilesDir(), "SETTINGS_ONLINE").toPath(),
                    "{\"appVersion\":" + c[0] + ",\"minAppVersion\":300,\"currentRound\":9}");
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putLong("SETTINGS_ONLINE_LAST_TIME", (Long) c[1]).commit();
            launch(intent());
            assertEquals(c[2], Globals.CurrentRound);
        }
    }
}
