package com.belravel.nba.mobile.geofence;

import android.content.Context;

import com.belravel.common.android.util.DLog;

/** Geofences around the venue (entering one is reported to Rover). */
public class GeofenceManager {

    private static boolean enabled;

    public static void init(Context context, boolean enable) {
        enabled = enable;
        DLog.v("Geofence", "Geofencing " + (enable ? "on" : "off"));
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
