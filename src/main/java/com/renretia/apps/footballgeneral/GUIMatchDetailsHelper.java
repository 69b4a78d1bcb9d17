/*
 * Fetches one match's details from the server on a worker thread and shows them in a dialog on the
 * UI thread. showMatchDetails makes the request and parses it. show builds the goal list and the
 * dialog, which is hosted by the main screen's window when the activity runs as a tab.
 */
package com.renretia.apps.footballgeneral;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.gson.Gson;
import com.renretia.apps.footballgeneral.contracts.PopupMatchDetails;
import com.renretia.apps.footballgeneral.contracts.Schedule;

public class GUIMatchDetailsHelper {
    /**
     * Downloads the match's details off the UI thread, then shows teams, score and goals in a popup.
     */
    public void showMatchDetails(Activity activity, Downloader downloader, PopupMatchDetails popup) {
        new Thread(() -> {
            try {
                // Kind 6 asks for a single match, whose id goes in the mid parameter.
                String json = downloader.getFromServer(activity, "6", "&mid=" + popup.schedule.id);
                Schedule match = new Gson().fromJson(json, Schedule.class);
                if (match != null) {
                    // Views may only be touched on the UI thread, so the dialog is posted there; a
                    // null parse shows nothing.
                    activity.runOnUiThread(() -> show(activity, match));
                }
            } catch (Exception e) {
                // Any network or parse failure is only logged, and no dialog appears.
                Globals.log(e);
            }
        }).start();
    }

    private void show(Activity activity, Schedule match) {
        StringBuilder goals = new StringBuilder();
        for (Schedule.Goal goal : match.goals) {
            // A goal counts for the home side only when its teamId equals homeId; any other id is
            // named as away. For example, a goal at minute 23 by X with the home id gives "23'  X
            // (home name)".
            goals.append(goal.minute).append("'  ").append(goal.scorer).append(" (")
                    .append(goal.teamId.equals(match.homeId) ? match.home : match.away).append(")\n");
        }
        new AlertDialog.Builder(GUIGeneralHelper.dialogContext(activity))
                .setTitle(match.home + "  " + match.getScore() + "  " + match.away)
                .setMessage(goals.length() > 0 ? goals : activity.getString(R.string.no_goals))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
