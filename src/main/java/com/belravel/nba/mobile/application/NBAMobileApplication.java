package com.belravel.nba.mobile.application;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.belravel.android.integrations.rover.RoverIntegration;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.ThirdPartyAnalyticsInterface;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.onboarding.interfaces.ProvideOnboardingConfig;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nba.mobile.geofence.GeofenceManager;
import com.belravel.nba.mobile.home.HomeActivity;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.onboarding.OnboardingActivity;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.wallet.YCWalletIntegration;
import com.belravel.nba.mobile.ynzconcessions.ConcessionsIntegration;
import com.belravel.nba.mobileapp.BuildConfig;
import com.belravel.nba.mobileapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 Base Application. The purpose of this Application is to be a configuration holder and a dispatcher.
 This class provides methods that allow overrides based upon the active config.
 */
public class NBAMobileApplication extends BaseApplication implements ThirdPartyAnalyticsInterface {

    /**
     * Replaced with an empty map on each onCreate.
     */
    public static HashMap<String, String> inlineVideosViewed;

    private static final String TAG = NBAMobileApplication.class.getSimpleName();

    static {
        // Load the static config as early as possible; onCreate relies on it
        // when deciding whether to enable Crashlytics.
        Config.loadStaticConfig();
        DLog.v("Calling laodStaticConfig() staticaly in NBAApplication");
    }

    /**
    <p>
     For subclasses we may want to call firebase crashlytics and other apis
     If this is overridden Firebase will be initiaized already and you can call
     any Firebase specific API in an override.
     Should you wish to disable Firebase Crashlytics logging set this value to false.
     </p>
     */
    protected boolean shouldEnableCrashlyitcs(){
        // Crashlytics collection is on only for the NBA, NBA D-League and WNBA configs.
        return Config.isNBAApp() || Config.isNBADLeagueApp() || Config.isWNBAApp();
    }

    @Override
    public void onCreate() {
        // Created before super.onCreate, so anything the base class runs during startup already
        // sees a map.
        inlineVideosViewed = new HashMap<>();
        super.onCreate();

        YinzActivity.STATUS_BAR_COLOR = R.color.team_primary;

        final TwitterAuthConfig authConfig =
                new TwitterAuthConfig(getResources().getString(R.string.twitter_key), getResources().getString(R.string.twitter_secret));
        Twitter.initialize(new TwitterConfig.Builder(this)
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(authConfig)
                .debug(true)
                .build());

        // Any Firebase failure is logged and startup continues. In that case the Crashlytics
        // collection setting is left as it was.
        try {
            // Must run before FirebaseCrashlytics.getInstance() below.
            FirebaseApp.initializeApp(this);
            if (shouldEnableCrashlyitcs()) {
                Log.d(TAG, "onCreate() called crashlytics logging enabled");
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
            }else{
                Log.d(TAG, "onCreate() called crashlytics logging disabled");
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
            }
        } catch (final Exception e) {
            DLog.v("Caught Firebase exception " + e);
        }

        // Builds the shared resolver from the home and box score classes, so subclass overrides of
        // those getters change routing. Subclasses and IntegrationInitializer call
        // YCUrlResolver.get() later, so this must run first.
        YCUrlResolver.init(getHomeActivityClass(), getBoxScoreActivityClass());
        urlResolver = YCUrlResolver.get();

        // Skipped under Robolectric. See isUnitTesting.
        if (!isUnitTesting()) {
        unitTestGatedInit();
        }

        if (BuildConfig.ROVER_ENABLED) {
            // The token callback fetches the Firebase instance id asynchronously and hands the
            // token over only on success. On failure the consumer is never called.
            RoverIntegration.INSTANCE.initRoverIntegration(
                    getString(R.string.ROVER_SDK_TOKEN),
                    this,
                    Arrays.asList(getString(R.string.ROVER_URL_SCHEME)),
                    Arrays.asList(getString(R.string.ROVER_ASSOCIATED_DOMAIN)),
                    R.drawable.app_push,
                    getMessageCenterIntent(),
                    new Function1<Function1<? super String, Unit>, Unit>() {
                        @Override public Unit invoke(final Function1<? super String, Unit> tokenConsumer) {
                            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                                @Override public void onSuccess(final InstanceIdResult instanceIdResult) {
                                    tokenConsumer.invoke(instanceIdResult.getToken());
                                }
                            });
                            return null;
                        }
                    }
            );
            // Push tags reach Rover only for users who opted in.
            if(BetterC2DMManager.HAS_OPTED_IN) {
                RoverIntegration.INSTANCE.setPushTags(BetterC2DMManager.getAllTags());
            }
            GeofenceManager.init(this, true);

            // Checked once at startup. Later grants arrive through
            // IntegrationInitializer.onRequestPermissionResult.
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                RoverIntegration.INSTANCE.setLocationPermissionGranted();
            }

            // An empty registration key is not passed on. Rover then gets no push token here.
            if(!TextUtils.isEmpty(BetterC2DMManager.REGISTRATION_KEY)) {
                RoverIntegration.INSTANCE.setPushToken(BetterC2DMManager.REGISTRATION_KEY);
            }
        }

        YCWalletIntegration.INSTANCE.initWalletIntegration(getApplicationContext());

        ConcessionsIntegration.initialize(this);
    }

    @Override
    public void loadConfig() {
        DLog.v("Calling laodConfig()in NBAApplication");
        // The static config is also loaded in the static initializer. Here it is reloaded before
        // the context config, so the context config applies on top of it.
        Config.loadStaticConfig();
        Config.loadContextConfig(this);
    }

    /**
     * Hook for initialization that must not run while unit testing.
     */
    protected void unitTestGatedInit(){}

    /**
     * Returns true if this applicaiton is in a unit test.
     */
    public boolean isUnitTesting(){
        // Robolectric reports "robolectric" as Build.FINGERPRINT. A device build never matches.
        return "robolectric".equals(Build.FINGERPRINT);
    }


    /**
     * Returns the launcher activity class of this package, falling back to the
     * configured home activity when it cannot be resolved.
     * @return home activity class
     */
    protected Class getHomeActivityClass(){
        // Under unit tests the PackageManager lookup is skipped and the choice comes from config
        // alone.
        if(isUnitTesting()){
            return Config.isCardsStyleApp() ? NBAHomeActivity.class : HomeActivity.class;
        }else{
            Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage( getBaseContext().getPackageName() );

            try {
                // A null launch intent or component throws NullPointerException here. Every
                // failure falls back to the config choice: NBAHomeActivity for cards style,
                // HomeActivity otherwise.
                return Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                Log.d("HomeClass", "getHomeActivityClass: Not found  ClassCastException");
                return Config.isCardsStyleApp() ? NBAHomeActivity.class : HomeActivity.class;
            } catch (NullPointerException e) {
                Log.d("HomeClass", "getHomeActivityClass: Not found NPE");
                return Config.isCardsStyleApp() ? NBAHomeActivity.class : HomeActivity.class;
            }catch (Exception e){
                Log.e("HomeClass", "getHomeActivityClass: Not found OTHER EXCEPTION", e);
                return Config.isCardsStyleApp() ? NBAHomeActivity.class : HomeActivity.class;
            }
        }
    }

    /**
     * @return box score activity class
     */
    protected Class getBoxScoreActivityClass() { return !Config.isNBAFeature() && !Config.isWNBAApp() && !Config.isNHLApp() ? BoxScoreActivity.class : GameStatsTabActivity.class; }

    @Override
    public boolean includeScheduleDownloadOnCalendarActivity() {
        return (!Config.isNBADLeagueApp() && !Config.isWNBAApp() && !Config.isNBLApp());
    }

    @Override
    public boolean includeScheduelDownloadOnScheduleActivity() {
        return (!Config.isWNBAApp() && !Config.isNCAAApp());
    }

    @Override
    public boolean showAllGamesInHomeFragment() {
        //This tell the application to show all games in the home fragment, not just the games defined by the config.
        return false;
    }

    @Override
    public boolean noTabsOnPlayerStatsPage() {
        return (Config.isNHLApp() || Config.isAHLApp());
    }

    @Override
    public boolean useStandingsDivider() {
        return (!Config.isNFLApp() && !Config.isWNBAApp());
    }

    @Override
    public void overrideTextColor(TextView textView) {
        //No-Op
    }

    @Override
    public boolean hideTurnerVideos() { return false; }

    /**
     * Only the first headline area, index 0, is hidden.
     */
    @Override
    public boolean hideHeadlineArea(final int index) { return index == 0; }

    /**
     * The third-party analytics hooks below are no-ops in this class.
     */
    @Override
    public void setLocation(final Location location) {}

    @Override
    public void trackEvent(final String eventName) {}

    @Override
    public void trackEventWithExtras(final String eventName, final ArrayList<String> extras) {}

    @Override
    public void trackMediaEvent(final String eventName, final String id, final double progress) {}

    @Override
    public void startTrackingMediaItem(final String id, final double progress, final String title, final String type) {}

    /**
     Some Applications have an onboarding process that needs to occur. Override this to return
     the onboarding activity intent.
     @return The onboarding intent
     */
    @Override
    public Intent getOnboardingIntent(final Context context) {
        return OnboardingActivity.createIntent(context);
    }

    /**
     Returns true if the Onboarding needs to be shown.
     @return True if this application should display onboarding.
     */
    @Override
    public boolean onboardingNeedsShown() {
        // False unless a subclass also implements ProvideOnboardingConfig.
        return this instanceof ProvideOnboardingConfig && ((ProvideOnboardingConfig) this).provideInstance().hasOnBoardingPagesToShow();
    }

    protected Intent getMessageCenterIntent() {
        // Null means Rover gets no message center intent. Subclasses override this to supply one.
        return null;
    }

    /**
     * Hook for subclasses to change the label of the primary button.
     */
    @Override
    public String getSSOPasswordNextButtonText(){
        return "NEXT";
    }
}
