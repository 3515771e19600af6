package com.belravel.nba.mobile.accounts;

import com.belravel.nba.mobile.accounts.data.ForgotPasswordData;

/** The host of the password recovery steps. */
public interface PasswordRecoveryWorkflowListener {
    void onStepCompleted(YCForgotPasswordActivity.RecoveryState state, ForgotPasswordData data);
}
