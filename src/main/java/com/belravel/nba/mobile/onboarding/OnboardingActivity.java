/*
 * A text screen that shows a fixed welcome line; createIntent builds the explicit intent that
 * opens it from any Context.
 */
package com.belravel.nba.mobile.onboarding;

import android.content.Context;
import android.content.Intent;

import com.belravel.nba.mobile.util.TextScreenActivity;

/** The onboarding screen shown on first start. */
public class OnboardingActivity extends TextScreenActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, OnboardingActivity.class);
    }

    @Override
    protected CharSequence getScreenText() {
        return "Welcome";
    }
}
