/*
 * Settings screen whose favourite-teams list is filled at runtime from the loaded active teams and
 * their names.
 */
package com.renretia.apps.footballgeneral;

import android.os.Bundle;
import android.preference.MultiSelectListPreference;
import android.preference.PreferenceActivity;

import java.util.List;

/**
 * The settings screen: theme, the lineup-push switch and the favourite teams for notifications.
 */
public class SettingsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
        // Without lineup-push support the switch is removed, and Notifier then reports lineup as
        // false whatever is stored.
        if (!Globals.HasSettingForPushLineup) {
            getPreferenceScreen().removePreference(findPreference("PUSH_LINEUP"));
        }
        List<TeamSpinnerItem> teams = Team.getSpinnerItems();
        String[] names = new String[teams.size()];
        String[] ids = new String[teams.size()];
        // names and ids are parallel, so entry i and value i belong to the same team. The
        // selection is stored as team ids under the key that NotificationFavorites loads.
        for (int i = 0; i < teams.size(); i++) {
            names[i] = teams.get(i).name;
            ids[i] = teams.get(i).team_id;
        }
        MultiSelectListPreference favorites =
                (MultiSelectListPreference) findPreference(NotificationFavorites.KEY);
        favorites.setEntries(names);
        favorites.setEntryValues(ids);
    }
}
