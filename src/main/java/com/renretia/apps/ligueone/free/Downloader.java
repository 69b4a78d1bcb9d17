/*
 * Configures the shared base downloader with this app's key, handler name and non-pro flag.
 */
package com.renretia.apps.ligueone.free;

public class Downloader extends com.renretia.apps.footballgeneral.Downloader {
    public Downloader() {
        super();
        my = "YOUR_DOWNLOADER_KEY";
        handler = "LigueOneHandler";
        pro = false;
    }
}
