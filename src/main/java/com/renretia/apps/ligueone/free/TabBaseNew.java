package com.renretia.apps.ligueone.free;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renretia.apps.footballgeneral.Globals;
import com.renretia.apps.footballgeneral.ThemeHelper;

/**
 * Base of the tabs: downloads the tab's kind (packageId) into its cache file, then refreshes.
 * Subclasses set packageId before super.onCreate and cacheFile after it.
 */
public abstract class TabBaseNew extends Activity {
    protected int packageId;
    protected String cacheFile;
    protected SwipeRefreshLayout _swipe;
    protected Animation animation1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeHelper.setThemeOnActivity(this);
        super.onCreate(savedInstanceState);
        animation1 = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        getOnlineData();
    }

    /**
     * Downloads off the UI thread with Main's progress bar on; the cache file is named once the
     * download is back, so the subclass has set it by then.
     */
    public void getOnlineData() {
        Main.setInProgress(true);
        final String kind = String.valueOf(packageId);
        new Thread(() -> {
            try {
                String data = new Downloader().getFromServer(this, kind, "");
                // A download for a kind the tab has since left is not written to its new cache file.
                if (data.length() > 0 && kind.equals(String.valueOf(packageId))) {
                    new Downloader().writeToCacheFile(this, cacheFile, data);
                }
            } catch (Exception e) {
                Globals.log(e);
            }
            runOnUiThread(() -> {
                Main.setInProgress(false);
                refresh(false, true);
            });
        }).start();
    }

    protected abstract void refresh(boolean showNewMatchOnlyPopup, boolean stopRefreshingWhenFinished);
}
