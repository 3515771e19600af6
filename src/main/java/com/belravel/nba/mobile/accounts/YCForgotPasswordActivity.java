package com.belravel.nba.mobile.accounts;

import com.belravel.common.android.util.Popup;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.mobile.accounts.data.ForgotPasswordData;
import com.belravel.nba.mobile.accounts.register.CreatePasswordFragment;
import com.belravel.nba.mobileapp.R;

/** Password recovery: the new-password step (CreatePasswordFragment in reset mode). */
public class YCForgotPasswordActivity extends YinzMenuActivity implements PasswordRecoveryWorkflowListener {

    public enum RecoveryState { ENTER_EMAIL, ENTER_CODE, ENTER_NEW_PASSWORD }

    @Override
    protected void populateViews() {
        setContentView(R.layout.app_fragment_host);
        if (getSupportFragmentManager().findFragmentById(R.id.app_fragment_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.app_fragment_container, CreatePasswordFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public void onStepCompleted(RecoveryState state, ForgotPasswordData data) {
        if (state == RecoveryState.ENTER_NEW_PASSWORD) {
            Popup.actionPopup(this, "Reset password", "Password reset is not available right now. Please try again later.", null, "OK");
        }
    }
}
