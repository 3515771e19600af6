/*
 * Scans a permission result for a granted fine or coarse location permission and, when Rover is
 * built in, tells the Rover integration once.
 */
package com.belravel.nba.mobile.util;

import android.Manifest;
import android.content.pm.PackageManager;

import com.belravel.android.integrations.rover.RoverIntegration;
import com.belravel.nba.mobileapp.BuildConfig;

/** Permission helpers. */
public class PermissionUtil {

    /** Tells Rover when a location permission was granted. */
    public static void propagateLocationPermsToRover(String[] permissions, int[] grantResults) {
        if (!BuildConfig.ROVER_ENABLED || permissions == null || grantResults == null) {
            return;
        }
        // Stops at the shorter array, and the return below ends the scan at the first granted
        // location entry.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            boolean location = Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])
                    || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permissions[i]);
            if (location && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                RoverIntegration.INSTANCE.setLocationPermissionGranted();
                return;
            }
        }
    }
}
