/*
 * Walks the user through the pages ModernOnboardingManager reports as still to show, one at a time
 * in list order. populateViews fetches that list once, wires the button and shows page 0; each
 * press either advances index and redraws, or on the last page finishes the screen. showPage both
 * fills the views and marks the page seen, so a page counts as seen as soon as it is displayed,
 * even if the user leaves before pressing the button.
 */
package com.belravel.nba.mobile.onboarding.modern;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belravel.common.android.onboarding.modern.ModernOnboardingManager;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.mobileapp.R;

import java.util.List;

/**
 * The onboarding pages of ModernOnboardingManager not yet seen: each page's title and text, next
 * until the last, then done. A page is marked seen when it is shown.
 */
public class ModernOnboardingActivity extends YinzMenuActivity {

    private List<ModernOnboardingManager.Page> pages;
    /**
     * Position in pages of the page on screen; starts at 0 and only grows.
     */
    private int index;

    public static Intent createIntent(Context context) {
        return new Intent(context, ModernOnboardingActivity.class);
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.app_onboarding_page);
        pages = ModernOnboardingManager.getInstance().getPagesToShow();
        findViewById(R.id.onboarding_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 3 pages, presses at index 0 and 1 advance; at index 2 the check 3 < 3 fails
                // and the screen closes.
                if (index + 1 < pages.size()) {
                    index++;
                    showPage();
                } else {
                    finish();
                }
            }
        });
        showPage();
    }

    private void showPage() {
        ModernOnboardingManager.Page page = pages.get(index);
        ((TextView) findViewById(R.id.onboarding_title)).setText(page.title);
        ((TextView) findViewById(R.id.onboarding_text)).setText(page.text);
        ((Button) findViewById(R.id.onboarding_next)).setText(index + 1 < pages.size() ? R.string.app_next : R.string.app_done);
        ModernOnboardingManager.getInstance().markSeen(page);
    }
}
