/*
 * Runs a registration form that collects email, first and last name, password with confirmation
 * and an email opt-in choice, shaped by a workflow step config taken from the fragment arguments.
 * onCreate reads the config, and onCreateView uses it to set field hints, labels, link handlers
 * and an optional background image. The register button calls validate, and only when it passes
 * does completeEmailStep build RegistrationData and report the EMAIL step to the landing activity.
 * The listener is set in onAttach and cleared in onDetach, so every click handler that calls it
 * depends on the fragment being attached.
 */
package com.belravel.nba.mobile.accounts.register;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.nba.mobile.accounts.AuthInfoGateLandingActivity;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobileapp.R;

public class AuthInfoGateRegisterAccountFragment extends Fragment {
	public static final String ARGUMENT_REG_DATA = "fragment registration data";
	public static final String ARGUMENT_CONFIG = "fragment config data";

	private View buttonRegister;
	private View buttonSignin;
	private SSOConfigData.WorkflowStepConfig config;

	private EditText emailEdit;

	private EditText firstName;

	private EditText lastName;

	private EditText passwordEdit;

	private EditText rePasswordEdit;
	/**
	 * Whether this form's opt-in box is checked. Only the checkbox listener writes it.
	 */
	private boolean isEmailOptin = false;


	private AuthInfoGateLandingActivity listener;

	/**
	 * Stores both values in the argument bundle as Serializable, so both types must be
	 * Serializable; arguments survive fragment re-creation, which is why onCreate reads the config
	 * back from them.
	 */
	public static AuthInfoGateRegisterAccountFragment newInstance(RegistrationData input_userData, SSOConfigData.WorkflowStepConfig config) {
		AuthInfoGateRegisterAccountFragment fragment = new AuthInfoGateRegisterAccountFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARGUMENT_REG_DATA, input_userData);
		args.putSerializable(ARGUMENT_CONFIG, config);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Read before super.onCreate; requires the fragment to have been created through
		// newInstance, otherwise getArguments() returns null and this line throws.
		config = (SSOConfigData.WorkflowStepConfig) getArguments().getSerializable(ARGUMENT_CONFIG);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState){
		View root_view = inflater.inflate(R.layout.auth_info_gate_register_account_fragment, container, false);
		// extraData values are Objects turned into strings with toString; the image is loaded
		// asynchronously by Picasso only when the URL key is present.
		if (config.extraData.get("background_image_url")!=null) {
			ImageView backgroundImage = root_view.findViewById(com.belravel.PenguinsMobile.R.id.background_image);
			Picasso.get().load(config.extraData.get("background_image_url").toString()).into(backgroundImage);
		}
		firstName = root_view.findViewById(R.id.input_fName);
		lastName = root_view.findViewById(R.id.input_LName);
		emailEdit = root_view.findViewById(R.id.input_email);

		// A hint from the "account" entry takes priority; if that key exists but maps to null, no
		// hint is set and the fieldList fallback is skipped, while a missing key falls back to the
		// first fieldList entry.
		if (config.fields.containsKey("account")){
			SSOConfigData.FormField accountField = config.fields.get("account");
			if (accountField!=null) {
				if (!TextUtils.isEmpty(accountField.hint)) {
					emailEdit.setHint(accountField.hint);
				}
			}
		}else if(config.fieldList.size()>0){
			SSOConfigData.FormField accountField = config.fieldList.get(0);
			if (!TextUtils.isEmpty(accountField.hint)) {
				emailEdit.setHint(accountField.hint);
			}
		}

		passwordEdit = root_view.findViewById(R.id.input_passwd);

		if (config.fields.containsKey("password")){
			SSOConfigData.FormField passwordField = config.fields.get("password");
			if (passwordField!=null) {
				if (!TextUtils.isEmpty(passwordField.hint)) {
					passwordEdit.setHint(passwordField.hint);
				}
			}
		}
		rePasswordEdit = root_view.findViewById(R.id.input_rePasswd);
		// The confirmation field reuses the "password" hint, so both password boxes show the same
		// text.
		if (config.fields.containsKey("password")){
			SSOConfigData.FormField passwordField = config.fields.get("password");
			if (passwordField!=null) {
				if (!TextUtils.isEmpty(passwordField.hint)) {
					rePasswordEdit.setHint(passwordField.hint);
				}
			}
		}

		CheckBox emailOptInCheckbox = root_view.findViewById(R.id.chkbx_email_optin);


		emailOptInCheckbox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isEmailOptin=isChecked;
			}
		});

		buttonRegister = root_view.findViewById(R.id.register_button);
		TextView text_register = buttonRegister.findViewById(R.id.button_text);
		text_register.setText("CREATE MY PROFILE");

		// completeEmailStep runs only after validate returns true, so it never sees an invalid
		// email, password or name.
		buttonRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(validate()){
					completeEmailStep();
				}
			}

		});
		TextView emailOptInText = root_view.findViewById(R.id.chkbx_email_optin_text);
		// The link handler is attached only when both the label and the privacy URL are present,
		// and the label is passed along as the title of the click-through.
		if (config.extraData.get("email_opt_in_label") != null) {
			final String clickthrough_title = config.extraData.get("email_opt_in_label").toString();
			emailOptInText.setText(clickthrough_title);

			if (config.extraData.get("privacy_policy_url") != null) {
				final String clickthrough_link = config.extraData.get("privacy_policy_url").toString();
				emailOptInText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						listener.onClickThroughListener(clickthrough_link, clickthrough_title);
					}
				});
			}
		}
		buttonSignin=root_view.findViewById(R.id.signin_button);
		TextView menu_signin = buttonSignin.findViewById(R.id.button_text);
		menu_signin.setText("SIGN IN");


		buttonSignin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Sign in leaves this form and starts the BELRAVEL_LOGIN workflow on the host.
				SSOConfigData.Workflow loginWorkflowConfig = BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.BELRAVEL_LOGIN);
				listener.startBelravelLogin(loginWorkflowConfig);
			}

		});

		TextView terms_and_conditions = root_view.findViewById(R.id.t_and_c);
		// Follows the same rule as the opt-in text: the label is required before the URL is even
		// checked.
		if (config.extraData.get("terms_and_conditions_label") != null) {
			final String clickthrough_title = config.extraData.get("terms_and_conditions_label").toString();
			terms_and_conditions.setText(clickthrough_title);

			if (config.extraData.get("terms_and_conditions_url") != null) {
				final String clickthrough_link = config.extraData.get("terms_and_conditions_url").toString();
				terms_and_conditions.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						listener.onClickThroughListener(clickthrough_link, clickthrough_title);
					}
				});
			}
		}
		return root_view;
	}

	@Override
	public void onAttach(final Context activity) {
		super.onAttach(activity);
		// Any host that is not an AuthInfoGateLandingActivity makes attachment fail immediately,
		// so the listener is never a different type.
		if(activity instanceof AuthInfoGateLandingActivity) {
			listener = (AuthInfoGateLandingActivity) activity;
		} else {
			throw new ClassCastException(activity.toString()
					+ " must implement MyListFragment.OnItemSelectedListener");
		}
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		DLog.v("SSO","Setting description in onActivityCreated");
		// emailEdit is already set here because onCreateView runs before onActivityCreated.
		emailEdit.requestFocus();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// After this, any handler that reaches listener would find it null, so handlers must not
		// run once the fragment is detached.
		listener = null;
	}

	/**
	 * Validates input and displays error to user
	 */
	public boolean validate(){
		// The spinner is shown first and hidden on every return path. Checks run in order (email,
		// password format, match, names), and the first failure shows a single popup whose OK
		// action does nothing and returns false.
		listener.postShowSpinner();
		String email = emailEdit.getText().toString();
		if(!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()){
			// Wrong email format
			DLog.v("SSO", "Email not valid: " + email);
			listener.postHideSpinner();
			Popup.actionPopup(listener, "Incorrect email format", "Please enter a valid email to register this account.",
					new Runnable() {

						@Override
						public void run() {}
					}, "OK");

			return false;
		}

		String password = passwordEdit.getText().toString();
		String rePassword = rePasswordEdit.getText().toString();
		// Requires 8 to 20 characters with at least one digit, one lowercase and one uppercase
		// letter; "Password1" passes (9 chars, P, 1), "password1" fails for lack of an uppercase
		// letter.
		String passwordRegex = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,20})";
		if(!password.matches(passwordRegex)){
			listener.postHideSpinner();
			Popup.actionPopup(listener, "Incorrect password format", "Please enter a valid password to register this account. "
							+ "Valid passwords must contain 8-20 alphanumeric characters, and at least 1 uppercase letter, at least 1 number",

					new Runnable() {

						@Override
						public void run() {}
					}, "OK");
			return false;
		}
		// Exact string comparison, done only after the first password has passed the format check.
		if(!password.equals(rePassword)){
			// passwords don't match

			listener.postHideSpinner();
			Popup.actionPopup(listener, "Passwords do not match", "Please enter matching passwords to register this account.",
					new Runnable() {

						@Override
						public void run() {}
					}, "OK");
			return false;
		}

		if(firstName == null || lastName == null){
			// no name entered
			listener.postHideSpinner();
			Popup.actionPopup(listener, "No name entered", "Please enter your first and last name to register this account.",
					new Runnable() {

						@Override
						public void run() {}
					}, "OK");
			return false;
		}

		String fname = firstName.getText().toString();
		String lname = lastName.getText().toString();

		// Each name must have one or more characters from the class, so an empty name fails, and
		// "J0hn" fails on the digit, as does any accented letter outside ASCII a-z and A-Z.
		if(!(fname.matches("[a-zA-Z-' ]+") && lname.matches("[a-zA-Z-' ]+"))){
			// Wrong name format
			listener.postHideSpinner();
			Popup.actionPopup(listener, "Incorrect name format", "Please enter a valid first and last name to register this account. "
							+ "Valid names must not contain numbers.",
					new Runnable() {

						@Override
						public void run() {}
					}, "OK");
			return false;
		}



		listener.postHideSpinner();
		return true;
	}

	/**
	 * Save email, name, password and optin status in the registration data
	 */
	public void completeEmailStep(){
		RegistrationData regdata = new RegistrationData();
		String email_opt_in_field;
		boolean email_opt_in_inverted;


		// Boolean.parseBoolean returns true only for "true" in any case, so any other value, or a
		// missing key, leaves the opt-in not inverted.
		if (config.extraData.get("email_opt_in_inverted") != null) {
			email_opt_in_inverted = Boolean.parseBoolean(config.extraData.get("email_opt_in_inverted").toString());
		} else {
			email_opt_in_inverted = false;
		}

		// Defaults to the "email_optout" profile field when the config names no field.
		if (config.extraData.get("email_opt_in_profile_field") != null) {
			email_opt_in_field = config.extraData.get("email_opt_in_profile_field").toString();
		} else {
			email_opt_in_field = "email_optout";
		}

		regdata.setEmail(emailEdit.getText().toString());
		regdata.setFirst(firstName.getText().toString());
		regdata.setLast(lastName.getText().toString());

		regdata.setPassword(passwordEdit.getText().toString());

		// Invert into a local so repeated submits don't flip the checkbox state
		boolean emailOptInValue = isEmailOptin;
		// Example with the default field and inverted=true: a checked box gives "false" for
		// email_optout and an unchecked box gives "true".
		if(email_opt_in_inverted)emailOptInValue=!emailOptInValue;
		// The same string goes to the custom field and the host; the opt-out setter takes the
		// opposite of the box.
		regdata.put(email_opt_in_field, Boolean.toString(emailOptInValue));
		regdata.setEmailOptOut(Boolean.toString(!isEmailOptin));
		listener.registerEmailOptIn(email_opt_in_field, Boolean.toString(emailOptInValue));

		// Reported last, after the opt-in has been registered with the host, and carries only this
		// step's fields.
		listener.onStepCompleted(RegistrationState.EMAIL, regdata);

	}
}
