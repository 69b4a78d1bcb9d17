package com.renretia.apps.footballgeneral;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads from the data server and keeps named text files in the app's files dir. The app's subclass
 * sets the key and handler name.
 */
public class Downloader {
    protected String my;
    protected String handler;
    protected boolean pro;

    /**
     * GETs kind from the server whose base URL is the SERVER_URL preference (default: the
     * server_url resource). extra is appended to the query as given, e.g. "&tid=7".
     */
    public String getFromServer(Context context, String kind, String extra) throws Exception {
        String base = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("SERVER_URL", context.getString(R.string.server_url));
        int version = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0).versionCode;
        URL url = new URL(base + "?key=" + my
                + "&handler=" + handler + "&pro=" + pro + "&kind=" + kind
                + "&version=" + version + extra);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    public String readFromCacheFile(Context context, String name) throws Exception {
        return new String(Files.readAllBytes(new File(context.getFilesDir(), name).toPath()),
                StandardCharsets.UTF_8);
    }

    public void writeToCacheFile(Context context, String name, String text) throws Exception {
        Files.write(new File(context.getFilesDir(), name).toPath(),
                text.getBytes(StandardCharsets.UTF_8));
    }
}
