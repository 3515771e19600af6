package com.belravel.nba.mobile.ynzconcessions;

import android.app.Application;

/** The app's hook for the concessions SDK: remembers the Application for it. */
public class ConcessionsIntegration {

    private static Application application;

    public static void initialize(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
