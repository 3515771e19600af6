/*
 * Keeps all account state in static fields guarded by the class's monitor and fills them lazily.
 * restore reads the preferences on the first read of the ticket or the identity, and save rewrites
 * the whole preferences file after each change. Listener-based calls go through request, which
 * snapshots the ticket on the calling thread, runs call on the shared worker pool, turns the JSON
 * answer into listener data through an optional Result, and posts onSuccess or onFailure through a
 * main-looper Handler. signIn, authenticateFeature and profileResult supply the Results that
 * change state. ssoConfig instead blocks its caller for up to ten seconds while the config is
 * fetched on the worker pool.
 */
package com.belravel.nba.mobile.accounts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.AuthTicketInfo;
import com.belravel.nba.mobile.accounts.data.ProfileData;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.accounts.data.SegmentationToken;
import com.belravel.nba.mobile.analytics.events.AnalyticsEventSSOLogout;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.wallet.YCSSOLoginEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The signed-in user of the app's account (SSO) service and the client of its API (under
 * Config.configBaseUrl + "/SSO"): the access ticket with its expiry, the identity, the stored
 * profile, the segmentation token, the accepted terms, and the SSO config (gated features with
 * their info gates, login/registration workflows). Logging in hands LoyaltyManager the loyalty
 * ticket of the answer and posts YCSSOLoginEvent(true); logging out (or the web pages storing
 * another user's ticket) drops the user's identity, profile and loyalty ticket; logging out posts
 * AnalyticsEventSSOLogout and YCSSOLoginEvent(false). The account is kept in
 * the app's preferences (with the features it was authenticated for), so it survives a restart
 * until the ticket expires. Requests run on a worker thread; listeners hear back on the main
 * thread.
 */
public class BelravelAccountManager {

    /**
     * Intent extra keys shared with the landing page and InfoGateActivity.
     */
    public static final String EXTRA_FEATURE_ID = "auth info gate feature id";
    public static final String EXTRA_FEATURE_YCURL = "auth info gate feature ycurl";
    public static final String EXTRA_ALWAYS_LAUNCH_FORM = "auth info gate always launch form";
    public static final String EXTRA_INFO_GATE_ID = "info gate id";

    public interface AccountRequestListener {
        void onSuccess(AccountRequestType type, Object data);

        void onFailure(AccountRequestType type, int errorCode, SSOErrorResponse error);
    }

    private static final String PREFS = "belravel_account";
    private static final String TICKET_HEADER = "X-BelraVel-Ticket";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * A cached pool creates threads as needed, so concurrent requests don't queue behind one
     * another.
     */
    private static final ExecutorService worker = Executors.newCachedThreadPool();
    private static final Gson gson = new Gson();

    /**
     * The access ticket and the identity fields below stay null while nobody is signed in; forget
     * clears the identity, and each caller clears or replaces the ticket itself.
     */
    private static AuthTicketInfo accessTicket;
    private static String yinzId;
    private static String userEmail;
    private static String customUserName;
    private static SegmentationToken segmentationToken;
    private static ProfileData storedProfile = new ProfileData();
    /**
     * Ids of the features whose terms the user accepted; userHasAcceptedTnCs looks them up by
     * SSOFeatureType name, so a lookup only matches feature ids equal to those enum names.
     */
    private static final Set<String> acceptedTnCs = new HashSet<>();
    /**
     * Ids of the features authenticated during this sign-in; cleared on each new sign-in and by
     * forget.
     */
    private static final Set<String> authenticatedFeatures = new HashSet<>();
    /**
     * Null until a config load succeeds; a failed load is not kept.
     */
    private static SSOConfigData ssoConfig;
    /**
     * Set by save as well as by restore, so that a save made before the first read stops restore
     * from later merging older stored sets into the current state.
     */
    private static boolean restored;

    // --- ticket and auth ---

    public static synchronized String getCachedAccessTicket() {
        // Each accessor that reads the ticket or the identity calls restore first, so the stored
        // account appears on first use.
        restore();
        return accessTicket == null ? null : accessTicket.ticket;
    }

    public static synchronized String getAccessTicketExpiration() {
        restore();
        // The absolute expiry in milliseconds as text, on the same clock that restore compares
        // with System.currentTimeMillis; an empty string, not null, when no ticket is held.
        return accessTicket == null ? "" : Long.toString(accessTicket.expiration_abs_millis);
    }

    public static synchronized boolean isUserAuthenticated() {
        restore();
        // A ticket that is held but expired counts as signed out; the ticket itself is not cleared
        // here.
        return accessTicket != null && !TextUtils.isEmpty(accessTicket.ticket) && !accessTicket.isExpired();
    }

    /** Stores the account the web pages signed in (ticket valid for validSpan seconds). */
    public static void setYCAccountFromWebBridge(String ticket, String validSpan, String yinzID, boolean accountCreated) {
        synchronized (BelravelAccountManager.class) {
            restore();
            // A different user id, including a change to or from null, wipes the previous user's
            // profile, terms, features and loyalty ticket before the new ticket is stored.
            if (!TextUtils.equals(yinzId, yinzID)) {
                forget();
            }
            // An empty ticket leaves no access ticket, so the event posted below then reports
            // false.
            accessTicket = TextUtils.isEmpty(ticket) ? null : new AuthTicketInfo(ticket, validSpan, true, true, accountCreated);
            yinzId = yinzID;
            save();
        }
        // Posted outside the lock; isUserAuthenticated takes the lock again briefly to compute the
        // flag.
        RxBus.getInstance().post(new YCSSOLoginEvent(isUserAuthenticated()));
    }

    /** Signs the user out at once (the service is told on a worker thread). */
    public static void logoutSync(Activity activity) {
        final String ticket;
        synchronized (BelravelAccountManager.class) {
            restore();
            // The ticket is captured before it is cleared so that the service can still be told
            // which session to end.
            ticket = accessTicket == null ? null : accessTicket.ticket;
            accessTicket = null;
            forget();
            save();
        }
        // With no ticket the service is not contacted, but both events are still posted.
        if (ticket != null) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        call("POST", "/Logout", new JsonObject(), ticket);
                    } catch (IOException e) {
                        // A failed logout call is only logged; the local sign-out has already
                        // taken effect.
                        DLog.e("SSO logout not sent", e);
                    }
                }
            });
        }
        RxBus.getInstance().post(new AnalyticsEventSSOLogout());
        RxBus.getInstance().post(new YCSSOLoginEvent(false));
    }

    /** Drops the signed-in user's identity, profile, terms, features and loyalty ticket. */
    private static void forget() {
        yinzId = null;
        userEmail = null;
        customUserName = null;
        segmentationToken = null;
        storedProfile = new ProfileData();
        acceptedTnCs.clear();
        authenticatedFeatures.clear();
        // Also clears the loyalty manager's ticket; both callers hold the class lock while this
        // runs.
        LoyaltyManager.setAuthInfo(null, null);
    }

    /** Asks the user to sign in: opens the sign-in page with that title and message. */
    public static void promptUserLogin(String title, String message) {
        Context context = BaseApplication.getInstance();
        if (context == null) {
            return;
        }
        // With no feature id and no URL, the landing page simply finishes after sign-in.
        Intent intent = initLandingPage(context, null, null, false);
        intent.putExtra(AuthInfoGateLandingActivity.EXTRA_TITLE, title);
        intent.putExtra(AuthInfoGateLandingActivity.EXTRA_MESSAGE, message);
        // Started from the application context, which has no activity task, so Android requires
        // the new-task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Signs in with email and password; on success the data is the new ticket. */
    public static void login(String account, String password, AccountRequestListener listener) {
        JsonObject body = new JsonObject();
        body.addProperty("account", account);
        body.addProperty("password", password);
        signIn(AccountRequestType.LOGIN, "/Login", body, listener);
    }

    /** Creates the account the registration steps collected and signs it in. */
    public static void register(RegistrationData data, AccountRequestListener listener) {
        JsonObject body = new JsonObject();
        body.addProperty("email", data.getEmail());
        body.addProperty("first", data.getFirst());
        body.addProperty("last", data.getLast());
        body.addProperty("password", data.getPassword());
        body.addProperty("emailOptOut", data.getEmailOptOut());
        // Gson serializes the extra registration fields into a nested JSON value under "fields".
        body.add("fields", gson.toJsonTree(data.getExtra()));
        signIn(AccountRequestType.REGISTER, "/Register", body, listener);
    }

    /** Sets a new password for the account of email. */
    public static void resetPassword(String email, String newPassword, AccountRequestListener listener) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("newPassword", newPassword);
        // With no Result, the listener receives the raw JSON answer; the request carries no
        // ticket.
        request(AccountRequestType.RESET_PASSWORD, "POST", "/PasswordReset", body, false, listener, null);
    }

    private static void signIn(AccountRequestType type, String path, JsonObject body, AccountRequestListener listener) {
        // Sign-in requests carry no ticket; the Result runs on the worker thread, so the state is
        // updated and saved before the listener hears back on the main thread.
        request(type, "POST", path, body, false, listener, new Result() {
            @Override
            public Object take(JsonObject answer) {
                synchronized (BelravelAccountManager.class) {
                    // A missing ticket or validSpan throws inside take, and request reports that
                    // as a connection-problem failure.
                    accessTicket = new AuthTicketInfo(answer.get("ticket").getAsString(), answer.get("validSpan").getAsString(),
                            true, true, type == AccountRequestType.REGISTER);
                    // Missing or JSON-null identity fields become null.
                    yinzId = string(answer, "yinzId");
                    userEmail = string(answer, "email");
                    customUserName = string(answer, "customUserName");
                    // The segmentation token is replaced only when the answer carries one.
                    if (answer.has("segmentationToken")) {
                        segmentationToken = gson.fromJson(answer.get("segmentationToken"), SegmentationToken.class);
                    }
                    storedProfile = profile(answer);
                    acceptedTnCs.clear();
                    if (answer.has("acceptedTerms")) {
                        for (JsonElement feature : answer.getAsJsonArray("acceptedTerms")) {
                            acceptedTnCs.add(feature.getAsString());
                        }
                    }
                    // A fresh sign-in starts with no authenticated features, so each gated feature
                    // has to be authenticated again.
                    authenticatedFeatures.clear();
                    save();
                }
                // Runs outside the class lock, after the account has been saved.
                LoyaltyManager.setAuthInfo(null, new AuthTicketInfo(answer.get("loyaltyTicket").getAsString(),
                        answer.get("loyaltyValidSpan").getAsString(), true, true, false));
                RxBus.getInstance().post(new YCSSOLoginEvent(true));
                // The listener's data is the access ticket string just stored.
                return accessTicket.ticket;
            }
        });
    }

    /**
     * Authenticates the signed-in user for a gated feature, accepting its terms; afterwards
     * isFeatureAuthenticated and userHasAcceptedTnCs hold for it.
     */
    public static void authenticateFeature(final String featureId, AccountRequestListener listener) {
        JsonObject body = new JsonObject();
        body.addProperty("acceptTerms", true);
        // Sent with the cached ticket; the body always asks to accept the terms, but the terms are
        // recorded as accepted only when the answer says so.
        request(AccountRequestType.FEATURE_AUTHENTICATION, "POST", "/Features/" + featureId + "/Authenticate", body, true, listener, new Result() {
            @Override
            public Object take(JsonObject answer) {
                synchronized (BelravelAccountManager.class) {
                    // The feature counts as authenticated whatever termsAccepted says.
                    authenticatedFeatures.add(featureId);
                    if (answer.has("termsAccepted") && answer.get("termsAccepted").getAsBoolean()) {
                        acceptedTnCs.add(featureId);
                    }
                    save();
                }
                return featureId;
            }
        });
    }

    // --- profile ---

    public static void getBasicUserProfile(AccountRequestListener listener, ArrayList<String> keys) {
        // The keys are joined with commas and URL-encoded as one value, so ["first","last"]
        // becomes keys=first%2Clast; this partial profile is returned but never stored.
        request(AccountRequestType.GET_COMBINED_PROFILE, "GET", "/Profile?keys=" + android.net.Uri.encode(TextUtils.join(",", keys)),
                null, true, listener, profileResult(false));
    }

    public static void getBasicUserProfile(AccountRequestListener listener) {
        // The full profile replaces the stored one.
        request(AccountRequestType.GET_COMBINED_PROFILE, "GET", "/Profile", null, true, listener, profileResult(true));
    }

    /** Saves the pairs into the profile segment (e.g. "USER"). */
    public static void updateProfileSegment(String segment, ArrayList<KeyValuePair> pairs, AccountRequestListener listener) {
        JsonObject body = new JsonObject();
        for (KeyValuePair pair : pairs) {
            // Keys and values are sent as strings, and a null value is sent as an empty string.
            body.addProperty(String.valueOf(pair.getKey()), pair.getValue() == null ? "" : String.valueOf(pair.getValue()));
        }
        // The combined profile in the answer replaces the stored profile.
        request(AccountRequestType.UPDATE_PROFILE_SEGMENT, "POST", "/Profile/" + segment, body, true, listener, profileResult(true));
    }

    /** The combined profile of the answer; stored as the user's profile when whole. */
    private static Result profileResult(final boolean whole) {
        return new Result() {
            @Override
            public Object take(JsonObject answer) {
                ProfileData profile = profile(answer);
                if (whole) {
                    synchronized (BelravelAccountManager.class) {
                        storedProfile = profile;
                        // A username entry also updates the custom user name; without one, the
                        // previous name stays.
                        if (profile.get("username") != null) {
                            customUserName = profile.get("username").value;
                        }
                        // Only the custom user name reaches the preferences; save doesn't write
                        // the profile, so after a restart it is empty until it is fetched again.
                        save();
                    }
                }
                return profile;
            }
        };
    }

    private static ProfileData profile(JsonObject answer) {
        ProfileData profile = new ProfileData();
        if (answer.has("profile")) {
            for (Map.Entry<String, JsonElement> entry : answer.getAsJsonObject("profile").entrySet()) {
                // JSON nulls become empty strings; every other value is read with getAsString,
                // which throws for an object or array, and request then reports a
                // connection-problem failure.
                profile.put(entry.getKey(), entry.getValue().isJsonNull() ? "" : entry.getValue().getAsString());
            }
        }
        return profile;
    }

    public static synchronized ProfileData getStoredUserProfile() {
        // Returns the shared instance itself; updates in this class swap in a new instance instead
        // of changing this one.
        return storedProfile;
    }

    public static synchronized SegmentationToken getSegmentationToken() {
        return segmentationToken;
    }

    // --- workflows and SSO features ---

    public static SSOConfigData.Workflow getWorkflow(SSOConfigData.WorkflowType type) {
        // The first call may block on the network (see ssoConfig); a type with no configured
        // workflow gets a fresh Workflow of that type.
        SSOConfigData.Workflow workflow = ssoConfig().workflows.get(type);
        return workflow != null ? workflow : new SSOConfigData.Workflow(type);
    }

    public static synchronized boolean userHasAcceptedTnCs(SSOConfigData.SSOFeatureType type) {
        return acceptedTnCs.contains(type.name());
    }

    /** Whether the feature is gated behind sign-in by the SSO config. */
    public static boolean isSSOFeature(String featureId) {
        return featureId != null && ssoConfig().features.containsKey(featureId);
    }

    /** Whether the signed-in user has been authenticated for the feature. */
    public static boolean isFeatureAuthenticated(String featureId) {
        synchronized (BelravelAccountManager.class) {
            // The lock is held across both checks so that a sign-out can't land between them.
            return isUserAuthenticated() && authenticatedFeatures.contains(featureId);
        }
    }

    /** The info gate the feature's SSO config names, or null. */
    public static String getInfoGateId(String featureId) {
        SSOConfigData.Feature feature = featureId == null ? null : ssoConfig().features.get(featureId);
        // An empty gate id counts as none.
        return feature == null || TextUtils.isEmpty(feature.infoGateId) ? null : feature.infoGateId;
    }

    /**
     * The sign-in page in front of a gated feature: it signs the user in and then opens featureUrl
     * (through the info gate when the feature's SSO config names one).
     */
    public static Intent initLandingPage(Context context, String featureId, YCUrl featureUrl, boolean alwaysLaunchForm) {
        Intent intent = new Intent(context, AuthInfoGateLandingActivity.class);
        // Feature id and URL are added only when given; the always-launch-form flag is always
        // added, as the string "true" or "false".
        if (featureId != null) {
            intent.putExtra(EXTRA_FEATURE_ID, featureId);
        }
        if (featureUrl != null) {
            intent.putExtra(EXTRA_FEATURE_YCURL, featureUrl.toStringUrl());
        }
        intent.putExtra(EXTRA_ALWAYS_LAUNCH_FORM, Boolean.toString(alwaysLaunchForm));
        return intent;
    }

    /**
     * The SSO config, loaded from the service the first time it is needed (a failed load leaves
     * an empty config and is tried again next time).
     */
    private static SSOConfigData ssoConfig() {
        synchronized (BelravelAccountManager.class) {
            // The lock is released before the network load so that other account calls aren't held
            // up while it runs; two callers may therefore both load, and the later result is the
            // one kept.
            if (ssoConfig != null) {
                return ssoConfig;
            }
        }
        SSOConfigData loaded = null;
        // Fetched without a ticket on the worker pool while this thread waits up to 10 seconds; a
        // timeout, a network error or bad JSON all end in the catch.
        Future<JsonObject> load = worker.submit(() -> call("GET", "/Config", null, null));
        try {
            loaded = gson.fromJson(load.get(10, TimeUnit.SECONDS), SSOConfigData.class);
        } catch (Exception e) {
            DLog.e("SSO config not loaded", e);
        }
        synchronized (BelravelAccountManager.class) {
            if (loaded != null) {
                ssoConfig = loaded;
            }
            return loaded != null ? loaded : new SSOConfigData();
        }
    }

    // --- identity ---

    public static synchronized String getUserEmail() {
        restore();
        return userEmail;
    }

    public static synchronized String getYinzId() {
        restore();
        return yinzId;
    }

    public static synchronized String getCustomUserName() {
        restore();
        return customUserName;
    }

    // --- the service ---

    /** Turns a successful answer into the listener's data. */
    private interface Result {
        /**
         * Runs on the worker thread; an exception thrown here reaches the listener as a failure,
         * and no success is reported.
         */
        Object take(JsonObject answer);
    }

    private static void request(final AccountRequestType type, final String method, final String path, final JsonObject body,
                                final boolean withTicket, final AccountRequestListener listener, final Result result) {
        // The ticket is read on the calling thread when the request is made, not when it runs.
        final String ticket = withTicket ? getCachedAccessTicket() : null;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                Object data;
                try {
                    JsonObject answer = call(method, path, body, ticket);
                    // Without a Result, the raw answer is the data.
                    data = result == null ? answer : result.take(answer);
                } catch (ServiceError e) {
                    fail(listener, type, e.code, e.error);
                    return;
                } catch (IOException | RuntimeException e) {
                    DLog.e("SSO " + type + " failed", e);
                    // Network failures, malformed JSON and exceptions from a Result all report
                    // code 0 with a fixed connection-problem message.
                    fail(listener, type, 0, new SSOErrorResponse("Connection problem", "The account service could not be reached. Please try again later."));
                    return;
                }
                final Object success = data;
                // Each result is posted to the main looper, so listeners run on the main thread
                // whichever worker ran the call.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(type, success);
                    }
                });
            }
        });
    }

    private static void fail(final AccountRequestListener listener, final AccountRequestType type, final int code, final SSOErrorResponse error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(type, code, error);
            }
        });
    }

    /**
     * An IOException subtype, so call only needs to declare IOException while still carrying the
     * status code and the error body.
     */
    private static class ServiceError extends IOException {
        final int code;
        final SSOErrorResponse error;

        ServiceError(int code, SSOErrorResponse error) {
            super("HTTP " + code + ": " + error.message);
            this.code = code;
            this.error = error;
        }
    }

    /** One call to the service: the JSON answer, or a ServiceError carrying its error body. */
    private static JsonObject call(String method, String path, JsonObject body, String ticket) throws IOException {
        Request.Builder request = new Request.Builder().url(Config.configBaseUrl + "/SSO" + path)
                .header("Accept", "application/json")
                .method(method, body == null ? null : RequestBody.create(gson.toJson(body), JSON));
        // A null or empty ticket sends no ticket header.
        if (!TextUtils.isEmpty(ticket)) {
            request.header(TICKET_HEADER, ticket);
        }
        // try-with-resources closes the response on every path, including when a ServiceError is
        // thrown.
        try (Response response = OkConnectionFactory.getCachedClient().newCall(request.build()).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            // An empty body becomes an empty object, so an empty 2xx answer succeeds with no
            // fields, and an empty error answer falls back to the default title and message.
            JsonObject answer = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            if (!response.isSuccessful()) {
                // For example, a 404 without title or message becomes "Account service" with "The
                // request failed (404).".
                throw new ServiceError(response.code(), new SSOErrorResponse(
                        answer.has("title") ? answer.get("title").getAsString() : "Account service",
                        answer.has("message") ? answer.get("message").getAsString() : "The request failed (" + response.code() + ")."));
            }
            return answer;
        }
    }

    private static String string(JsonObject object, String key) {
        // An absent key and a JSON null both give null.
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }

    /** Reads the kept account once per process. */
    private static void restore() {
        // Without an application context nothing is read and restored stays false, so a later call
        // tries again.
        if (restored || BaseApplication.getInstance() == null) {
            return;
        }
        restored = true;
        SharedPreferences prefs = BaseApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String ticket = prefs.getString("ticket", null);
        long expiry = prefs.getLong("expiry", 0);
        // A missing or expired stored ticket leaves everything empty, and the rest of the stored
        // account is ignored.
        if (ticket != null && expiry > System.currentTimeMillis()) {
            // The ticket is rebuilt with the seconds still left as its valid span: an expiry 90.5
            // s ahead gives "90", because integer division drops the fraction.
            accessTicket = new AuthTicketInfo(ticket, Long.toString((expiry - System.currentTimeMillis()) / 1000), true, true, false);
            yinzId = prefs.getString("yinzId", null);
            userEmail = prefs.getString("email", null);
            customUserName = prefs.getString("customUserName", null);
            // The stored sets are added to the in-memory sets instead of replacing them.
            acceptedTnCs.addAll(prefs.getStringSet("acceptedTerms", new HashSet<String>()));
            authenticatedFeatures.addAll(prefs.getStringSet("features", new HashSet<String>()));
        }
    }

    private static void save() {
        if (BaseApplication.getInstance() == null) {
            return;
        }
        restored = true;
        // Clearing first means a signed-out state leaves nothing in the preferences and no removed
        // entry lingers.
        SharedPreferences.Editor editor = BaseApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear();
        if (accessTicket != null) {
            // Copies of the sets are stored, so later changes to the live sets don't touch the
            // instances handed to the preferences.
            editor.putString("ticket", accessTicket.ticket).putLong("expiry", accessTicket.expiration_abs_millis)
                    .putString("yinzId", yinzId).putString("email", userEmail).putString("customUserName", customUserName)
                    .putStringSet("acceptedTerms", new HashSet<>(acceptedTnCs)).putStringSet("features", new HashSet<>(authenticatedFeatures));
        }
        // apply writes to disk asynchronously, while reads of these preferences see the change at
        // once.
        editor.apply();
    }
}
