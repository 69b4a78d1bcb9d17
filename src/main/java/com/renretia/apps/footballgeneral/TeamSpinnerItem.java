package com.renretia.apps.footballgeneral;

/**
 * A team in the team spinner: its id, shown by name.
 */
public class TeamSpinnerItem {
    public String team_id;
    public String name;

    public TeamSpinnerItem(String team_id, String name) {
        this.team_id = team_id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
