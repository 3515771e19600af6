package com.belravel.nba.mobileapp;

/** Build settings of the app (what the Android build would generate). */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.belravel.nba.mobileapp";
    public static final String BUILD_TYPE = "debug";
    /** Rover (push, geofences, message centre) runs only when this is on. */
    public static final boolean ROVER_ENABLED = Boolean.parseBoolean(System.getProperty("app.rover.enabled", "false"));
}
