/*
 * Starts the app from its manifest under Robolectric and checks what the first screens show,
 * whether Rover is on, and that an SSO logout also ends the Presence session. `launch()` resolves
 * the manifest's launcher, builds that activity and checks its title. `grantLocation()` then feeds
 * a location grant into that activity so the Rover state can be read. `AsBuilt` runs with the
 * build's own Rover flag. `RoverOn` sets the system property in `@BeforeClass`, ahead of any test
 * in its sandbox, and restores it in `@AfterClass`.
 */
package com.belravel.nba.mobile.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.belravel.android.integrations.rover.RoverIntegration;
import com.belravel.common.android.onboarding.modern.ModernOnboardingManager;
import com.belravel.nba.mobile.AppLinks;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.onboarding.modern.ModernOnboardingActivity;
import com.belravel.nba.mobileapp.BuildConfig;
import com.belravel.nba.mobileapp.R;
import com.belravel.standin.StandInServer;
import com.ticketmaster.presencesdk.PresenceSDK;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app starts from its manifest and shows the launcher (and onboarding on a first start),
 * Rover as BuildConfig says; an SSO logout also logs out of Presence.
 */
@RunWith(Enclosed.class)
public class PenguinsApplicationTest {

    /** Starts the launcher the manifest names. */
    static NBAHomeActivity launch() {
        // Robolectric builds this Application from the manifest, so the `instanceof` check proves
        // that the manifest names `PenguinsApplication`.
        Application app = ApplicationProvider.getApplicationContext();
        assertTrue(app instanceof PenguinsApplication);
        // This is the same MAIN/LAUNCHER intent a device launcher sends. `setPackage` limits the
        // query to this app, so entry 0 is its own launcher activity.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        assertEquals(NBAHomeActivity.class.getName(),
                app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name);
        // `setup()` takes the activity through create, start, resume and visible, so the views
        // read next are already laid out with their text.
        NBAHomeActivity home = Robolectric.buildActivity(NBAHomeActivity.class, main).setup().get();
        assertEquals(app.getString(R.string.app_name), ((TextView) home.findViewById(R.id.home_title)).getText().toString());
        return home;
    }

    /**
     * Delivers request code 1 with a single granted fine-location permission, as if the user had
     * accepted the system dialog.
     */
    static void grantLocation(NBAHomeActivity home) {
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /** The build as it is run (-Dapp.rover.enabled unset: Rover off). */
    @RunWith(RobolectricTestRunner.class)
    public static class AsBuilt {
        @Test
        public void appStartsAndShowsTheLauncher() {
            // Both Rover checks must equal the build flag. With the flag off, Rover is not started
            // and the grant is not passed on. With it on, both checks are true.
            grantLocation(launch());
            assertEquals(BuildConfig.ROVER_ENABLED, RoverIntegration.INSTANCE.isInitialized());
            assertEquals(BuildConfig.ROVER_ENABLED, RoverIntegration.INSTANCE.isLocationPermissionGranted());
        }

        @Test
        public void firstStartShowsTheOnboardingPagesThenNone() throws Exception {
            StandInServer server = StandInServer.start(0);
            try {
                // A first init against the server root lets the manager fetch the config and keep
                // pages to show. The wait polls until it reports that it has pages.
                ModernOnboardingManager.init(ApplicationProvider.getApplicationContext(), server.url(""));
                AppLinks.await(() -> ModernOnboardingManager.getInstance().hasOnBoardingPagesToShow());
                // The start that opens onboarding can't reach the config: the pages kept by the last one show.
                ModernOnboardingManager.init(ApplicationProvider.getApplicationContext(), server.url("/none"));
                // On this start, `launch()` does not stay on home alone: the next activity it
                // starts must be the onboarding screen.
                Intent opened = shadowOf(launch()).getNextStartedActivity();
                assertEquals(ModernOnboardingActivity.class.getName(), opened.getComponent().getClassName());
                ModernOnboardingActivity onboarding = AppLinks.show(ModernOnboardingActivity.class, opened);
                TextView title = onboarding.findViewById(R.id.onboarding_title);
                TextView text = onboarding.findViewById(R.id.onboarding_text);
                Button next = onboarding.findViewById(R.id.onboarding_next);
                // The three texts are joined with "|", so a single assertion checks the whole
                // first page at once.
                assertEquals("Welcome to the Penguins app|Scores, news and your tickets in one place.|NEXT",
                        title.getText() + "|" + text.getText() + "|" + next.getText());
                next.performClick();
                assertEquals("Earn rewards|DONE", title.getText() + "|" + next.getText());
                // The second page's button reads DONE, so this click ends onboarding and finishes
                // the activity.
                next.performClick();
                assertTrue(onboarding.isFinishing());
                // A start after onboarding has finished opens nothing further, so the pages are
                // shown only once.
                assertNull(shadowOf(launch()).getNextStartedActivity());
            } finally {
                // Runs even when an assertion fails, so the server is always stopped before the
                // next test.
                server.stop();
            }
        }

        @Test
        public void ssoLogoutLogsOutOfPresence() {
            PresenceSDK presence = PresenceSDK.getPresenceSDK(ApplicationProvider.getApplicationContext());
            presence.logIn();
            // The logout goes through the account manager only, so the check below proves that it
            // reaches the Presence session logged in just above.
            BelravelAccountManager.logoutSync(null);
            assertFalse(presence.isLoggedIn());
        }
    }

    /**
     * Rover on. BuildConfig reads the property once per sandbox: instrumenting its package gives
     * this class a sandbox of its own, so it is read after the property is set.
     */
    @RunWith(RobolectricTestRunner.class)
    @Config(instrumentedPackages = "com.belravel.nba.mobileapp")
    public static class RoverOn {
        /**
         * Holds the property's value from before this class. null means it was unset, and
         * `roverAsBefore` then clears it rather than restoring a value.
         */
        private static String before;

        @BeforeClass
        public static void roverOn() {
            // `System.setProperty` returns the previous value, or null if there was none.
            before = System.setProperty("app.rover.enabled", "true");
        }

        @AfterClass
        public static void roverAsBefore() {
            // `System.setProperty` throws a `NullPointerException` on a null value, so an unset
            // property has to be cleared instead.
            if (before == null) {
                System.clearProperty("app.rover.enabled");
            } else {
                System.setProperty("app.rover.enabled", before);
            }
        }

        @Test
        public void appStartsRoverAndForwardsLocationGrants() {
            // Checks the premise first. If `BuildConfig` had been read before the property was
            // set, this fails here rather than in the Rover checks below.
            assertTrue(BuildConfig.ROVER_ENABLED);
            grantLocation(launch());
            assertTrue(RoverIntegration.INSTANCE.isInitialized());
            assertTrue(RoverIntegration.INSTANCE.isLocationPermissionGranted());
        }
    }
}
