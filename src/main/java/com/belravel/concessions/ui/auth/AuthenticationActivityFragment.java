/*
 * Shows the system the user must authenticate with. The system is passed as a Serializable extra,
 * which ConcessionsFragmentActivity turns into the fragment's arguments.
 */
package com.belravel.concessions.ui.auth;

import android.content.Intent;
import android.os.Bundle;

import com.belravel.concessions.R;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.core.data.model.System;
import com.belravel.concessions.ui.base.PlainActivityFragment;

/**
 * The screen to authenticate with a system the concessions API asked for; shows that system.
 */
public class AuthenticationActivityFragment extends PlainActivityFragment {

    private static final String SYSTEM_KEY = "system";

    public AuthenticationActivityFragment() {
        super(Page.PageType.AUTHENTICATION, R.string.com_belravel_concessions_ui_authentication);
    }

    public static Intent buildIntentWithSystem(System system) {
        Intent intent = new Intent();
        intent.putExtra(SYSTEM_KEY, system);
        return intent;
    }

    @Override
    protected String getDetail(Bundle arguments) {
        // Overrides the plain detail text, so both the shown text and the analytics page minor are
        // the system's name, falling back to its identifier; without a system both are null.
        System system = (System) arguments.getSerializable(SYSTEM_KEY);
        if (system == null) {
            return null;
        }
        return system.getName() != null ? system.getName() : system.getIdentifier();
    }
}
