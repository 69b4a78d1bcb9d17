/*
 * Waits until the standings table has rows, then prints each tab title and a text dump of the
 * visible current tab. It then draws the window's decor view into an ARGB bitmap and saves it as a
 * PNG. The native graphics mode lets that drawing produce real pixels.
 */
package com.renretia.apps.ligueone.free;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start (README), not part of the test run: the stand-in server on the season file
 * (-Dseason=, default stubs/season.json), Main launched, its tab titles and current tab printed,
 * and a screenshot written to target/screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends App {
    @Test
    public void start() throws Exception {
        startServer(System.getProperty("season", SEASON));
        Main main = launch(intent());
        TableLayout standings = currentTab(main).findViewById(R.id.tlGroups);
        // Without this wait the dump and screenshot could catch the standings table still empty,
        // before its load has finished.
        waitFor(() -> standings.getChildCount() > 0);

        TabWidget tabs = main.getTabHost().getTabWidget();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab " + (i + 1) + ": " + ((TextView) tabs.getChildTabViewAt(i)).getText());
        }
        System.out.println("Current tab shows:");
        print(main.getTabHost().getCurrentView());

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and opening it throws if target/ doesn't
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }

    /**
     * Walks the tree depth-first, printing the text of each visible TextView. A hidden group hides
     * its whole subtree. Each table row or linear layout ends a line once its children are
     * printed, so table rows come out one per line.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.print(((TextView) view).getText() + "  ");
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
            if (view instanceof android.widget.TableRow || view instanceof android.widget.LinearLayout) {
                System.out.println();
            }
        }
    }
}
