package com.renretia.apps.footballgeneral.helpers;

/**
 * Told by DownloadSettingsHelper when the load has finished and when it takes long.
 */
public interface DownloadSettingsHelperListener {
    void onLoaded();

    void waitingTooLongTime();
}
