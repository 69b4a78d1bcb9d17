/*
 * Shows a tapped standings row in a dialog, with position and team in the title and the formatted
 * record in the message. The dialog is hosted by the main screen's window when called from a tab.
 */
package com.renretia.apps.footballgeneral;

import android.app.Activity;
import android.app.AlertDialog;

import com.renretia.apps.footballgeneral.contracts.Standings;

public class StandingsHelper {
    /** A popup with the tapped team's standing. */
    public static void showStandingsPopupBS(Activity activity, Downloader downloader, Standings s) {
        new AlertDialog.Builder(GUIGeneralHelper.dialogContext(activity))
                .setTitle(s.pos + ". " + s.team)
                .setMessage(activity.getString(R.string.standing_popup, s.played, s.won, s.drawn,
                        s.lost, s.goalsFor, s.goalsAgainst, s.points))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
