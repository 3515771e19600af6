package com.belravel.nba.mobile.rewards;

import android.text.TextUtils;

import com.belravel.nba.mobile.util.TextScreenActivity;

/** The user's loyalty hub (points and rewards). */
public class LoyaltyUserHubActivity extends TextScreenActivity {

    public static final String EXTRA_TITLE = "loyalty user hub title";

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        titlebar.setTitle(TextUtils.isEmpty(title) ? "Rewards" : title);
    }

    @Override
    protected CharSequence getScreenText() {
        return LoyaltyManager.getAuthInfo() == null ? "Sign in to see your rewards" : "Your rewards";
    }
}
