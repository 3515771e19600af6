package com.belravel.concessions;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.belravel.concessions.ads.AdsManager;
import com.belravel.concessions.core.ConcessionsCoreManager;
import com.belravel.concessions.ui.base.ConcessionsFragmentActivity;

/**
 * Entry point of the concessions SDK: the API base URL, the colours and the activity that hosts
 * the concessions screens.
 */
public class ConcessionsSDK {

    /**
     * Hosts the fragment in ConcessionsFragmentActivity.
     */
    public static final FragmentActivityProvider DEFAULT_FRAGMENT_ACTIVITY_PROVIDER = new FragmentActivityProvider() {
        @Override
        public Intent getFragmentActivityIntent(Context context, Intent extras, Class<? extends Fragment> fragmentClass) {
            return ConcessionsFragmentActivity.buildIntent(context, extras, fragmentClass);
        }
    };

    private static ConcessionsSDK sInstance;

    private final AdsManager adsManager = new AdsManager();
    private int primaryColor = Color.parseColor("#1565C0");
    private int actionBarTextColor = Color.WHITE;

    public static synchronized ConcessionsSDK getInstance() {
        if (sInstance == null) {
            sInstance = new ConcessionsSDK();
        }
        return sInstance;
    }

    /**
     * Sets up the SDK: the colours from the app's resources and the concessions API at baseUrl
     * (null: the system property concessions.baseUrl).
     */
    public static synchronized void initialize(Context context, String baseUrl) {
        ConcessionsSDK sdk = getInstance();
        sdk.primaryColor = ContextCompat.getColor(context, R.color.com_belravel_concessions_primary);
        sdk.actionBarTextColor = ContextCompat.getColor(context, R.color.com_belravel_concessions_action_bar_text);
        ConcessionsCoreManager.initialize(baseUrl);
    }

    public AdsManager getAdsManager() {
        return adsManager;
    }

    public FragmentActivityProvider getFragmentActivityProvider() {
        return DEFAULT_FRAGMENT_ACTIVITY_PROVIDER;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getActionBarTextColor() {
        return actionBarTextColor;
    }
}
