/*
 * Builds the sign-in step of an SSO workflow. newInstance puts a workflow step config into the
 * arguments, onCreate copies it into a static field, and onCreateView uses it for the background
 * image, input hints and terms link. onAttach requires an AuthInfoGateLandingActivity host and
 * stores it as the listener. Every button forwards to that listener, so clicks work only between
 * onAttach and onDetach. validate checks the format of the password and email, while requestLogin
 * sends the raw text without calling it.
 */
package com.belravel.nba.mobile.accounts;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobileapp.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AuthInfoGateLoginFragment extends Fragment
{
	private EditText emailEdit, passwordEdit;
	private View buttonForgot, buttonLogin, buttonRegister;

	public static boolean DEBUG;

	/**
	 * Static, so all instances of this fragment share it, and the latest onCreate replaces it.
	 */
	private static SSOConfigData.WorkflowStepConfig config;
	
	private AuthInfoGateLandingActivity listener;

	public static final String ARGUMENT_CONFIG = "LoginFragment workflow config";

	public static AuthInfoGateLoginFragment newInstance(SSOConfigData.WorkflowStepConfig config)
	{
        final AuthInfoGateLoginFragment result = new AuthInfoGateLoginFragment();

		final Bundle arguments = new Bundle();
		// The config must be Serializable to go into the Bundle.
		arguments.putSerializable(ARGUMENT_CONFIG, config);

		result.setArguments(arguments);

        return result;
	}

    @Override
    public void onCreate(Bundle savedState)
    {
		// The arguments from newInstance supply the config, also when the fragment is re-created.
		config = (SSOConfigData.WorkflowStepConfig) getArguments().getSerializable(ARGUMENT_CONFIG);

		super.onCreate(savedState);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View result = inflater.inflate(R.layout.auth_info_gate_login_fragment, container, false);

		// extraData values are turned into strings with toString, so any non-null value for this
		// key is used as a URL.
		if(config.extraData.get("background_image_url") != null) {
			ImageView backgroundImage = result.findViewById(com.belravel.PenguinsMobile.R.id.background_image);
			Picasso.get().load(config.extraData.get("background_image_url").toString()).into(backgroundImage);
		}

		emailEdit = result.findViewById(R.id.input_email);
		//is account needed?
		if (config.fields.containsKey("account"))
		{
			final SSOConfigData.FormField accountField = config.fields.get("account");
			if (null != accountField)
			{
				if(!TextUtils.isEmpty(accountField.hint))  {
					emailEdit.setHint(accountField.hint);
				}
			}
		}
		else if (config.fieldList.size() > 0) {
			// Without an "account" key, the first list entry gives the email hint, so a list with
			// one entry sets only that hint.
			final SSOConfigData.FormField accountField = config.fieldList.get(0);
			if(!TextUtils.isEmpty(accountField.hint))  {
				emailEdit.setHint(accountField.hint);
			}
		}


		passwordEdit = result.findViewById(R.id.input_passwd);
		if (config.fields.containsKey("password"))
		{
			final SSOConfigData.FormField passwordField = config.fields.get("password");
			if (null != passwordField)
			{
				if(!TextUtils.isEmpty(passwordField.hint)) {
					passwordEdit.setHint(passwordField.hint);
				}
			}
		}
		else if (config.fieldList.size() > 1) {
					// The second list entry is used only when the list has at least two entries;
					// otherwise the password hint stays as the layout defines it.
					final SSOConfigData.FormField passwordField = config.fieldList.get(1);
					if(!TextUtils.isEmpty(passwordField.hint)) {
							passwordEdit.setHint(passwordField.hint);
					}
		}

		

		buttonForgot = result.findViewById(R.id.forgot_passwd);
		buttonForgot.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				listener.startForgotPassword();
			}
		});

		// With no editor action listeners, the keyboard's action key does not submit the form;
		// only the sign-in button does.
		emailEdit.setOnEditorActionListener(null);
		passwordEdit.setOnEditorActionListener(null);

		buttonLogin = result.findViewById(R.id.login_button);
		((TextView)buttonLogin.findViewById(R.id.button_text)).setText("SIGN IN");
		buttonLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				requestLogin();
			}
		});

		buttonRegister = result.findViewById(R.id.register_button);
		((TextView)buttonRegister.findViewById(R.id.button_text)).setText("CREATE MY PROFILE");
		buttonRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The register workflow is looked up when the button is clicked, not when the view
				// is built.
				SSOConfigData.Workflow workflow = BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.BELRAVEL_REGISTER);
				listener.startBelravelRegistration(workflow);
			}
		});

		final TextView tncView = result.findViewById(R.id.t_and_c);
		// A label without a URL is shown as text but is not clickable.
		if(config.extraData.get("terms_and_conditions_label") != null) {
			final String tncLabel = config.extraData.get("terms_and_conditions_label").toString();
			tncView.setText(tncLabel);
			if(config.extraData.get("terms_and_conditions_url") != null) {
				final String tncUrl = config.extraData.get("terms_and_conditions_url").toString();
				tncView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {		
					listener.onClickThroughListener(tncUrl, tncLabel);
					}
				});
			}
		}

		return result;
	}
	
	public void clearForm(boolean clearLogin, boolean clearPassword)
	{
		if (clearLogin)
		{
			emailEdit.setText("");
		}
		
		if (clearPassword)
		{
			passwordEdit.setText("");
		}
	}
	
	@Override
	public void onAttach(Context activity)
    {	    	
		super.onAttach(activity);
		// A host of any other type fails here with a ClassCastException before the listener is
		// stored.
		if (!(activity instanceof AuthInfoGateLandingActivity))
		{
			throw new ClassCastException(activity.toString()+" must implement MyListFragment.OnItemSelectedListener");
		}
		listener = (AuthInfoGateLandingActivity)activity;
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		DLog.v("SSO", "Setting description in onActivityCreated");
		// Focus goes to the email field once the host activity has been created.
		emailEdit.requestFocus();
	}

	public void requestLogin() {

		final String accountText = emailEdit.getText().toString();
		final String password = passwordEdit.getText().toString();
		// The text is forwarded as typed; nothing here checks it first.
		listener.requestLogin(accountText, password);
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		// After detach the listener is null, so clicks that arrive later would have no host to
		// call.
		listener = null;
	}
	

	public boolean validate() {

		final String password = passwordEdit.getText().toString();
		// The lookaheads require at least one digit, one lowercase letter and one uppercase
		// letter, and the length must be 8 to 20. For example, "Passw0rd" has 8 characters and
		// passes, while "password1" has no uppercase letter and fails.
		String passwordMatchExpression = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,20})";
		Pattern pattern = Pattern.compile(passwordMatchExpression);

		Matcher matcher = pattern.matcher(password);
		if(!matcher.matches()){
			return false;
		}
		String accountText = emailEdit.getText().toString();
		// The email is checked only after the password passes, against Android's built-in address
		// pattern.
		if(!Patterns.EMAIL_ADDRESS.matcher(accountText).matches()){
			return false;
		}
		return true;
	}
}
