package com.renretia.apps.ligueone.free;

import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.AbsSpinner;
import android.widget.SpinnerAdapter;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAdapterView;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Empty shadows in place of Robolectric's fakes, so the real TabHost starts each tab's activity
 * and the real spinner tells of a new selection as the device does.
 */
public class RealTabHostShadows {
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {
    }

    /** Robolectric's fake tells the listener on every setSelection, even of the selected item. */
    @Implements(AbsSpinner.class)
    public static class RealAbsSpinner extends ShadowAdapterView<SpinnerAdapter> {
    }

    /** LocalActivityManager asks this on SDK 35; Robolectric can't answer it. */
    @Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
