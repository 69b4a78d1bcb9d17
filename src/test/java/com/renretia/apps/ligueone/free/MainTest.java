package com.renretia.apps.ligueone.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.renretia.apps.footballgeneral.Globals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    static final String SEASON = "stubs/season.json";
    final Context context = RuntimeEnvironment.getApplication();

    @After
    public void stopServer() {
        App.server.stop();
    }

    static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), Main.class);
    }

    @Test
    public void startBuildsFiveTabsWithTheSettingsApplied() throws Exception {
        App.startServer(SEASON);
        Main main = App.launch(intent());

        String[] titles = {"Standings", "Live", "Schedule", "Top scorers", "Team"};
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], ((TextView) main.getTabHost().getTabWidget().getChildTabViewAt(i)).getText());
        }
        assertEquals(3, Globals.CurrentRound);
        assertEquals(View.GONE, main.findViewById(R.id.main_progress).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.llSettings).getVisibility());
        TableLayout standings = App.currentTab(main).findViewById(R.id.tlGroups);
        App.waitFor(() -> standings.getChildCount() == 7);
    }

    @Test
    public void tooOldAppShowsTheExpiryNoticeAndNoTabs() throws Exception {
        Path season = Files.createTempFile("season", ".json");
        Files.writeString(season, Files.readString(Path.of(SEASON)).replace("\"minVersion\":300", "\"minVersion\":400"));
        App.startServer(season.toString());
        Main main = App.start(intent());

        App.waitFor(() -> main.findViewById(R.id.llExpired).getVisibility() == View.VISIBLE);
        assertEquals(0, main.getTabHost().getTabWidget().getTabCount());
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        assertEquals(1, menu.size());
        assertEquals(R.id.menu_main_exit, menu.getItem(0).getItemId());
    }

    /** Cached settings are reused only when made for this version and fetched under 30 minutes ago. */
    @Test
    public void cachedSettingsAreReusedOnlyWhenFreshAndForThisVersion() throws Exception {
        App.startServer(SEASON);
        long now = System.currentTimeMillis();
        Object[][] cases = {{344, now, 9}, {344, now - 1800001L, 3}, {343, now, 3}};
        for (Object[] c : cases) {
            Files.writeString(new File(context.getFilesDir(), "SETTINGS_ONLINE").toPath(),
                    "{\"appVersion\":" + c[0] + ",\"minAppVersion\":300,\"currentRound\":9}");
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putLong("SETTINGS_ONLINE_LAST_TIME", (Long) c[1]).commit();
            App.launch(intent());
            assertEquals(c[2], Globals.CurrentRound);
        }
    }
}
