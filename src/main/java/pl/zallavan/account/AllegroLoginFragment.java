/*
 * Shows the Allegro login form, checks that the login and password are non-empty, and then starts
 * AllegroLoginTask inside a ProgressLoginTask. The task reports back by calling
 * setWrongCredentialsVisible and by finishing the activity on success, so the views bound in
 * onCreateView must exist before a login starts. The forgot-password link opens
 * RemindPasswordActivity. The show-password box switches how the password field displays its text.
 */
package pl.zallavan.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.login.LoginProvider;
import pl.zallavan.account.login.ProgressLoginTask;
import pl.zallavan.utils.FontLoader;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

/**
 * Fragment zawierający logowanie kontem Allegro
 */
public final class AllegroLoginFragment extends SherlockFragment implements
		OnClickListener, OnCheckedChangeListener {

	private Button loginButton;
	/**
	 * Made visible through setWrongCredentialsVisible when the server answer has no body, and set
	 * to GONE when a later answer has one.
	 */
	private TextView wrongCredentialsView;

	private EditText emailField;
	private EditText passwordField;
	private TextView emailWarning;
	private TextView passwordWarning;
	private CheckBox showPassBox;

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View mainView = inflater.inflate(R.layout.fragment_loginallegro,
				container, false);

		emailField = (EditText) mainView.findViewById(R.id.loginEmail);
		passwordField = (EditText) mainView.findViewById(R.id.password);
		loginButton = (Button) mainView.findViewById(R.id.logInBtn);
		loginButton.setOnClickListener(this);
		mainView.findViewById(R.id.forgotPassword).setOnClickListener(this);
		showPassBox = (CheckBox) mainView.findViewById(R.id.showPass);
		emailWarning = (TextView) mainView.findViewById(R.id.warningEmail);
		passwordWarning = (TextView) mainView.findViewById(R.id.warningPass);
		wrongCredentialsView = (TextView) mainView
				.findViewById(R.id.wrongEmailPassword);

		showPassBox.setOnCheckedChangeListener(this);

		ProductUtils.applyFontToViews((ViewGroup) mainView, getActivity());

		// Asks the input method to hide any keyboard open for either field's window.
		final InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(emailField.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);

		return mainView;
	}

	@Override
	public final void onResume() {
		// Prefills only when the last saved login came from Allegro, so a Zallavan email is not put
		// here. Unlike LoginFragment, there is no isValidEmail check.
		if (AccountManager.getEmailProvider(getActivity()) == LoginProvider.ALLEGRO) {
			final String email = AccountManager.getEmail(getActivity());
			if (email != null) {
				emailField.setText(email);
			}
		}

		super.onResume();
	}

	/**
	 * Called from AllegroLoginResultUpdater on the UI thread; true shows the message, and false
	 * removes it from the layout with GONE.
	 */
	public final void setWrongCredentialsVisible(final boolean visible) {
		wrongCredentialsView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public final void onClick(final View view) {
		switch (view.getId()) {
		case R.id.logInBtn: {
			// The email is trimmed, but a non-blank password is kept exactly as typed, spaces
			// included; only an all-whitespace password becomes empty. Example: "   " gives "",
			// while " ab " stays " ab ".
			final String email = emailField.getText().toString().trim();
			String password;
			if (passwordField.getText().toString().trim().length() == 0) {
				password = "";
			} else {
				password = passwordField.getText().toString();
			}

			// Empties a field that held only spaces, so it looks blank next to its warning.
			if (password.length() == 0) {
				passwordField.setText("");
			}

			// The view returned by the email check is passed into the password check, and the
			// final result, if not null, gets focus when validation fails.
			View focusField = ProductUtils.setFieldValidState(getActivity(),
					emailField, emailWarning, email.length() > 0, null);
			focusField = ProductUtils.setFieldValidState(getActivity(),
					passwordField, passwordWarning, password.length() > 0,
					focusField);

			// Any non-empty login is accepted, with no email-format check. It is saved with the
			// ALLEGRO provider before the request, so onResume can prefill it even if the login
			// fails.
			if (email.length() > 0 && password.length() > 0) {
				AccountManager.saveEmail(getActivity(), email,
						LoginProvider.ALLEGRO);
				final ProgressLoginTask loginTask = new ProgressLoginTask(
						getActivity(), new AllegroLoginTask(this, email,
								password), true, R.string.loggingIn);
				loginTask.execute(null, null, null);
			} else {
				// A failed local check is reported to listeners as logged out, the same as the
				// failures in AllegroLoginTask.
				AccountManager.notifyLoggedOut(getActivity());
				if (focusField != null) {
					focusField.requestFocus();
				}
			}
			break;
		}
		case R.id.forgotPassword: {
			startActivity(new Intent(getActivity(), RemindPasswordActivity.class));
			break;
		}
		default:
			break;
		}
	}

	@Override
	public final void onCheckedChanged(final CompoundButton view,
			final boolean isChecked) {
		// Visible mode combines the text class with the visible password variation. Hidden mode
		// combines the text class with the password variation.
		if (isChecked) {
			passwordField
					.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			passwordField.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}

		// Changing the input type can replace the typeface, because password variations use
		// monospace, so Roboto is set again. The cursor is then moved back to the end of the text.
		passwordField.setTypeface(FontLoader.getRoboto(getActivity()));
		passwordField.setSelection(passwordField.getText().length());
	}
}
