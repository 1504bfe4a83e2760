/*
 * Runs the main login screen, whose click handler starts one of four login routes. Zallavan email
 * login goes through ZallavanLoginTask inside a ProgressLoginTask, Google through the injected
 * GooglePlusLogin, Facebook through static FacebookLogin calls, and Allegro by opening
 * LoginAllegroActivity. The loginRequest flag read from the arguments is passed to Google and
 * Facebook and is read by ZallavanLoginResultUpdater. setGoogleLogin must be called before the
 * Google row is tapped.
 */
package pl.zallavan.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.login.FacebookLogin;
import pl.zallavan.account.login.GooglePlusLogin;
import pl.zallavan.account.login.LoginProvider;
import pl.zallavan.account.login.LoginState;
import pl.zallavan.account.login.ProgressLoginTask;
import pl.zallavan.utils.AnalyticsTracker;
import pl.zallavan.utils.FontLoader;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

/**
 * Main login screen. It holds the Zallavan email/password form, Google, Facebook and Allegro buttons,
 * a rules link, and register and forgot-password links.
 */
public class LoginFragment extends SherlockFragment implements OnClickListener,
		OnCheckedChangeListener {
	@SuppressWarnings("unused")
	private static final String TAG = LoginFragment.class.getSimpleName();

	private Button loginButton;
	private Button forgotPasswordButton;
	private Button registerButton;
	private TextView wrongCredentialsView;
	private TextView orSearchText;
	private TextView rulesText;

	private EditText emailField;
	private EditText passwordField;
	private TextView emailWarning;
	private TextView passwordWarning;
	private CheckBox showPassBox;

	private RelativeLayout logInAllegroLayout;
	private RelativeLayout logInFacebookLayout;
	private RelativeLayout logInGoogleLayout;

	/**
	 * Set from outside through setGoogleLogin; onClick uses it without a null check.
	 */
	private GooglePlusLogin googleLogin;

	/**
	 * True when the arguments carry "loginRequest". A successful Zallavan login then sets RESULT_OK,
	 * and Google and Facebook are told a result is required. Package-private for
	 * ZallavanLoginResultUpdater.
	 */
	boolean loginRequest = false;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public final void setGoogleLogin(final GooglePlusLogin googleLogin) {
		this.googleLogin = googleLogin;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View mainView = inflater.inflate(R.layout.fragment_login,
				container, false);

		// Registered before the buttons are wired, so it is in place before any Facebook tap.
		FacebookLogin.setStatusCallback(getActivity(), true);

		// Arguments are optional; without them, loginRequest keeps its default of false.
		if (getArguments() != null) {
			loginRequest = getArguments().getBoolean("loginRequest", false);
		}

		emailField = (EditText) mainView.findViewById(R.id.email);
		passwordField = (EditText) mainView.findViewById(R.id.password);
		loginButton = (Button) mainView.findViewById(R.id.logInBtn);
		loginButton.setOnClickListener(this);
		forgotPasswordButton = (Button) mainView
				.findViewById(R.id.forgotPassword);
		forgotPasswordButton.setOnClickListener(this);
		registerButton = (Button) mainView.findViewById(R.id.register);
		registerButton.setOnClickListener(this);
		rulesText = (TextView) mainView.findViewById(R.id.rules);
		showPassBox = (CheckBox) mainView.findViewById(R.id.showPass);
		orSearchText = (TextView) mainView.findViewById(R.id.orSearch);
		emailWarning = (TextView) mainView.findViewById(R.id.warningEmail);
		passwordWarning = (TextView) mainView.findViewById(R.id.warningPass);
		wrongCredentialsView = (TextView) mainView
				.findViewById(R.id.wrongEmailPassword);

		logInAllegroLayout = (RelativeLayout) mainView
				.findViewById(R.id.logInAllegro);
		logInFacebookLayout = (RelativeLayout) mainView
				.findViewById(R.id.logInFacebook);
		logInGoogleLayout = (RelativeLayout) mainView
				.findViewById(R.id.logInGoogle);

		// The Allegro row may be missing from the layout or hidden, so it gets a listener only
		// when it is present and not GONE. The Facebook and Google rows are assumed to be present.
		if (logInAllegroLayout != null
				&& logInAllegroLayout.getVisibility() != View.GONE) {
			logInAllegroLayout.setOnClickListener(this);
		}
		logInFacebookLayout.setOnClickListener(this);
		logInGoogleLayout.setOnClickListener(this);

		final SpannableString orString = new SpannableString(
				getString(R.string.or));
		orString.setSpan(new StyleSpan(Typeface.ITALIC), 0,
				orString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		orSearchText.setText(orString);

		showPassBox.setOnCheckedChangeListener(this);

		ProductUtils.underlineText(forgotPasswordButton);
		ProductUtils.underlineText(registerButton);

		// The rules text is part1 + " " + part2 + " " + part3, and the span covers exactly part2.
		// Example: with part1 "Read" (4 chars) and part2 "the rules" (9 chars), the span runs from
		// 5 to 14.
		final SpannableStringBuilder rulesBuilder = new SpannableStringBuilder();
		final String spannableLoginRules1 = getString(R.string.rulesLogin1);
		final String spannableLoginRules2 = getString(R.string.rulesLogin2);
		rulesBuilder.append(spannableLoginRules1).append(" ");
		rulesBuilder.append(spannableLoginRules2).append(" ");
		rulesBuilder.append(getString(R.string.rulesLogin3));
		final LoginRulesSpan rulesSpan = new LoginRulesSpan(this, "");
		rulesBuilder.setSpan(rulesSpan, spannableLoginRules1.length() + 1,
				spannableLoginRules1.length() + 1
						+ spannableLoginRules2.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// LinkMovementMethod delivers taps on the text to the clickable spans inside it.
		rulesText.setMovementMethod(LinkMovementMethod.getInstance());
		rulesText.setText(rulesBuilder);

		ProductUtils.applyFontToViews((ViewGroup) mainView, getActivity());

		// Asks the input method to hide any keyboard open for either field's window.
		final InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(emailField.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);

		return mainView;
	}

	@Override
	public void onResume() {
		// Prefills only a ZALLAVAN-provider login that passes isValidEmail, so values saved by
		// Allegro login never appear in this field.
		if (AccountManager.getEmailProvider(getActivity()) == LoginProvider.ZALLAVAN) {
			final String email = AccountManager.getEmail(getActivity());
			if (email != null && ProductUtils.isValidEmail(email)) {
				emailField.setText(email);
			}
		}

		super.onResume();
	}

	/**
	 * Called from ZallavanLoginResultUpdater; true shows the message, and false removes it from
	 * the layout.
	 */
	public final void setWrongCredentialsVisible(final boolean visible) {
		wrongCredentialsView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.logInBtn: {
			AnalyticsTracker.getInstance().trackClick(getActivity(),
					"Android_Login_by_Zallavan");
			// The email is trimmed. The password is kept untrimmed unless it is all whitespace, in
			// which case it becomes empty. Example: " x " stays " x ", and "   " becomes "".
			final String email = emailField.getText().toString().trim();
			String password;
			if (passwordField.getText().toString().trim().length() == 0) {
				password = "";
			} else {
				password = passwordField.getText().toString();
			}

			// The email must be non-empty and pass isValidEmail. The view returned here is handed
			// to the password check, and the final result, if any, gets focus when validation
			// fails.
			View focusField = ProductUtils.setFieldValidState(getActivity(),
					emailField, emailWarning,
					email.length() > 0 && ProductUtils.isValidEmail(email),
					null);
			focusField = ProductUtils.setFieldValidState(getActivity(),
					passwordField, passwordWarning, password.length() > 0,
					focusField);

			// Same test as the validation above. The email is saved with ZALLAVAN before the request,
			// so it is prefilled even if login fails.
			if (email.length() > 0 && ProductUtils.isValidEmail(email)
					&& password.length() > 0) {
				AccountManager.saveEmail(getActivity(), email,
						LoginProvider.ZALLAVAN);
				final ProgressLoginTask loginTask = new ProgressLoginTask(
						getActivity(), new ZallavanLoginTask(this, email,
								password), true, R.string.loggingIn);
				loginTask.execute(null, null, null);
			} else {
				// A failed local validation is reported to listeners as logged out, the same as a
				// failed request.
				AccountManager.notifyLoggedOut(getActivity());
				if (focusField != null) {
					focusField.requestFocus();
				}
			}

			// Runs after validation, so the warnings are set before a blank-only field is cleared.
			if (password.length() == 0) {
				passwordField.setText("");// czyści pole zawierające same spacje
			}
			break;
		}

		case R.id.forgotPassword: {
			startActivity(new Intent(getActivity(), RemindPasswordActivity.class));
			break;
		}

		case R.id.register: {
			final Intent registerIntent = new Intent(getActivity(),
					RegisterActivity.class);
			// Marks the registration as coming from the Zallavan route; OpenRegisterRunnable
			// passes ALLEGRO instead.
			registerIntent.putExtra("loggedBy", LoginProvider.ZALLAVAN);
			startActivity(registerIntent);
			break;
		}

		case R.id.logInGoogle: {
			AnalyticsTracker.getInstance().trackClick(getActivity(),
					"Android_Login_by_Google");
			// In the Zallavan route, ZallavanLoginTask announces the start. The Google and
			// Facebook routes notify STATE_LOGIN_STARTED here instead, and forward loginRequest
			// before handing over.
			AccountManager.notifyListeners(getActivity(),
					LoginState.STATE_LOGIN_STARTED);
			googleLogin.setResultRequired(loginRequest);
			googleLogin.connect();
			break;
		}

		case R.id.logInFacebook: {
			AnalyticsTracker.getInstance().trackClick(getActivity(),
					"Android_Login_by_Facebook");
			AccountManager.notifyListeners(getActivity(),
					LoginState.STATE_LOGIN_STARTED);
			FacebookLogin.setOpenSession(loginRequest);
			FacebookLogin.login(getActivity(), true);
			break;
		}

		case R.id.logInAllegro: {
			AnalyticsTracker.getInstance().trackClick(getActivity(),
					"Android_Login_by_Allegro");
			startActivity(new Intent(getActivity(), LoginAllegroActivity.class));
			break;
		}

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(final CompoundButton view,
			final boolean isChecked) {
		// Both modes keep the text class; only the variation flag changes between the visible and
		// hidden password.
		if (isChecked) {
			passwordField
					.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			passwordField.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}

		// Changing the input type can replace the typeface, because password variations use
		// monospace, so Roboto is reapplied. The cursor is then moved to the end of the text.
		passwordField.setTypeface(FontLoader.getRoboto(getActivity()));
		passwordField.setSelection(passwordField.getText().length());
	}

	/**
	 * Returns the flag read from the arguments in onCreateView; it is false when no arguments were
	 * given.
	 */
	public final boolean isLoginRequest() {
		return loginRequest;
	}
}
