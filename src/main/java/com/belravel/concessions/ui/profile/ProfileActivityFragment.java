/*
 * Declares the profile screen: the constructor hands the base class the PROFILE page type and the
 * screen's string resource, and buildIntent returns a bare intent with no extras.
 */
package com.belravel.concessions.ui.profile;

import android.content.Intent;

import com.belravel.concessions.R;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.ui.base.PlainActivityFragment;

/**
 * The user's concessions profile screen.
 */
public class ProfileActivityFragment extends PlainActivityFragment {

    public ProfileActivityFragment() {
        super(Page.PageType.PROFILE, R.string.com_belravel_concessions_ui_profile);
    }

    public static Intent buildIntent() {
        return new Intent();
    }
}
