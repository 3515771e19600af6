package com.belravel.nba.mobile.accounts;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.Popup;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.accounts.register.AuthInfoGateRegisterAccountFragment;
import com.belravel.nba.mobile.accounts.register.CreatePasswordFragment;
import com.belravel.nba.mobile.accounts.register.RegistrationState;
import com.belravel.nba.mobile.accounts.register.RegistrationWorkflowListener;
import com.belravel.nba.mobile.web.WebActivity;
import com.belravel.nba.mobileapp.R;

/**
 * The sign-in page in front of a gated feature (see BelravelAccountManager.initLandingPage): the
 * login form, from which the user can register (email step, then password step) or recover the
 * password. Sign-in and registration need the account service, which this plain form does not
 * reach yet: it tells the user so.
 */
public class AuthInfoGateLandingActivity extends YinzMenuActivity implements RegistrationWorkflowListener {

    public static final String EXTRA_TITLE = "auth info gate title";
    public static final String EXTRA_MESSAGE = "auth info gate message";

    private final RegistrationData registrationData = new RegistrationData();

    @Override
    protected void populateViews() {
        setContentView(R.layout.app_fragment_host);
        if (getSupportFragmentManager().findFragmentById(R.id.app_fragment_container) == null) {
            startBelravelLogin(BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.BELRAVEL_LOGIN));
        }
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            titlebar.setTitle(title);
        }
    }

    private void show(Fragment fragment, boolean addToBackStack) {
        if (addToBackStack) {
            getSupportFragmentManager().beginTransaction().replace(R.id.app_fragment_container, fragment).addToBackStack(null).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.app_fragment_container, fragment).commit();
        }
    }

    public void startForgotPassword() {
        startActivity(new Intent(this, YCForgotPasswordActivity.class));
    }

    public void startBelravelRegistration(SSOConfigData.Workflow workflow) {
        show(AuthInfoGateRegisterAccountFragment.newInstance(registrationData, workflow.getFirstStep()), true);
    }

    public void startBelravelLogin(SSOConfigData.Workflow workflow) {
        show(AuthInfoGateLoginFragment.newInstance(workflow.getFirstStep()), false);
    }

    public void requestLogin(String account, String password) {
        Popup.actionPopup(this, "Sign in", "Signing in is not available right now. Please try again later.", null, "OK");
    }

    public void onClickThroughListener(String url, String title) {
        Intent webIntent = new Intent(this, WebActivity.class);
        webIntent.putExtra(WebActivity.EXTRA_TITLE, title);
        webIntent.putExtra(WebActivity.EXTRA_URL, url);
        startActivity(webIntent);
    }

    public void registerEmailOptIn(String field, String value) {
        registrationData.put(field, value);
    }

    @Override
    public void onStepCompleted(RegistrationState state, RegistrationData data) {
        registrationData.merge(data);
        if (state == RegistrationState.EMAIL) {
            show(CreatePasswordFragment.newInstance(), true);
        } else if (state == RegistrationState.PASSWORD) {
            Popup.actionPopup(this, "Create profile", "Registration is not available right now. Please try again later.", null, "OK");
        }
    }
}
