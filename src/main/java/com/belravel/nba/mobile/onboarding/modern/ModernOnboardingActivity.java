package com.belravel.nba.mobile.onboarding.modern;

import android.content.Context;
import android.content.Intent;

import com.belravel.nba.mobile.util.TextScreenActivity;

/** The onboarding pages of ModernOnboardingManager. */
public class ModernOnboardingActivity extends TextScreenActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, ModernOnboardingActivity.class);
    }

    @Override
    protected CharSequence getScreenText() {
        return "Welcome";
    }
}
