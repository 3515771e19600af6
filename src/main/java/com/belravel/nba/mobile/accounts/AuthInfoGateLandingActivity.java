/*
 * Hosts the whole sign-in flow in one fragment container and is the callback target for both the
 * registration fragments and the account manager's requests. The login form is the root and is
 * shown without a back-stack entry; registration steps are pushed onto the back stack. Their
 * answers accumulate in a single RegistrationData, which is sent once the password step completes.
 * The spinner is shown before each account request and hidden when the chain ends in a popup or a
 * hand-over. A login or registration success leads to enterFeature, a feature-authentication
 * success leads to handOver, and handOver sets RESULT_OK before it either replaces this page or
 * finishes it.
 */
package com.belravel.nba.mobile.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.accounts.register.AuthInfoGateRegisterAccountFragment;
import com.belravel.nba.mobile.accounts.register.CreatePasswordFragment;
import com.belravel.nba.mobile.accounts.register.RegistrationState;
import com.belravel.nba.mobile.accounts.register.RegistrationWorkflowListener;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;
import com.belravel.nba.mobileapp.R;

/**
 * The sign-in page in front of a gated feature (see BelravelAccountManager.initLandingPage): the
 * login form, from which the user can register (email step, then password step, then the account
 * is created) or recover the password. Once signed in, the user is authenticated for the feature
 * and handed over to the feature's info gate (InfoGateActivity) when its SSO config names one,
 * else to the feature itself; with no feature URL the page just closes, back to its caller.
 */
public class AuthInfoGateLandingActivity extends YinzMenuActivity implements RegistrationWorkflowListener, BelravelAccountManager.AccountRequestListener {

    /**
     * Intent extras: the title goes to the title bar and the opening popup, and the message, when
     * not empty, is shown in a popup when the page first opens.
     */
    public static final String EXTRA_TITLE = "auth info gate title";
    public static final String EXTRA_MESSAGE = "auth info gate message";

    /**
     * Collects the answers of every registration step, plus the email opt-in, for the single
     * register call.
     */
    private final RegistrationData registrationData = new RegistrationData();

    @Override
    protected void populateViews() {
        setContentView(R.layout.app_fragment_host);
        // When the fragment manager has restored its fragments, the container is already filled;
        // the login form and the message popup are set up only when it is empty.
        if (getSupportFragmentManager().findFragmentById(R.id.app_fragment_container) == null) {
            startBelravelLogin(BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.BELRAVEL_LOGIN));
            String message = getIntent().getStringExtra(EXTRA_MESSAGE);
            if (!TextUtils.isEmpty(message)) {
                Popup.actionPopup(this, getIntent().getStringExtra(EXTRA_TITLE), message, null, "OK");
            }
        }
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // The base title bar's title stays unless a non-empty title extra was passed.
        if (!TextUtils.isEmpty(title)) {
            titlebar.setTitle(title);
        }
    }

    private void show(Fragment fragment, boolean addToBackStack) {
        // Registration steps go onto the back stack so that Back returns to the previous step; the
        // login form replaces the content without an entry.
        if (addToBackStack) {
            getSupportFragmentManager().beginTransaction().replace(R.id.app_fragment_container, fragment).addToBackStack(null).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.app_fragment_container, fragment).commit();
        }
    }

    /** Opens password recovery for the email typed in the login form. */
    public void startForgotPassword() {
        // Reads the email field of the fragment currently shown; if that view isn't present, the
        // recovery screen opens with no email extra.
        EditText email = findViewById(R.id.input_email);
        Intent intent = new Intent(this, YCForgotPasswordActivity.class);
        if (email != null) {
            intent.putExtra(YCForgotPasswordActivity.EXTRA_EMAIL, email.getText().toString());
        }
        startActivity(intent);
    }

    public void startBelravelRegistration(SSOConfigData.Workflow workflow) {
        show(AuthInfoGateRegisterAccountFragment.newInstance(registrationData, workflow.getFirstStep()), true);
    }

    public void startBelravelLogin(SSOConfigData.Workflow workflow) {
        // Pops every registration step first, so that the login form is shown with no step left
        // beneath it.
        getSupportFragmentManager().popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        show(AuthInfoGateLoginFragment.newInstance(workflow.getFirstStep()), false);
    }

    public void requestLogin(String account, String password) {
        postShowSpinner();
        // The manager answers through this activity's onSuccess or onFailure with the type LOGIN.
        BelravelAccountManager.login(account, password, this);
    }

    public void onClickThroughListener(String url, String title) {
        Intent webIntent = new Intent(this, WebActivity.class);
        webIntent.putExtra(WebActivity.EXTRA_TITLE, title);
        webIntent.putExtra(WebActivity.EXTRA_URL, url);
        startActivity(webIntent);
    }

    public void registerEmailOptIn(String field, String value) {
        // Written straight into the shared registration data, so it goes out with the final
        // register call.
        registrationData.put(field, value);
    }

    @Override
    public void onStepCompleted(RegistrationState state, RegistrationData data) {
        // Each step's answers are merged before the next move is chosen, so the register call made
        // after the password step also carries the email step's data.
        registrationData.merge(data);
        // EMAIL pushes the password step, PASSWORD sends all the collected data, and any other
        // state only merges.
        if (state == RegistrationState.EMAIL) {
            show(CreatePasswordFragment.newInstance(), true);
        } else if (state == RegistrationState.PASSWORD) {
            postShowSpinner();
            BelravelAccountManager.register(registrationData, this);
        }
    }

    @Override
    public void onSuccess(AccountRequestType type, Object data) {
        switch (type) {
            case LOGIN:
                enterFeature();
                break;
            case REGISTER:
                hideSpinner();
                // The spinner is hidden while the welcome popup waits; the user moves on to
                // feature authentication only after pressing CONTINUE.
                Popup.actionPopup(this, "Account created", "Welcome, " + registrationData.getFirst() + "! Your account has been created.", new Runnable() {
                    @Override
                    public void run() {
                        enterFeature();
                    }
                }, "CONTINUE");
                break;
            case FEATURE_AUTHENTICATION:
                handOver();
                break;
        }
    }

    @Override
    public void onFailure(AccountRequestType type, int errorCode, SSOErrorResponse error) {
        // Any failed request (login, registration or feature authentication) ends in the same
        // popup with the server's or the connection-problem title and message, and the user stays
        // on the current form.
        hideSpinner();
        Popup.actionPopup(this, error.title, error.message, null, "OK");
    }

    /** Signed in: authenticate for the feature the page was opened for, then hand over. */
    private void enterFeature() {
        // With no feature id, as when the page was opened by promptUserLogin, there is nothing to
        // authenticate for, so the page hands over directly.
        String featureId = getIntent().getStringExtra(BelravelAccountManager.EXTRA_FEATURE_ID);
        if (featureId != null) {
            showSpinner();
            BelravelAccountManager.authenticateFeature(featureId, this);
        } else {
            handOver();
        }
    }

    private void handOver() {
        hideSpinner();
        // RESULT_OK is set before either branch, so a caller waiting for a result sees success
        // whether the page is replaced or just finishes.
        setResult(RESULT_OK);
        String featureId = getIntent().getStringExtra(BelravelAccountManager.EXTRA_FEATURE_ID);
        String featureUrl = getIntent().getStringExtra(BelravelAccountManager.EXTRA_FEATURE_YCURL);
        String infoGateId = BelravelAccountManager.getInfoGateId(featureId);
        Intent next = null;
        // Precedence: an info gate named in the feature's SSO config comes first and receives the
        // URL, feature id, gate id and always-launch-form flag; otherwise the feature URL is
        // resolved without being launched; otherwise there is no next screen.
        if (infoGateId != null) {
            next = new Intent(this, InfoGateActivity.class)
                    .putExtra(BelravelAccountManager.EXTRA_FEATURE_YCURL, featureUrl)
                    .putExtra(BelravelAccountManager.EXTRA_FEATURE_ID, featureId)
                    .putExtra(BelravelAccountManager.EXTRA_INFO_GATE_ID, infoGateId)
                    .putExtra(BelravelAccountManager.EXTRA_ALWAYS_LAUNCH_FORM, getIntent().getStringExtra(BelravelAccountManager.EXTRA_ALWAYS_LAUNCH_FORM));
        } else if (featureUrl != null) {
            next = YCUrlResolver.get().resolveUrl(new YCUrl(featureUrl), this, URLResolver.LaunchType.DO_NOT_LAUNCH);
        }
        if (next != null) {
            NavigationManager.replaceTopActivity(this, next, true);
        } else {
            // With no next screen the page finishes and its caller resumes.
            finish();
        }
    }
}
