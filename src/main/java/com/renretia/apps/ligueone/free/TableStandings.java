/*
 * Shows the league standings from one of two cached sources, chosen by a toggle row. The toggle's
 * state picks the packageId and cacheFile pair, and flipping it restyles the row and fetches
 * online data again for the other source. onResume fetches on the first visit, unless opened from
 * a notification, or when a global pending flag is set; otherwise it only animates the table.
 * refresh reads the cached text and hands it, unparsed, to the content helper that fills the
 * table.
 */
package com.renretia.apps.ligueone.free;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.renretia.apps.footballgeneral.GUIContentHelper;
import com.renretia.apps.footballgeneral.GUIGeneralHelper;
import com.renretia.apps.footballgeneral.Globals;
import com.renretia.apps.footballgeneral.StandingsHelper;
import com.renretia.apps.footballgeneral.contracts.Standings;

public class TableStandings extends TabBaseNew
        implements View.OnClickListener {
    /**
     * _firstTime stays true until the first fetch in onResume; _blitzIsChecked starts true to
     * match the 2002 and "standingNew" pair set in onCreate.
     */
    private boolean _firstTime = true, _blitzIsChecked = true;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // These starting values are the same pair setCacheFile picks when the toggle is
            // checked.
            packageId = 2002;
            super.onCreate(savedInstanceState);
            cacheFile = "standingNew";
            setContentView(R.layout.standings_multiple_groups);
            _swipe = findViewById(R.id.swipe);
            _swipe.setOnRefreshListener(() -> {
                try {
                    getOnlineData();
                } catch (Exception e) {
                }
            });

            // The toggle is set up after setContentView because it looks up its views in that
            // layout.
            setupBlitz();
        } catch (Exception e) {
            Globals.log(e);
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Fetches on the first resume not caused by a notification, or whenever the pending
            // flag is set; both flags are cleared first. For example, a first open from a
            // notification only animates and leaves _firstTime true, so a later resume still
            // fetches.
            if ((_firstTime && !Globals.FromNotification) || Globals.PendingStandingsPullLiga) {
                _firstTime = false;
                Globals.PendingStandingsPullLiga = false;
                getOnlineData();
            } else {
                if (!Globals.BackFromRateDialog) {
                    findViewById(R.id.tlGroups)
                            .startAnimation(animation1);
                }
                Globals.BackFromRateDialog = false;
            }

            // The more-apps row is hidden in the pro build after every resume.
            if (Globals.IsPro) {
                findViewById(R.id.llMoreApps).setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onClick(View v) {
        try {
            // Each standings row carries its Standings object in the view tag, which the popup
            // shows.
            StandingsHelper.showStandingsPopupBS(this, new Downloader(), (Standings) v.getTag());
        } catch (Exception e) {
            Globals.log(e);
        }

    }

    /**
     * Maps the toggle to its data source: checked gives 2002 and "standingNew", unchecked gives
     * 2003 and "standing".
     */
    private void setCacheFile() {
        if (_blitzIsChecked) {
            packageId = 2002;
            cacheFile = "standingNew";
        } else {
            packageId = 2003;
            cacheFile = "standing";
        }
    }

    @Override
    protected void refresh(boolean showNewMatchOnlyPopup,
                           boolean stopRefreshingWhenFinished) {
        try {
            TableLayout maintable = findViewById(R.id.tlGroups);
            TableLayout tlStandingInfoExplain = findViewById(R.id.tlStandingInfoExplain);

            var cache = new Downloader().readFromCacheFile(
                    this, cacheFile);

            GUIContentHelper.fillMultipleStanding(this, this,
                    animation1, maintable, tlStandingInfoExplain, cache, false,
                    false,
                    findViewById(R.id.llMoreApps), null);
            // The swipe indicator is stopped on both success and failure.
            _swipe.setRefreshing(false);
        } catch (Exception e) {
            Globals.log(e);
            _swipe.setRefreshing(false);
        }
    }

    public void onClickStandingsExpand(View view) {
        try {
            GUIContentHelper.expandStandingsInfo(this);
        } catch (Exception ignored) {
        }
    }

    private void setupBlitz() {
        try {
            var llBlitz = (LinearLayout) findViewById(R.id.llBlitz);
            var imageView = (AppCompatImageView) findViewById(R.id.ivBlitz);

            int color = GUIGeneralHelper.getColorFromAttr(this, R.attr.font_color_on_dark);
            Drawable drawableEv = ContextCompat
                    .getDrawable(this, R.drawable.baseline_check_circle_24);
            // The row starts in its checked look, matching the initial value of _blitzIsChecked.
            drawableEv.setTint(color);
            imageView.setImageDrawable(drawableEv);
            llBlitz.setOnClickListener(view -> {
                try {
                    _blitzIsChecked = !_blitzIsChecked;

                    if (_blitzIsChecked) {
                        llBlitz.setBackgroundResource(R.drawable.rounded_accent);
                        int textColor = GUIGeneralHelper.getColorFromAttr(this, R.attr.font_color_on_dark);
                        ((TextView) findViewById(R.id.txtBlitz))
                                .setTextColor(textColor);
                        var drawable_ = ContextCompat
                                .getDrawable(this, R.drawable.baseline_check_circle_24);
                        drawable_.setTint(textColor);
                        imageView.setImageDrawable(drawable_);
                    } else {
                        llBlitz.setBackgroundResource(R.drawable.rounded_accent_dark);
                        int textColor = GUIGeneralHelper.getColorFromAttr(this, R.attr.myColorAccent);
                        ((TextView) findViewById(R.id.txtBlitz))
                                .setTextColor(textColor);
                        var drawable_ = ContextCompat
                                .getDrawable(this, R.drawable.baseline_radio_button_unchecked_24);
                        drawable_.setTint(textColor);
                        imageView.setImageDrawable(drawable_);
                    }
                    // The source is switched before getOnlineData so the new fetch uses the new
                    // packageId and cacheFile.
                    setCacheFile();
                    getOnlineData();
                } catch (Exception e) {
                    Globals.log(e);
                }
            });
        } catch (Exception e) {
            // If the toggle cannot be set up, the global progress indicator is cleared.
            Main.setInProgress(false);
        }
    }
}
