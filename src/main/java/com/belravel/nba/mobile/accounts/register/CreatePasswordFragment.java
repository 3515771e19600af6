/*
 * Handles the password entry step for both registration and password recovery, and onAttach picks
 * the mode from which listener interface the host implements. As the user types, text watchers
 * update the length, digit and uppercase ticks and re-run validate, which shows the match tick and
 * enables the next button only when the password fits the regex and both fields agree.
 * completePasswordStep then sends the password to whichever listener is set, either as a PASSWORD
 * registration step or as an ENTER_NEW_PASSWORD recovery step.
 */
package com.belravel.nba.mobile.accounts.register;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.nba.mobile.accounts.PasswordRecoveryWorkflowListener;
import com.belravel.nba.mobile.accounts.YCForgotPasswordActivity;
import com.belravel.nba.mobile.accounts.data.ForgotPasswordData;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.belravel.nba.mobileapp.R;

public class CreatePasswordFragment extends Fragment {

	/**
	 * When true, onCreateView fills both fields with a matching value that passes validate, which
	 * enables the button through the text watchers.
	 */
	public static boolean DEBUG = false;

	ImageView tick_no, tick_len, tick_upper, tick_match;
	private TextView check_no, check_upper, check_len;

	private EditText confirmEdit;
	private EditText passwdEdit;


	private View nextButton;

	private RegistrationWorkflowListener listener;
	private PasswordRecoveryWorkflowListener resetListener;
	private boolean isPasswordReset;

	public static CreatePasswordFragment newInstance() {
		return new CreatePasswordFragment();
	}

	public CreatePasswordFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootview = inflater.inflate(R.layout.yc_register_password_fragment, container, false);

		confirmEdit = rootview.findViewById(R.id.register_input_passwd);
		passwdEdit = rootview.findViewById(R.id.register_input_rePasswd);

		check_no = rootview.findViewById(R.id.check_passwd_no);
		check_upper = rootview.findViewById(R.id.check_passwd_upper);
		check_len = rootview.findViewById(R.id.check_passwd_len);

		tick_no = rootview.findViewById(R.id.img_no);
		tick_upper = rootview.findViewById(R.id.img_upper);
		tick_len = rootview.findViewById(R.id.img_len);
		tick_match = rootview.findViewById(R.id.img_match);



		confirmEdit.setOnEditorActionListener(null);

		//Adding Text Listener to enable the action button when the minimum fields are entered.
		confirmEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

			}

			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

			}

			@Override
			public void afterTextChanged(final Editable s) {

				// The length tick needs at least 8 characters with no upper bound, while validate
				// also rejects more than 20.
				if(s.length() >= 8){
					tick_len.setVisibility(View.VISIBLE);
				}
				else
				{
					tick_len.setVisibility(View.INVISIBLE);
				}

				if(s.toString().matches(".*[0-9].*"))
				{
					tick_no.setVisibility(View.VISIBLE);
				}
				else
				{
					tick_no.setVisibility(View.INVISIBLE);
				}

				if(s.toString().matches(".*[A-Z].*"))
				{
					tick_upper.setVisibility(View.VISIBLE);
				}
				else
				{
					tick_upper.setVisibility(View.INVISIBLE);
				}

				// Re-running validate on every edit of either field keeps tick_match and the
				// button state in step with both inputs.
				setNextButtonEnabled(validate());
			}

		});

		passwdEdit.setOnEditorActionListener(null);
		passwdEdit.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
			}

			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
			}

			@Override
			public void afterTextChanged(final Editable s) {
				setNextButtonEnabled(validate());
			}

		});

		nextButton = rootview.findViewById(R.id.next_button);
		// The host must be a YinzActivity or this cast throws; isPasswordReset is already set
		// because onAttach runs before onCreateView.
		String next_button_text = ((YinzActivity)getActivity()).getAppCustomizations().getSSOPasswordNextButtonText();
		TextView button_text = nextButton.findViewById(R.id.button_text);
		button_text.setText(isPasswordReset?"RESET PASSWORD":next_button_text);
		((YinzActivity)getActivity()).getAppCustomizations().overrideTextColor(button_text);
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				completePasswordStep();
			}

		});

		// Starts disabled; the DEBUG fill comes after this so that its watcher-driven enable is
		// not overwritten.
		setNextButtonEnabled(false);


		if(DEBUG){
			passwdEdit.setText("Password1");
			confirmEdit.setText("Password1");
		}

		return rootview;
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		// The registration interface is checked first, so a host that implements both is treated
		// as registration.
		if(activity instanceof RegistrationWorkflowListener) {
			isPasswordReset=false;
			listener = (RegistrationWorkflowListener) activity;
		}  else if(activity instanceof PasswordRecoveryWorkflowListener) {
			isPasswordReset=true;
			resetListener = (PasswordRecoveryWorkflowListener) activity;
		} else {
			throw new ClassCastException(activity.toString() + " must implemenet MyListFragment.OnItemSelectedListener");
		}
	}


	public interface OnNextFromPassWdListener{
		public void onNextFromPasswd(int mode);
	}

	/**
	 * Only the listener matching isPasswordReset is non-null, and the branch uses that same flag
	 * to pick it.
	 */
	public void completePasswordStep(){
		if(isPasswordReset){
			ForgotPasswordData recoveryData = new ForgotPasswordData();
			recoveryData.setNewPassword(passwdEdit.getText().toString());
			resetListener.onStepCompleted(YCForgotPasswordActivity.RecoveryState.ENTER_NEW_PASSWORD, recoveryData);
		} else {
			RegistrationData regdata = new RegistrationData();
			regdata.setPassword(passwdEdit.getText().toString());
			listener.onStepCompleted(RegistrationState.PASSWORD, regdata);
		}

	}
	private static final String passwordRegex = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,20})";

	/**
	 * The inner label is disabled along with the container so the text can also show the disabled
	 * state.
	 */
	private void setNextButtonEnabled(final boolean enabled){
		nextButton.setEnabled(enabled);
		TextView next_button_txt = nextButton.findViewById(R.id.button_text);
		next_button_txt.setEnabled(enabled);
	}

	/**
	 * Checks that passwords have matched and display indication on screen
	 */
	public boolean validate() {
		String passwd = passwdEdit.getText().toString();
		boolean passwd_enabled = passwd.matches(passwordRegex);
		String rePasswd = confirmEdit.getText().toString();
		// Example: "Password1" in both fields gives true; "Password1" and "Password2" give false
		// and hide the match tick.
		if (passwd_enabled && passwd.equals(rePasswd)) {
			//Enabling tick
			tick_match.setVisibility(View.VISIBLE);
			return true;
		} else {
			//Disabling tick
			tick_match.setVisibility(View.INVISIBLE);
			return false;
		}
	}


}
