package com.belravel.common.android.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.integration.util.URLResolver;

/**
 * The Application of every app: loads the config, starts the analytics session, holds the URL
 * resolver, and gives the shared screens the hooks an app overrides.
 */
public class BaseApplication extends Application {

    /** The app's URL resolver, set by the app during onCreate. */
    public static URLResolver urlResolver;

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initImageLoader();
        loadConfig();
        AnalyticsManager.startSession();
        AnalyticsManager.loadAdvertisingId(this);
    }

    /** The shared image loader (Picasso.get()) for this application. */
    private void initImageLoader() {
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException alreadySet) {
            // set by an earlier Application instance of this process
        }
    }

    /** Loads the app's config; apps override it. */
    public void loadConfig() {
    }

    public boolean includeScheduleDownloadOnCalendarActivity() { return true; }

    public boolean includeScheduelDownloadOnScheduleActivity() { return true; }

    public boolean showAllGamesInHomeFragment() { return false; }

    public boolean noTabsOnPlayerStatsPage() { return false; }

    public boolean useStandingsDivider() { return true; }

    public void overrideTextColor(TextView textView) { }

    public boolean hideTurnerVideos() { return false; }

    public boolean hideHeadlineArea(int index) { return false; }

    /** The onboarding screen, or null when the app has none. */
    public Intent getOnboardingIntent(Context context) { return null; }

    public boolean onboardingNeedsShown() { return false; }

    public String getSSOPasswordNextButtonText() { return "NEXT"; }

    public String getRadioErrorTitle() { return "Radio unavailable"; }

    public String getGamedayRadioErrorMessage() { return "The game day radio broadcast is not available."; }

    public String getRadioErrorMessage() { return "The radio broadcast is not available."; }
}
