package com.belravel.nba.mobile.accounts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.AuthTicketInfo;
import com.belravel.nba.mobile.accounts.data.ProfileData;
import com.belravel.nba.mobile.accounts.data.ProfileValue;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.accounts.data.SegmentationToken;
import com.belravel.nba.mobile.analytics.events.AnalyticsEventSSOLogout;
import com.belravel.nba.mobile.wallet.YCSSOLoginEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The signed-in user of the app's account (SSO) service: the access ticket, the profile, the
 * accepted terms, and the SSO config (gated features, login/registration workflows). Logging in
 * posts YCSSOLoginEvent(true); logging out posts AnalyticsEventSSOLogout and YCSSOLoginEvent(false).
 * This plain form keeps the account in memory; the account service calls come with the accounts
 * jobs.
 */
public class BelravelAccountManager {

    public static final String EXTRA_FEATURE_ID = "auth info gate feature id";
    public static final String EXTRA_FEATURE_YCURL = "auth info gate feature ycurl";
    public static final String EXTRA_ALWAYS_LAUNCH_FORM = "auth info gate always launch form";
    public static final String EXTRA_INFO_GATE_ID = "info gate id";

    public interface AccountRequestListener {
        void onSuccess(AccountRequestType type, Object data);

        void onFailure(AccountRequestType type, int errorCode, SSOErrorResponse error);
    }

    private static AuthTicketInfo accessTicket;
    private static String yinzId;
    private static String userEmail;
    private static String customUserName;
    private static SegmentationToken segmentationToken;
    private static ProfileData storedProfile = new ProfileData();
    private static final Set<SSOConfigData.SSOFeatureType> acceptedTnCs = new HashSet<>();
    private static SSOConfigData ssoConfig = new SSOConfigData();

    // --- ticket and auth ---

    public static synchronized String getCachedAccessTicket() {
        return accessTicket == null ? null : accessTicket.ticket;
    }

    public static synchronized String getAccessTicketExpiration() {
        return accessTicket == null ? "" : Long.toString(accessTicket.expiration_abs_millis);
    }

    public static synchronized boolean isUserAuthenticated() {
        return accessTicket != null && !TextUtils.isEmpty(accessTicket.ticket) && !accessTicket.isExpired();
    }

    /** Stores the account the web pages signed in (ticket valid for validSpan seconds). */
    public static void setYCAccountFromWebBridge(String ticket, String validSpan, String yinzID, boolean accountCreated) {
        synchronized (BelravelAccountManager.class) {
            accessTicket = TextUtils.isEmpty(ticket) ? null : new AuthTicketInfo(ticket, validSpan, true, true, accountCreated);
            yinzId = yinzID;
        }
        RxBus.getInstance().post(new YCSSOLoginEvent(isUserAuthenticated()));
    }

    /** Signs the user out at once. */
    public static void logoutSync(Activity activity) {
        synchronized (BelravelAccountManager.class) {
            accessTicket = null;
            yinzId = null;
            userEmail = null;
            customUserName = null;
            segmentationToken = null;
            storedProfile = new ProfileData();
        }
        RxBus.getInstance().post(new AnalyticsEventSSOLogout());
        RxBus.getInstance().post(new YCSSOLoginEvent(false));
    }

    /** Asks the user to sign in: opens the sign-in page with that title and message. */
    public static void promptUserLogin(String title, String message) {
        Context context = BaseApplication.getInstance();
        if (context == null) {
            return;
        }
        Intent intent = initLandingPage(context, null, null, false);
        intent.putExtra(AuthInfoGateLandingActivity.EXTRA_TITLE, title);
        intent.putExtra(AuthInfoGateLandingActivity.EXTRA_MESSAGE, message);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // --- profile ---

    public static void getBasicUserProfile(AccountRequestListener listener, ArrayList<String> keys) {
        ProfileData profile = new ProfileData();
        synchronized (BelravelAccountManager.class) {
            for (String key : keys) {
                ProfileValue value = storedProfile.get(key);
                if (value != null) {
                    profile.put(key, value.value);
                }
            }
        }
        listener.onSuccess(AccountRequestType.GET_COMBINED_PROFILE, profile);
    }

    public static void getBasicUserProfile(AccountRequestListener listener) {
        ProfileData profile = new ProfileData();
        synchronized (BelravelAccountManager.class) {
            for (Map.Entry<String, ProfileValue> entry : storedProfile.getValues().entrySet()) {
                profile.put(entry.getKey(), entry.getValue().value);
            }
        }
        listener.onSuccess(AccountRequestType.GET_COMBINED_PROFILE, profile);
    }

    /** Saves the pairs into the profile segment (e.g. "USER"). */
    public static void updateProfileSegment(String segment, ArrayList<KeyValuePair> pairs, AccountRequestListener listener) {
        synchronized (BelravelAccountManager.class) {
            for (KeyValuePair pair : pairs) {
                String key = String.valueOf(pair.getKey());
                String value = pair.getValue() == null ? "" : String.valueOf(pair.getValue());
                storedProfile.put(key, value);
                if ("email".equals(key)) {
                    userEmail = value;
                } else if ("username".equals(key)) {
                    customUserName = value;
                }
            }
        }
        DLog.v("SSO", "Profile segment " + segment + " updated with " + pairs.size() + " values");
        listener.onSuccess(AccountRequestType.UPDATE_PROFILE_SEGMENT, storedProfile);
    }

    public static synchronized ProfileData getStoredUserProfile() {
        return storedProfile;
    }

    public static synchronized SegmentationToken getSegmentationToken() {
        return segmentationToken;
    }

    // --- workflows and SSO features ---

    public static synchronized SSOConfigData.Workflow getWorkflow(SSOConfigData.WorkflowType type) {
        SSOConfigData.Workflow workflow = ssoConfig.workflows.get(type);
        return workflow != null ? workflow : new SSOConfigData.Workflow(type);
    }

    public static synchronized void setSSOConfig(SSOConfigData config) {
        ssoConfig = config == null ? new SSOConfigData() : config;
    }

    public static synchronized boolean userHasAcceptedTnCs(SSOConfigData.SSOFeatureType type) {
        return acceptedTnCs.contains(type);
    }

    public static synchronized void setUserAcceptedTnCs(SSOConfigData.SSOFeatureType type) {
        acceptedTnCs.add(type);
    }

    /** Whether the feature is gated behind sign-in by the SSO config. */
    public static synchronized boolean isSSOFeature(String featureId) {
        return featureId != null && ssoConfig.ssoFeatures.contains(featureId);
    }

    public static boolean isFeatureAuthenticated(String featureId) {
        return isUserAuthenticated();
    }

    /**
     * The sign-in page in front of a gated feature: it signs the user in and then opens featureUrl
     * (through the info gate when the feature needs profile data).
     */
    public static Intent initLandingPage(Context context, String featureId, YCUrl featureUrl, boolean alwaysLaunchForm) {
        Intent intent = new Intent(context, AuthInfoGateLandingActivity.class);
        if (featureId != null) {
            intent.putExtra(EXTRA_FEATURE_ID, featureId);
        }
        if (featureUrl != null) {
            intent.putExtra(EXTRA_FEATURE_YCURL, featureUrl.toStringUrl());
        }
        intent.putExtra(EXTRA_ALWAYS_LAUNCH_FORM, Boolean.toString(alwaysLaunchForm));
        return intent;
    }

    // --- identity ---

    public static synchronized String getUserEmail() {
        return userEmail;
    }

    public static synchronized String getYinzId() {
        return yinzId;
    }

    public static synchronized String getCustomUserName() {
        return customUserName;
    }
}
