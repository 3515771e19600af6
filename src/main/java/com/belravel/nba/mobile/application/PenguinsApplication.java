/*
 * Customizes the shared NBA application setup for the Penguins app. onCreate sets the cards home
 * flag and runs the parent's setup, which creates the YCUrlResolver singleton. It then adds a
 * loyalty beacon action resolver, an RxBus listener that logs the Presence SDK out on SSO logout,
 * ticket-purchase analytics forwarding, and the modern onboarding manager. The onboarding
 * overrides read the same ModernOnboardingManager instance that onCreate initializes.
 */
package com.belravel.nba.mobile.application;

import android.content.Context;
import android.content.Intent;

import com.facebook.FacebookSdk;
import com.ticketmaster.presencesdk.PresenceSDK;
import com.belravel.common.android.analytics.AnalyticsAction;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.onboarding.interfaces.OnboardingConfig;
import com.belravel.common.android.onboarding.interfaces.ProvideOnboardingConfig;
import com.belravel.common.android.onboarding.modern.ModernOnboardingManager;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.integrations.ticketmaster.PsdkLogOutUtil;
import com.belravel.nba.mobile.TicketPurchase.TicketPurchaseLaunchActivity;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.analytics.events.AnalyticsEventSSOLogout;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.messagecentre.MessageCenterActivity;
import com.belravel.nba.mobile.onboarding.modern.ModernOnboardingActivity;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobileapp.R;
import com.belravel.ycticketpurchase_sdk_android.YCTicketPurchaseSDK;
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsAction;
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsCallbacks;
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsPage;

import rx.functions.Action1;

public class PenguinsApplication extends NBAMobileApplication implements ProvideOnboardingConfig {

    @Override
    public void onCreate() {
        // Set before super.onCreate so the parent's initialization already sees the cards-style
        // setting.
        Config.cardsHomeActivity = true; //Penguins config

        super.onCreate();
        // Registering here only installs an RxBus listener; the purchase SDK callbacks are
        // attached later, when its initialized event arrives.
        setupYCTicketPurchaseAnalytics();
        PsdkLogOutUtil.logOutPSDKForUpgrade(this);

        if(!FacebookSdk.isInitialized())
            FacebookSdk.sdkInitialize(this);

        DLog.v("PengiunsApplication on create");

        // Must come after super.onCreate, which calls YCUrlResolver.init before anything here uses
        // YCUrlResolver.get().
        YCUrlResolver.get().addActionResolver(new AbstractYcUrlResolver() {
            @Override
            public String[] getFeatures() {
                return new String[]{"LOYALTY_BEACON"};
            }

            @Override
            public Intent resolve(final YCUrl ycUrl, final Context context) {
                parseYCUrl(ycUrl);

                boolean userHasAcceptedTnCs = BelravelAccountManager.userHasAcceptedTnCs(SSOConfigData.SSOFeatureType.LOYALTY);
                boolean isLoyaltyFeature = BelravelAccountManager.isSSOFeature(SSOConfigData.SSOFeatureType.LOYALTY.name());
                boolean isUserLoggedInLoyalty = BelravelAccountManager.isFeatureAuthenticated(SSOConfigData.SSOFeatureType.LOYALTY.name());

                DLog.v("LoyaltyUserHub", "Launching Loyalty: logged in: " + isUserLoggedInLoyalty + " accepted terms: " + userHasAcceptedTnCs);

                // If this user is not logged in yet  or has not accepted terms, launch SSO landing page
                Intent intent;
                // Goes to the hub when loyalty is not an SSO feature, or when the user is both
                // logged in and has accepted terms. Example: SSO feature, logged in, terms not
                // accepted gives true && (false || true) = true, so the landing page is shown.
                if (!(isLoyaltyFeature && (!isUserLoggedInLoyalty || !userHasAcceptedTnCs))){
                    // The beacon action is submitted only on the hub path, with the campaign value
                    // passed as read, which may be null when absent.
                    LoyaltyManager.submitLoyaltyBeaconAction(context, ycUrl.getQueryParameter("campaign"));
                    intent = YCUrlResolver.get().resolveUrl("yc://feature/LOYALTY_USER_HUB", context);
                } else {
                    // The original ycUrl is handed to the landing page along with the LOYALTY
                    // feature name.
                    intent = BelravelAccountManager.initLandingPage(context, SSOConfigData.SSOFeatureType.LOYALTY.name(), ycUrl, false);
                }

                return intent;
            }
        });

        RxBus.getInstance().register(AnalyticsEventSSOLogout.class, new Action1<AnalyticsEventSSOLogout>() {
            @Override
            public void call(AnalyticsEventSSOLogout logoutEvent) {
                PresenceSDK sdk = PresenceSDK.getPresenceSDK(PenguinsApplication.this.getApplicationContext());
                sdk.logOut();
            }
        });

        // Must run in onCreate before the onboarding overrides below call
        // ModernOnboardingManager.getInstance().
        ModernOnboardingManager.init(this, getString(R.string.config_base_url));
    }

    // Return NBAHomeActivity class for Penguins (cards style home activity)
    @Override
    public Class getHomeActivityClass(){
            // Returns a fixed class, so the parent's launcher-intent lookup and its fallbacks are
            // never used for this app.
            return NBAHomeActivity.class;
    }

    // Error Messages used in the radio fragment
    @Override
    public String getRadioErrorTitle(){
        return getString(R.string.penguins_radio_unavailable_title);
    }

    @Override
    public String getGamedayRadioErrorMessage(){
        return getString(R.string.penguins_gameday_radio_unavailable_message);
    }

    @Override
    public String getRadioErrorMessage(){
        return getString(R.string.penguins_default_radio_unavailable_message);
    }

    @Override
    public Intent getOnboardingIntent(final Context context) {
        return ModernOnboardingActivity.createIntent(context);
    }

    @Override
    public boolean onboardingNeedsShown() {
        // Reads the manager directly, instead of the parent's instanceof check through
        // provideInstance.
        return ModernOnboardingManager.getInstance().hasOnBoardingPagesToShow();
    }

    @Override
    public OnboardingConfig provideInstance() {
        return ModernOnboardingManager.getInstance();
    }

    @Override
    protected Intent getMessageCenterIntent() {
        // The parent's onCreate passes this intent to the Rover integration when Rover is enabled,
        // so Penguins supplies a message center screen instead of null.
        return new Intent(this, MessageCenterActivity.class);
    }

    private void setupYCTicketPurchaseAnalytics() {
        // Each time the purchase SDK publishes its initialized event, a fresh callbacks object is
        // set on the SDK singleton.
        RxBus.getInstance().register(TicketPurchaseLaunchActivity.YCTicketPurchaseSDKInitializedEvent.class, new Action1<TicketPurchaseLaunchActivity.YCTicketPurchaseSDKInitializedEvent>() {
            @Override
            public void call(TicketPurchaseLaunchActivity.YCTicketPurchaseSDKInitializedEvent ycTicketPurchaseSDKInitializedEvent) {
                YCTicketPurchaseSDK.INSTANCE.setMAnalyticsCallbacks(new YCPurchaseAnalyticsCallbacks() {
                    @Override
                    public void onPageView(YCPurchaseAnalyticsPage page, Long time) {
                        // Page views arriving with no current analytics session are not recorded.
                        if(AnalyticsManager.hasCurrentSession()){

                            String major = page.getPageType().toString();
                            String minor = null;
                            if(page.getMinor() != null){
                                minor = page.getMinor().toString();
                            }
                            // Page type becomes the major value and the optional page minor the
                            // minor value; the action-minor slot stays null for page views.
                            AnalyticsManager.registerAction(new AnalyticsAction(AnalyticsAction.ActionType.PAGE_VIEW.toString(), AnalyticsManager.currentSession.getActionEndCount(), major, minor, null, BaseConfig.CURRENT_URL_ID));
                        }
                    }

                    @Override
                    public void onActionPerform(YCPurchaseAnalyticsAction action, YCPurchaseAnalyticsPage page) {
                            if(AnalyticsManager.hasCurrentSession()){

                                String major = page.getPageType().toString();
                                String minor = null;
                                if(page.getMinor() != null){
                                    minor = page.getMinor().toString();
                                }
                                String actionType = action.getActionType().toString();
                                String actionMinor = action.getMinor().toString();
                                // Unlike page views, the action's own type replaces PAGE_VIEW and
                                // its minor fills the fifth argument.
                                AnalyticsManager.registerAction(new AnalyticsAction(actionType, AnalyticsManager.currentSession.getActionEndCount(), major, minor, actionMinor, BaseConfig.CURRENT_URL_ID));
                            }
                    }
                });
            }
        });
    }
}
