package com.renretia.apps.ligueone.free;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.renretia.apps.footballgeneral.Globals;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.DataServer;

/**
 * Starts the app as its host does: the stand-in data server on this machine, the server URL
 * setting pointed at it, then Main, with the load waited for. The base of the app's tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class App {
    static final String SEASON = "stubs/season.json";
    static DataServer server;

    @After
    public void stopServer() {
        server.stop();
        Globals.IsPro = false;
    }

    static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), Main.class);
    }

    static void startServer(String seasonFile) throws Exception {
        server = new DataServer(seasonFile);
        int port = server.start();
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("SERVER_URL", "http://127.0.0.1:" + port + "/").commit();
        Globals.FromNotification = false;
        Globals.PendingStandingsPullLiga = false;
    }

    /** Launches Main and waits for its five tabs. */
    static Main launch(Intent intent) {
        Main main = start(intent);
        waitFor(() -> main.getTabHost().getTabWidget().getTabCount() == 5);
        return main;
    }

    static Main start(Intent intent) {
        return Robolectric.buildActivity(Main.class, intent).setup().get();
    }

    static TabBaseNew currentTab(Main main) {
        return (TabBaseNew) main.getLocalActivityManager().getActivity(main.getTabHost().getCurrentTabTag());
    }

    /** The texts of a table's row i, separated by spaces. */
    static String row(TableLayout table, int i) {
        TableRow row = (TableRow) table.getChildAt(i);
        StringBuilder text = new StringBuilder();
        for (int c = 0; c < row.getChildCount(); c++) {
            text.append(c > 0 ? " " : "").append(((TextView) row.getChildAt(c)).getText());
        }
        return text.toString();
    }

    /** Runs the main looper until the condition holds, 10 s at most. */
    static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }
}
