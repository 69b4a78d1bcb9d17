package com.renretia.apps.footballgeneral.contracts;

/**
 * One row of a standings table.
 */
public class Standings {
    public int pos;
    public String teamId;
    public String team;
    public int played, won, drawn, lost, goalsFor, goalsAgainst, points;
}
