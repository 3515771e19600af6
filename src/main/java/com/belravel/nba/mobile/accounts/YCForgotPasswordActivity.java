/*
 * Resets an account's password. populateViews fills the email field from the EXTRA_EMAIL extra and
 * puts CreatePasswordFragment in the container. When that step reports ENTER_NEW_PASSWORD through
 * onStepCompleted, the activity checks the email's format, shows a spinner and calls
 * BelravelAccountManager.resetPassword with itself as listener. onSuccess or onFailure then hides
 * the spinner and shows a popup; on success, finish is the popup's action.
 */
package com.belravel.nba.mobile.accounts;

import android.util.Patterns;
import android.widget.EditText;

import com.belravel.common.android.util.Popup;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.ForgotPasswordData;
import com.belravel.nba.mobile.accounts.register.CreatePasswordFragment;
import com.belravel.nba.mobileapp.R;

/**
 * Password recovery: the account's email (prefilled from the login form, EXTRA_EMAIL) and the
 * new-password step (CreatePasswordFragment in reset mode); the account service sets the new
 * password and the page closes, back to the login form.
 */
public class YCForgotPasswordActivity extends YinzMenuActivity implements PasswordRecoveryWorkflowListener, BelravelAccountManager.AccountRequestListener {

    public static final String EXTRA_EMAIL = "forgot password email";

    public enum RecoveryState { ENTER_EMAIL, ENTER_CODE, ENTER_NEW_PASSWORD }

    private EditText emailEdit;

    @Override
    protected void populateViews() {
        setContentView(R.layout.acct_forgot_password);
        emailEdit = findViewById(R.id.acct_reset_email);
        if (getIntent().getStringExtra(EXTRA_EMAIL) != null) {
            emailEdit.setText(getIntent().getStringExtra(EXTRA_EMAIL));
        }
        // Only when the container is empty: after recreation the fragment manager restores the
        // earlier fragment, and replacing it would lose what was entered.
        if (getSupportFragmentManager().findFragmentById(R.id.acct_reset_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.acct_reset_container, CreatePasswordFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public void onStepCompleted(RecoveryState state, ForgotPasswordData data) {
        // Other states are ignored.
        if (state == RecoveryState.ENTER_NEW_PASSWORD) {
            String email = emailEdit.getText().toString().trim();
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                Popup.actionPopup(this, "Incorrect email format", "Please enter the email of your account.", null, "OK");
                return;
            }
            // The spinner stays until onSuccess or onFailure hides it.
            showSpinner();
            BelravelAccountManager.resetPassword(email, data.getNewPassword(), this);
        }
    }

    @Override
    public void onSuccess(AccountRequestType type, Object data) {
        hideSpinner();
        // finish is handed to the popup as its action rather than called here.
        Popup.actionPopup(this, "Password reset", "Your password has been changed. Please sign in with your new password.", new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, "OK");
    }

    @Override
    public void onFailure(AccountRequestType type, int errorCode, SSOErrorResponse error) {
        hideSpinner();
        Popup.actionPopup(this, error.title, error.message, null, "OK");
    }
}
