/*
 * Builds the round spinner for the schedule tab from the highest round found among the matches.
 */
package com.renretia.apps.footballgeneral;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.renretia.apps.footballgeneral.contracts.Schedule;

import java.util.ArrayList;
import java.util.List;

public class GUIScheduleHelper {
    /** One entry per round, 1 to the last round of the matches. */
    public static void fillSpinnerRound(Context context, Spinner spinner, ArrayList<Schedule> matches) {
        int last = 0;
        for (Schedule match : matches) {
            // Rounds are parsed from their strings, so rounds 3, 1 and 5 give last 5.
            last = Math.max(last, match.getRoundAsInt());
        }
        List<String> rounds = new ArrayList<>();
        // Every round from 1 to last gets an entry, gaps included, so position i stands for round
        // i+1. With no matches, last stays 0 and the spinner is empty.
        for (int round = 1; round <= last; round++) {
            rounds.add(context.getString(R.string.round_n, round));
        }
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, rounds);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }
}
