package com.renretia.apps.footballgeneral.contracts;

import java.util.List;

/**
 * One match as the server sends it; the goals come with the match details only.
 */
public class Schedule {
    public String id;
    public String round;
    public String date;
    public String status;
    public String homeId, home, awayId, away;
    public Integer homeGoals, awayGoals;
    public List<Goal> goals;

    public static class Goal {
        public int minute;
        public String teamId;
        public String scorer;
    }

    public int getRoundAsInt() {
        return Integer.parseInt(round);
    }

    public boolean isLive() {
        return "live".equals(status);
    }

    /** "2:1", or "-:-" before kick-off. */
    public String getScore() {
        return homeGoals == null ? "-:-" : homeGoals + ":" + awayGoals;
    }
}
