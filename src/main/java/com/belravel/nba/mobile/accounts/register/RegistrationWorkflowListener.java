package com.belravel.nba.mobile.accounts.register;

import com.belravel.nba.mobile.accounts.data.RegistrationData;

/** The host of the registration steps. */
public interface RegistrationWorkflowListener {
    void onStepCompleted(RegistrationState state, RegistrationData data);
}
