package com.belravel.common.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Starting screens in place of others. */
public class NavigationManager {

    /**
     * Starts intent; when finishCurrent and context is an Activity, that activity is finished so
     * the new screen takes its place. A null intent starts nothing.
     */
    public static void replaceTopActivity(Context context, Intent intent, boolean finishCurrent) {
        if (context == null || intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (finishCurrent && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
