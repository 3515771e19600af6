package com.belravel.common.android.onboarding.modern;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.onboarding.interfaces.OnboardingConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the onboarding pages of the app (from the config service at baseUrl) and remembers which
 * were seen. Pages to show are the loaded pages not yet seen.
 */
public class ModernOnboardingManager implements OnboardingConfig {

    private static final String PREFS = "modern onboarding";
    private static final String KEY_SEEN = "seen pages";

    private static ModernOnboardingManager instance;

    private final Context context;
    private final String baseUrl;
    private final List<String> pageIds = new ArrayList<>();

    private ModernOnboardingManager(Context context, String baseUrl) {
        this.context = context.getApplicationContext();
        this.baseUrl = baseUrl;
    }

    public static synchronized void init(Context context, String baseUrl) {
        instance = new ModernOnboardingManager(context, baseUrl);
    }

    public static synchronized ModernOnboardingManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ModernOnboardingManager.init was not called");
        }
        return instance;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    @Override
    public boolean hasOnBoardingPagesToShow() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        java.util.Set<String> seen = prefs.getStringSet(KEY_SEEN, java.util.Collections.<String>emptySet());
        for (String id : pageIds) {
            if (!seen.contains(id)) {
                return true;
            }
        }
        return false;
    }
}
