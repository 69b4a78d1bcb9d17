/*
 * Holds the active team ids and an id-to-name map in static fields, each filled by downloading a
 * server kind with its cache file as fallback. getSpinnerItems joins the two for the spinners and
 * settings, so it returns an empty list until initActiveTeams has succeeded.
 */
package com.renretia.apps.footballgeneral;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The league's active teams and their names, downloaded at start; the cache files are the
 * fallback when the server can't be reached.
 */
public class Team {
    private static List<String> activeTeams = new ArrayList<>();
    private static Map<String, String> teamNames = new HashMap<>();

    public static void initActiveTeams(Context context, Downloader downloader) throws Exception {
        activeTeams = new Gson().fromJson(download(context, downloader, "10", "ACTIVE_TEAMS"),
                new TypeToken<List<String>>() {
                }.getType());
    }

    public static void downloadNewTeamNames(Context context, Downloader downloader) throws Exception {
        teamNames = new Gson().fromJson(download(context, downloader, "11", "TEAM_NAMES"),
                new TypeToken<Map<String, String>>() {
                }.getType());
    }

    private static String download(Context context, Downloader downloader, String kind,
                                   String cacheFile) throws Exception {
        try {
            // A non-empty answer is cached before it is returned. An empty answer or a failure
            // falls through to the cache file from the last good download.
            String text = downloader.getFromServer(context, kind, "");
            if (text.length() > 0) {
                downloader.writeToCacheFile(context, cacheFile, text);
                return text;
            }
        } catch (Exception e) {
            Globals.log(e);
        }
        // With no cache file this throws to the caller, and the field it would have set keeps its
        // old value.
        return downloader.readFromCacheFile(context, cacheFile);
    }

    /** The active teams by name, in the server's order. */
    public static List<TeamSpinnerItem> getSpinnerItems() {
        List<TeamSpinnerItem> items = new ArrayList<>();
        for (String id : activeTeams) {
            // A team with no known name is shown by its id, so id "7" missing from the map gives
            // an item named "7".
            items.add(new TeamSpinnerItem(id, teamNames.getOrDefault(id, id)));
        }
        return items;
    }
}
