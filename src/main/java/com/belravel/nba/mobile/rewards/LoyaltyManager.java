package com.belravel.nba.mobile.rewards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.analytics.AnalyticsAction;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.data.AuthTicketInfo;
import com.belravel.nba.mobile.util.config.Config;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The loyalty program: the user's loyalty ticket, code and beacon actions, and the user hub.
 * Codes and actions go to the loyalty service (Config.configBaseUrl + "/loyalty/"), which knows
 * the user by the loyalty ticket and answers in XML; actions are also recorded for analytics.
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
     * or a UserMessage with Title and Content) goes to the listener, on a background thread. A code
     * that cannot be checked (none entered, no answer) is a failure with a message of its own.
     */
    public static void validateLoyaltyCode(Activity activity, String code, final ValidateLoyaltyCodeListener listener) {
        if (TextUtils.isEmpty(code)) {
            listener.failure(message("No code entered", "Please enter a code."));
            return;
        }
        call(new Request.Builder().url(serviceUrl("codes/validate").addQueryParameter("code", code).build()), listener);
    }

    public static void submitLoyaltyCodeAction(Context context, String uuid, String campaign, String group) {
        record("LOYALTY_CODE", campaign, uuid + (group == null ? "" : "/" + group));
        submitAction(serviceUrl("actions").addQueryParameter("type", "CODE").addQueryParameter("uuid", uuid)
                .addQueryParameter("campaign", campaign).addQueryParameter("group", group));
    }

    public static void submitLoyaltyBeaconAction(Context context, String campaign) {
        record("LOYALTY_BEACON", campaign, null);
        submitAction(serviceUrl("actions").addQueryParameter("type", "BEACON").addQueryParameter("campaign", campaign));
    }

    /** The user's record (Actions, each an Action with Type, Campaign, Group) goes to the listener. */
    public static void getUserActions(ValidateLoyaltyCodeListener listener) {
        call(new Request.Builder().url(serviceUrl("actions").build()), listener);
    }

    private static void submitAction(HttpUrl.Builder url) {
        call(new Request.Builder().url(url.build()).post(RequestBody.create(new byte[0], null)), new ValidateLoyaltyCodeListener() {
            @Override
            public void success(Node node) {
                DLog.v("Loyalty", "action recorded: " + node.toNetworkString());
            }

            @Override
            public void failure(Node node) {
                DLog.v("Loyalty", "action refused: " + node.toNetworkString());
            }
        });
    }

    private static HttpUrl.Builder serviceUrl(String path) {
        return HttpUrl.get(Config.configBaseUrl + "/loyalty/" + path).newBuilder();
    }

    /** Sends the request with the loyalty ticket; a 2xx answer without a UserMessage is a success. */
    private static void call(Request.Builder request, final ValidateLoyaltyCodeListener listener) {
        AuthTicketInfo auth = getAuthInfo();
        if (auth != null && !TextUtils.isEmpty(auth.ticket)) {
            request.header("X-BelraVel-Ticket", auth.ticket);
        }
        OkConnectionFactory.getCachedClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DLog.e("Loyalty service unreachable", e);
                listener.failure(message("Code not checked", "The code could not be checked right now. Please try again later."));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Node node;
                try {
                    node = Node.parse(response.body().string());
                } catch (Exception e) {
                    DLog.e("Loyalty service answer unreadable", e);
                    node = null;
                }
                if (node == null || (!response.isSuccessful() && node.getChildWithName("UserMessage") == null)) {
                    listener.failure(message("Code not checked", "The code could not be checked right now. Please try again later."));
                } else if (response.isSuccessful() && node.getChildWithName("UserMessage") == null) {
                    listener.success(node);
                } else {
                    listener.failure(node);
                }
            }
        });
    }

    private static Node message(String titleText, String contentText) {
        Node result = new Node("Result");
        Node message = new Node("UserMessage");
        Node title = new Node("Title");
        title.setText(titleText);
        Node content = new Node("Content");
        content.setText(contentText);
        message.addChild(title);
        message.addChild(content);
        result.addChild(message);
        return result;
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
