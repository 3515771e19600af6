package com.belravel.concessions.ui.base;

import android.os.SystemClock;

import androidx.fragment.app.Fragment;

import com.belravel.concessions.analytics.AnalyticsManager;
import com.belravel.concessions.analytics.Page;

/**
 * Base of the concessions screens: each names its analytics page, and the time spent on it
 * (the dwell time) is reported as a page view when it pauses.
 */
public abstract class BaseActivityFragment extends Fragment {

    private long dwellTimeStart;

    public abstract Page getPage();

    @Override
    public void onResume() {
        super.onResume();
        resetDwellTimeStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsManager.trackPageView(getPage(), SystemClock.elapsedRealtime() - dwellTimeStart);
    }

    /**
     * Starts the dwell time anew, e.g. before handing off to another screen.
     */
    public void resetDwellTimeStart() {
        dwellTimeStart = SystemClock.elapsedRealtime();
    }

    public void setTitle(String title) {
        if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }
}
