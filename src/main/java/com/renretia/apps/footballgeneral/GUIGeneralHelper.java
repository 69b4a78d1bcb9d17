package com.renretia.apps.footballgeneral;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;

public class GUIGeneralHelper {
    /** The current theme's colour for attr. */
    public static int getColorFromAttr(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    /** A tab's dialogs need the window of the main screen that hosts it. */
    static Context dialogContext(Activity activity) {
        return activity.getParent() != null ? activity.getParent() : activity;
    }
}
