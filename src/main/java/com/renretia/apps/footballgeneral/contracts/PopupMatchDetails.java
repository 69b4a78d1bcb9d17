package com.renretia.apps.footballgeneral.contracts;

import android.content.Context;

/**
 * What the match-details popup is opened for: the tapped match of a tab.
 */
public class PopupMatchDetails {
    public final Schedule schedule;

    public PopupMatchDetails(Context context, int packageId, Schedule schedule, Object extra) {
        this.schedule = schedule;
    }
}
