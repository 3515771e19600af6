package com.belravel.common.android.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.belravel.common.android.bus.events.AdvertisingIdAvailableEvent;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.config.BaseConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Collects the analytics actions of the current session. A session starts with startSession and
 * numbers its actions; registerAction adds one to the current session (dropped when none).
 */
public class AnalyticsManager {

    /** The device's advertising id, once known (posted as AdvertisingIdAvailableEvent). */
    public static String advertisingId = "";

    public static Session currentSession;

    public static class Session {
        private final String id = UUID.randomUUID().toString();
        private final long startTime = System.currentTimeMillis();
        private final List<AnalyticsAction> actions = new ArrayList<>();

        public String getId() { return id; }
        public long getStartTime() { return startTime; }

        /** The number the next action gets: the count of actions registered so far. */
        public synchronized int getActionEndCount() {
            return actions.size();
        }

        synchronized void add(AnalyticsAction action) {
            actions.add(action);
        }

        public synchronized List<AnalyticsAction> getActions() {
            return Collections.unmodifiableList(new ArrayList<>(actions));
        }
    }

    /**
     * Looks up the device's advertising id (one per install, kept in the app's preferences) and
     * posts it as AdvertisingIdAvailableEvent after the app's start has run, as the lookup answers
     * later.
     */
    public static void loadAdvertisingId(final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SharedPreferences preferences = context.getSharedPreferences("analytics", Context.MODE_PRIVATE);
                String id = preferences.getString("advertising_id", null);
                if (id == null) {
                    id = UUID.randomUUID().toString();
                    preferences.edit().putString("advertising_id", id).apply();
                }
                advertisingId = id;
                RxBus.getInstance().post(new AdvertisingIdAvailableEvent(id));
            }
        });
    }

    public static synchronized Session startSession() {
        currentSession = new Session();
        return currentSession;
    }

    public static synchronized void endSession() {
        currentSession = null;
    }

    public static boolean hasCurrentSession() {
        return currentSession != null;
    }

    public static synchronized void registerAction(AnalyticsAction action) {
        if (currentSession == null || action == null) {
            return;
        }
        currentSession.add(action);
        DLog.v("Analytics", action.toString());
    }

    /** A custom action: type major/minor on resource major/minor (from web pages). */
    public static synchronized void registerAction(String typeMajor, String typeMinor, String resourceMajor, String resourceMinor) {
        if (currentSession == null) {
            return;
        }
        registerAction(new AnalyticsAction(typeMajor, currentSession.getActionEndCount(), resourceMajor, resourceMinor, typeMinor, BaseConfig.CURRENT_URL_ID));
    }
}
