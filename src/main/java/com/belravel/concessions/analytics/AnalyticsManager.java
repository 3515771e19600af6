/*
 * Writes each analytics action and each page view as one info line in the Android log, describing
 * the page by its type and minor.
 */
package com.belravel.concessions.analytics;

import android.util.Log;

/**
 * Records concessions analytics events to the log (the SDK names no analytics service).
 */
public final class AnalyticsManager {

    private static final String TAG = "ConcessionsAnalytics";

    private AnalyticsManager() { }

    public static void performAction(Actions.Action action, Page page) {
        Log.i(TAG, "action " + action.getActionType() + " (" + action.getDetail() + ") on " + describe(page));
    }

    public static void trackPageView(Page page, long dwellTimeMillis) {
        Log.i(TAG, "page view " + describe(page) + " for " + dwellTimeMillis + " ms");
    }

    private static String describe(Page page) {
        // A null page gives "no page", and a null minor prints as "null", e.g. VENDORS/null before
        // the vendors have loaded.
        return page == null ? "no page" : page.getPageType() + "/" + page.getMinor();
    }
}
