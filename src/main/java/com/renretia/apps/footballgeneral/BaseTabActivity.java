package com.renretia.apps.footballgeneral;

import android.app.TabActivity;

/**
 * Base of the app's main screen: a TabActivity whose tabs are the app's tab activities.
 */
public class BaseTabActivity extends TabActivity {
}
