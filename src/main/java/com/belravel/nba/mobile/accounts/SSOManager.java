package com.belravel.nba.mobile.accounts;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.belravel.common.android.bus.events.AuthFlowCompleteEvent;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Third-party sign-in (e.g. a ticketing account) for the account web pages: launchSSOWorkflow
 * runs the provider's flow and posts AuthFlowCompleteEvent when it ends; getAuthInfo gives the
 * provider's token afterwards. No provider is configured in this plain form, so a flow ends at
 * once without a token.
 */
public class SSOManager {

    private static final Map<String, JsonObject> authInfo = new HashMap<>();

    private final Activity activity;
    private final YCUrl featureUrl;

    public SSOManager(Activity activity, YCUrl featureUrl) {
        this.activity = activity;
        this.featureUrl = featureUrl;
    }

    /** The token of the provider type, or null when not signed in with it. */
    public JsonObject getAuthInfo(String type) {
        synchronized (authInfo) {
            return authInfo.get(type);
        }
    }

    public void launchSSOWorkflow(String type, YCUrl returnUrl) {
        DLog.v("SSO", "No third party sign-in provider for " + type);
        RxBus.getInstance().post(new AuthFlowCompleteEvent(type, false));
    }
}
