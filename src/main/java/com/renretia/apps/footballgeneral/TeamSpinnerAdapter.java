/*
 * Spinner adapter over TeamSpinnerItem. Each row shows the item's toString, the team name, in the
 * platform's stock spinner layouts.
 */
package com.renretia.apps.footballgeneral;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The team spinner's adapter.
 */
public class TeamSpinnerAdapter extends ArrayAdapter<TeamSpinnerItem> {
    public TeamSpinnerAdapter(Context context, List<TeamSpinnerItem> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
