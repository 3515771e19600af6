package com.belravel.nba.mobile.home;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.application.IntegrationInitializer;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobileapp.R;

/**
 * The app's home. On create it registers the app's URL resolvers, shows onboarding when the app
 * has pages to show, and opens the yc:// URL it was started with (a deep link or push), also when
 * one arrives while it is open.
 */
public class HomeActivity extends YinzMenuActivity {

    private final IntegrationInitializer integrationInitializer = new IntegrationInitializer();

    @Override
    protected void populateViews() {
        setContentView(R.layout.home_activity);
        ((TextView) findViewById(R.id.home_title)).setText(getString(R.string.app_name));
        integrationInitializer.init(this);

        BaseApplication app = getAppCustomizations();
        if (app.onboardingNeedsShown()) {
            Intent onboarding = app.getOnboardingIntent(this);
            if (onboarding != null) {
                startActivity(onboarding);
            }
        }
        openUrlOf(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openUrlOf(intent);
    }

    /** Opens what the intent's yc:// data resolves to; any other data is ignored. */
    private void openUrlOf(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data != null && YCUrl.isYCUrl(data.toString())) {
            YCUrlResolver.get().resolveUrl(new YCUrl(data.toString()), this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        integrationInitializer.onRequestPermissionResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public String getAnalyticsMajorString() {
        return "HOME";
    }
}
