package com.belravel.common.android.ui.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.AnalyticsAction;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.mobileapp.R;

/**
 * A screen with the app's title bar, a content frame and a loading spinner. Subclasses fill the
 * frame in populateViews (setContentView puts the content into the frame) and the title bar in
 * populateTitlebar. A screen started with the extra LOW_LEVEL_FEATURE (a screen reached from a
 * link rather than from the menu) shows a back arrow in the title bar.
 */
public class YinzMenuActivity extends YinzActivity {

    public static final String LOW_LEVEL_FEATURE = "Yinz Menu Activity is low level feature";

    protected Toolbar titlebar;
    private ViewGroup frame;
    private ProgressBar spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.yinz_menu_activity);
        titlebar = findViewById(R.id.yinz_titlebar);
        frame = findViewById(R.id.yinz_content_frame);
        spinner = findViewById(R.id.yinz_spinner);
        populateViews();
        populateTitlebar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AnalyticsManager.hasCurrentSession() && getAnalyticsMajorString() != null) {
            AnalyticsManager.registerAction(new AnalyticsAction(AnalyticsAction.ActionType.PAGE_VIEW.toString(),
                    AnalyticsManager.currentSession.getActionEndCount(), getAnalyticsMajorString(), getAnalyticsMinorString(), null, BaseConfig.CURRENT_URL_ID));
        }
    }

    public boolean isLowLevelFeature() {
        return getIntent() != null && getIntent().getBooleanExtra(LOW_LEVEL_FEATURE, false);
    }

    /** Fills the content frame; the base leaves it empty. */
    protected void populateViews() {
    }

    /** Sets the title bar: the screen's label, and a back arrow for low-level features. */
    protected void populateTitlebar() {
        titlebar.setTitle(getTitle());
        if (isLowLevelFeature()) {
            titlebar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
            titlebar.setNavigationContentDescription("Back");
            titlebar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            titlebar.setNavigationIcon(null);
        }
    }

    /** The content frame, e.g. as the parent to inflate content against. */
    public ViewGroup getFrame() {
        return frame;
    }

    @Override
    public void setContentView(int layoutResID) {
        if (frame == null) {
            super.setContentView(layoutResID);
            return;
        }
        frame.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, frame, true);
    }

    @Override
    public void setContentView(View view) {
        if (frame == null) {
            super.setContentView(view);
            return;
        }
        frame.removeAllViews();
        frame.addView(view);
    }

    public void showSpinner() {
        if (spinner != null) {
            spinner.setVisibility(View.VISIBLE);
        }
    }

    public void hideSpinner() {
        if (spinner != null) {
            spinner.setVisibility(View.GONE);
        }
    }

    public void postShowSpinner() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSpinner();
            }
        });
    }

    public void postHideSpinner() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideSpinner();
            }
        });
    }

    /** Analytics page name of this screen; null sends no page view. */
    public String getAnalyticsMajorString() {
        return null;
    }

    public String getAnalyticsMinorString() {
        return null;
    }
}
