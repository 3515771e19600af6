package com.belravel.nba.mobile.rewards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.analytics.AnalyticsAction;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.data.AuthTicketInfo;

/**
 * The loyalty program: the user's loyalty ticket, code and beacon actions, and the user hub.
 * This plain form records actions locally (analytics); the loyalty service calls come with the
 * loyalty jobs.
 */
public class LoyaltyManager {

    public static boolean YC_LOYALTY_ENABLED = true;

    private static AuthTicketInfo loyaltyAuth;

    public interface ValidateLoyaltyCodeListener {
        void success(Node node);

        void failure(Node node);
    }

    public static synchronized void setAuthInfo(Activity activity, AuthTicketInfo info) {
        loyaltyAuth = info;
    }

    public static synchronized AuthTicketInfo getAuthInfo() {
        return loyaltyAuth;
    }

    /**
     * Checks a code with the loyalty service; the answer node (Result with UUID, Campaign, Group,
     * or a UserMessage with Title and Content) goes to the listener. Without the service the code
     * cannot be checked, which the listener hears as a failure.
     */
    public static void validateLoyaltyCode(Activity activity, String code, final ValidateLoyaltyCodeListener listener) {
        Node result = new Node("Result");
        Node message = new Node("UserMessage");
        Node title = new Node("Title");
        title.setText(TextUtils.isEmpty(code) ? "No code entered" : "Code not checked");
        Node content = new Node("Content");
        content.setText(TextUtils.isEmpty(code) ? "Please enter a code." : "The code could not be checked right now. Please try again later.");
        message.addChild(title);
        message.addChild(content);
        result.addChild(message);
        listener.failure(result);
    }

    public static void submitLoyaltyCodeAction(Context context, String uuid, String campaign, String group) {
        record("LOYALTY_CODE", campaign, uuid + (group == null ? "" : "/" + group));
    }

    public static void submitLoyaltyBeaconAction(Context context, String campaign) {
        record("LOYALTY_BEACON", campaign, null);
    }

    private static void record(String major, String minor, String actionMinor) {
        DLog.v("Loyalty", major + " " + minor);
        if (AnalyticsManager.hasCurrentSession()) {
            AnalyticsManager.registerAction(new AnalyticsAction(AnalyticsAction.ActionType.ACTION.toString(),
                    AnalyticsManager.currentSession.getActionEndCount(), major, minor, actionMinor, BaseConfig.CURRENT_URL_ID));
        }
    }

    /** The loyalty user hub screen with the given title. */
    public static Intent initUserHub(Context context, boolean showRewards, boolean showHistory, String title) {
        Intent intent = new Intent(context, LoyaltyUserHubActivity.class);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(LoyaltyUserHubActivity.EXTRA_TITLE, title);
        }
        return intent;
    }
}
