package com.belravel.common.android.onboarding.modern;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.onboarding.interfaces.OnboardingConfig;
import com.belravel.common.android.util.DLog;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds the onboarding pages of the app (from the config service at baseUrl, loaded at init on
 * the HTTP client's thread and kept for the next start) and remembers which were seen. Pages to
 * show are the loaded pages not yet seen; until the load is done, those an earlier start kept.
 */
public class ModernOnboardingManager implements OnboardingConfig {

    private static final String PREFS = "modern onboarding";
    private static final String KEY_SEEN = "seen pages";
    private static final String KEY_PAGES = "pages";
    private static final String CONFIG_PATH = "/Config/Onboarding";

    /** One page: its id (remembered once seen), title and text. */
    public static class Page {
        public String id;
        public String title;
        public String text;
    }

    private static class OnboardingData {
        List<Page> pages;
    }

    private static ModernOnboardingManager instance;

    private final Context context;
    private final String baseUrl;
    private volatile List<Page> pages = Collections.emptyList();

    private ModernOnboardingManager(Context context, String baseUrl) {
        this.context = context.getApplicationContext();
        this.baseUrl = baseUrl;
        // The pages kept by an earlier start answer the launcher's check until the load is done.
        List<Page> kept = read(prefs().getString(KEY_PAGES, null));
        if (kept != null) {
            pages = kept;
        }
    }

    public static synchronized void init(Context context, String baseUrl) {
        instance = new ModernOnboardingManager(context, baseUrl);
        instance.load();
    }

    public static synchronized ModernOnboardingManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ModernOnboardingManager.init was not called");
        }
        return instance;
    }

    private void load() {
        Request request = new Request.Builder().url(baseUrl + CONFIG_PATH).header("Accept", "application/json").build();
        OkConnectionFactory.getCachedClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DLog.e("Onboarding config unreachable", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                List<Page> loaded = read(json);
                if (response.isSuccessful() && loaded != null) {
                    prefs().edit().putString(KEY_PAGES, json).apply();
                    pages = loaded;
                }
            }
        });
    }

    private static List<Page> read(String json) {
        try {
            OnboardingData data = new Gson().fromJson(json, OnboardingData.class);
            return data == null ? null : data.pages;
        } catch (RuntimeException e) {
            DLog.e("Onboarding config unreadable", e);
            return null;
        }
    }

    /** The loaded pages not yet seen, in order. */
    public List<Page> getPagesToShow() {
        Set<String> seen = prefs().getStringSet(KEY_SEEN, Collections.<String>emptySet());
        List<Page> toShow = new ArrayList<>();
        for (Page page : pages) {
            if (!seen.contains(page.id)) {
                toShow.add(page);
            }
        }
        return toShow;
    }

    public void markSeen(Page page) {
        Set<String> seen = new HashSet<>(prefs().getStringSet(KEY_SEEN, Collections.<String>emptySet()));
        seen.add(page.id);
        prefs().edit().putStringSet(KEY_SEEN, seen).apply();
    }

    @Override
    public boolean hasOnBoardingPagesToShow() {
        return !getPagesToShow().isEmpty();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
