/* Stand-in for the app's Rover integration (over the Rover SDK), not the real one: it keeps
 * what it is given (token, push tags, location permission, push token) and talks to no server. */
package com.belravel.android.integrations.rover;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RoverIntegration {
    public static final RoverIntegration INSTANCE = new RoverIntegration();

    private boolean initialized;
    private boolean locationPermissionGranted;
    private String pushToken;
    private List<String> pushTags = new ArrayList<>();

    private RoverIntegration() {
    }

    public synchronized void initRoverIntegration(String token, Context context, List<String> urlSchemes, List<String> associatedDomains,
                                                  int smallIconResId, Intent messageCenterIntent,
                                                  Function1<Function1<? super String, Unit>, Unit> tokenProvider) {
        initialized = true;
    }

    public synchronized void setPushTags(List<String> tags) {
        pushTags = new ArrayList<>(tags);
    }

    public synchronized void setLocationPermissionGranted() {
        locationPermissionGranted = true;
    }

    public synchronized void setPushToken(String token) {
        pushToken = token;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public synchronized boolean isLocationPermissionGranted() {
        return locationPermissionGranted;
    }
}
