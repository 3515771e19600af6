package com.belravel.nba.mobile.ynzconcessions;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.concessions.ConcessionsSDK;
import com.belravel.concessions.ui.vendors.VendorsActivityFragment;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

/**
 * The app's hook for the concessions SDK: remembers the Application for it, sets the SDK up (its
 * API base URL from the system property concessions.baseUrl) and opens the vendor list for
 * yc://feature/CONCESSIONS.
 */
public class ConcessionsIntegration {

    private static Application application;

    public static void initialize(Application app) {
        application = app;
        ConcessionsSDK.initialize(app, null);
        YCUrlResolver.get().addFeatureResolver(new AbstractYcUrlResolver() {
            @Override
            public String[] getFeatures() {
                return new String[]{"CONCESSIONS"};
            }

            @Override
            public Intent resolve(YCUrl url, Context context) {
                return ConcessionsSDK.getInstance().getFragmentActivityProvider().getFragmentActivityIntent(
                        context, VendorsActivityFragment.buildIntent(false), VendorsActivityFragment.class);
            }
        });
    }

    public static Application getApplication() {
        return application;
    }
}
