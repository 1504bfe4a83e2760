/*
 * Collects and validates a new password, then hands the change to ChangePasswordTask inside a
 * ProgressLoginTask. The "email" and "setPassword" arguments choose the account and the mode; in
 * set-password mode the current-password field is hidden and not required. ChangePasswordTask and
 * its notifiers read the package-private fields directly, so onCreateView must fill them before
 * the apply button can be pressed. A checkbox switches all three fields between masked and visible
 * text.
 */
package pl.zallavan.account;

import android.content.Context;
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

import pl.zallavan.account.login.ProgressLoginTask;
import pl.zallavan.utils.FontLoader;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public final class ChangePasswordFragment extends SherlockFragment implements OnClickListener, OnCheckedChangeListener {

    /**
     * Login that ChangePasswordTask stores together with the new password after a successful
     * change.
     */
    String email;
    /**
     * True when the account has no password yet; the old password is then neither shown nor sent.
     */
    boolean setPasswordMode;
    private Button applyButton;
    private CheckBox showPasswordCheckBox;
    TextView wrongPasswordView;
    EditText currentPasswordField;
    EditText newPasswordField;
    EditText repeatPasswordField;
    private TextView warningNewPasswordView;
    private TextView warningDifferentPasswordsView;
    private TextView warningEmptyPasswordView;

    /**
     * Arguments are kept on the fragment and also copied into fields; args must not be
     * null.
     */
    @Override
    public final void setArguments(Bundle args) {
        super.setArguments(args);
        email = args.getString("email");
        setPasswordMode = args.getBoolean("setPassword");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the arguments again, so the fields follow getArguments() at view creation; with no
        // arguments the fields keep their current values.
        Bundle args = getArguments();
        if (args != null) {
            email = args.getString("email");
            setPasswordMode = args.getBoolean("setPassword");
        }
        View view = inflater.inflate(R.layout.fragment_changepassword, container, false);
        applyButton = (Button) view.findViewById(R.id.applyBtn);
        applyButton.setOnClickListener(this);
        showPasswordCheckBox = (CheckBox) view.findViewById(R.id.showPass);
        showPasswordCheckBox.setOnCheckedChangeListener(this);
        currentPasswordField = (EditText) view.findViewById(R.id.password);
        newPasswordField = (EditText) view.findViewById(R.id.newPassword);
        repeatPasswordField = (EditText) view.findViewById(R.id.repeatPassword);
        wrongPasswordView = (TextView) view.findViewById(R.id.wrongPassword);

        this.warningNewPasswordView = (TextView) view.findViewById(R.id.warningNewPassword);
        this.warningDifferentPasswordsView = (TextView) view.findViewById(R.id.warningDifferentPasswords);
        this.warningEmptyPasswordView = (TextView) view.findViewById(R.id.warningEmptyPassword);
        if (setPasswordMode) {
            currentPasswordField.setVisibility(View.GONE);
        }
        ProductUtils.applyFontToViews((ViewGroup) view, getActivity());
        return view;
    }

    @Override
    public final void onClick(View v) {
        View vToFocus = null;
        switch (v.getId()) {
        case R.id.applyBtn:
            // A current password of only whitespace counts as empty (""), but a non-blank one is
            // passed on untrimmed.
            String currentPassword = (currentPasswordField.getText().toString().trim().length() == 0) ? "" : currentPasswordField.getText().toString();
            if (!setPasswordMode) {
                vToFocus = ProductUtils.setFieldValidState(getActivity(), currentPasswordField,
                        warningEmptyPasswordView, currentPassword.length() > 0, vToFocus);
            }
            // vToFocus is passed through each setFieldValidState call, and whatever it holds at
            // the end receives focus.
            boolean same = newPasswordField.getText().toString().equals(repeatPasswordField.getText().toString());
            // The lookaheads require a digit, a letter and at least six characters. For example,
            // "abc123" passes, while "abcdef" fails for lack of a digit.
            boolean matchPattern = ProductUtils.matchesRegex(newPasswordField.getText().toString(),
                    ".*(?=.{6,16})(?=.*\\d)(?=.*[a-zA-Z]).*");
            // The mismatch check counts as valid while the new password fails the pattern, so a
            // too-weak password shows only the pattern warning, not both.
            vToFocus = ProductUtils.setFieldValidState(getActivity(), repeatPasswordField, warningDifferentPasswordsView,
                    same || !matchPattern, vToFocus);
            vToFocus = ProductUtils.setFieldValidState(getActivity(), newPasswordField, warningNewPasswordView,
                    matchPattern, vToFocus);
            // The request starts only if every check passed; the current password is required only
            // outside set-password mode.
            if ((setPasswordMode || currentPassword.length() > 0) && same && matchPattern) {
                // The keyboard is hidden for all three fields before the progress dialog appears,
                // since any of them may hold focus.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(newPasswordField.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(repeatPasswordField.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(currentPasswordField.getWindowToken(), 0);
                new ProgressLoginTask(getActivity(), new ChangePasswordTask(this), true, R.string.pleaseWait)
                        .execute(null, null, null);
            }
            if (vToFocus != null) {
                vToFocus.requestFocus();
            }
            break;
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The visible state combines the text class with the visible password variation. The
            // hidden state combines the text class with the password variation.
            currentPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            newPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            repeatPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            currentPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            newPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            repeatPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        // The typeface is set again because a password input type can switch the field to a
        // monospace face.
        newPasswordField.setTypeface(FontLoader.getRoboto(getActivity()));
        repeatPasswordField.setTypeface(FontLoader.getRoboto(getActivity()));
        currentPasswordField.setTypeface(FontLoader.getRoboto(getActivity()));

        // Changing the input type can move the cursor, so each field puts it back after its last
        // character.
        currentPasswordField.setSelection(currentPasswordField.getText().length());
        newPasswordField.setSelection(newPasswordField.getText().length());
        repeatPasswordField.setSelection(repeatPasswordField.getText().length());
    }
}
