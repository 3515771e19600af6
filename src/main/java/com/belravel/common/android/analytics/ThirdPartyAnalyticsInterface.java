/*
 * Callbacks the app implements to pass location, named events and media progress on to a
 * third-party analytics tool.
 */
package com.belravel.common.android.analytics;

import android.location.Location;

import java.util.ArrayList;

/** Hooks the app gives third-party analytics. */
public interface ThirdPartyAnalyticsInterface {
    void setLocation(Location location);

    void trackEvent(String eventName);

    void trackEventWithExtras(String eventName, ArrayList<String> extras);

    void trackMediaEvent(String eventName, String id, double progress);

    void startTrackingMediaItem(String id, double progress, String title, String type);
}
