/*
 * Builds the registration screen and starts the work it triggers. For a non-ZALLAVAN account type,
 * onCreateView runs RegisterRequestTask at once, and that task fills registrationResult. The apply
 * button validates the form, then starts RegisterWithPasswordTask or RegisterWithConsentTask
 * inside a ProgressLoginTask. Those helper tasks read and write the package-private fields
 * directly. applyRulesLinks is static and turns two TextViews into clickable rules links.
 */
package pl.zallavan.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.login.LoginProvider;
import pl.zallavan.account.login.ProgressLoginTask;
import pl.zallavan.account.model.EmailAccount;
import pl.zallavan.utils.AnalyticsTracker;
import pl.zallavan.utils.FontLoader;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

/**
 * Registration form. With the ZALLAVAN provider the user types an email and a password. With any
 * other provider the email comes from AccountManager, the password fields are hidden, and only the
 * personal data consent is collected.
 */
public final class RegisterFragment extends SherlockFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
   private EditText emailField;
   private Button applyButton;
   private CheckBox showPasswordCheckBox;
   private TextView emailWarning;
   private TextView rulesWarning;
   /**
    * Package-private because RegisterWithPasswordTask reads the password text from it.
    */
   EditText newPasswordField;
   private TextView rulesLink1View;
   private TextView rulesLink2View;
   private EditText repeatPasswordField;
   private TextView newPasswordWarning;
   private TextView differentPasswordsWarning;
   private TextView extraPointsView;
   /**
    * wrongResponseView and emailStaticView are written by the result runnables, which run on the
    * UI thread.
    */
   TextView wrongResponseView;
   /**
    * Read by RegisterWithPasswordTask and RegisterWithConsentTask when they build their requests.
    */
   CheckBox consentCheckBox;
   /**
    * Set by RegisterRequestTask from the external registration response and read by
    * RegisterWithConsentTask. It stays null until that request returns a registration.
    */
   EmailAccount registrationResult;
   TextView emailStaticView;
   /**
    * onCreateView reads this once to choose the layout, so setAccountType must be called before
    * the view is created. Later calls only change which branch onClick takes.
    */
   LoginProvider accountType = LoginProvider.ZALLAVAN;

   @Override
   public final void onCreate (Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   public final void setAccountType (LoginProvider accountType) {
      this.accountType = accountType;
   }

   @Override
   public final View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_register, container, false);
      this.applyButton = (Button)view.findViewById(R.id.applyBtn);
      this.applyButton.setOnClickListener(this);
      this.emailField = (EditText)view.findViewById(R.id.email);
      this.emailStaticView = (TextView)view.findViewById(R.id.emailStatic);
      this.consentCheckBox = (CheckBox)view.findViewById(R.id.acceptPersonalDataConsent);
      this.showPasswordCheckBox = (CheckBox)view.findViewById(R.id.showPass);
      // Only the show-password checkbox is routed to onCheckedChanged. The consent checkbox has no
      // listener here, so its state is read only when apply is pressed.
      this.showPasswordCheckBox.setOnCheckedChangeListener(this);
      this.emailWarning = (TextView)view.findViewById(R.id.warningEmail);
      this.rulesWarning = (TextView)view.findViewById(R.id.warningRules);
      this.newPasswordField = (EditText)view.findViewById(R.id.newPassword);
      this.extraPointsView = (TextView)view.findViewById(R.id.extraPoints);
      this.rulesLink1View = (TextView)view.findViewById(R.id.rulesLink1);
      this.rulesLink2View = (TextView)view.findViewById(R.id.rulesLink2);
      this.repeatPasswordField = (EditText)view.findViewById(R.id.repeatPassword);
      this.newPasswordWarning = (TextView)view.findViewById(R.id.warningNewPassword);
      this.wrongResponseView = (TextView)view.findViewById(R.id.wrongResponse);
      this.differentPasswordsWarning = (TextView)view.findViewById(R.id.warningDifferentPasswords);
      ProductUtils.setPointsText(this.getActivity(), this.extraPointsView, R.string.zallavanPointsRegister, 25);
      // For another provider the typed fields are hidden and the email from AccountManager is
      // shown instead. RegisterRequestTask starts right away and stores registrationResult for the
      // later consent step.
      if (this.accountType != LoginProvider.ZALLAVAN) {
         AnalyticsTracker.getInstance();
         AnalyticsTracker.trackClick(this.getActivity(), "Android_Register_by_other");
         this.emailField.setVisibility(View.GONE);
         this.showPasswordCheckBox.setVisibility(View.GONE);
         this.repeatPasswordField.setVisibility(View.GONE);
         this.newPasswordField.setVisibility(View.GONE);
         this.emailStaticView.setVisibility(View.VISIBLE);
         String email = AccountManager.getEmail(this.getActivity());
         this.emailStaticView.setText(email);
         (new ProgressLoginTask(this.getActivity(), new RegisterRequestTask(this, email), true, R.string.pleaseWait)).execute(new Void[] {(Void)null, (Void)null, (Void)null});
      }
      ProductUtils.applyFontToViews((ViewGroup)view, this.getActivity());
      applyRulesLinks(this.getActivity(), this.rulesLink1View, this.rulesLink2View);
      return view;
   }

   /**
    * Builds two texts of the form "<read> <rules name>" and makes only the rules name clickable.
    * Either view may be null and is then skipped, so a caller can pass just one.
    */
   public static void applyRulesLinks (final Activity activity, TextView rulesLink1, TextView rulesLink2) {
      String readText = activity.getString(R.string.read);
      String huntersClubRules = activity.getString(R.string.huntersClubRules);
      String zallavanUsersRules = activity.getString(R.string.zallavanUsersRules);
      SpannableStringBuilder huntersClubText = new SpannableStringBuilder();
      huntersClubText.append(readText + " " + huntersClubRules);
      // The URL string "1" is never opened: onClick is overridden to open the address from
      // resources with an ACTION_VIEW intent.
      huntersClubText.setSpan(new URLSpan("1") {
         @Override
         public final void onClick (View widget) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(activity.getString(R.string.licenseAddress)));
            activity.startActivity(intent);
         }
         // Skipping the super call keeps the surrounding text colour, so only an underline marks
         // the link.
         @Override
         public final void updateDrawState (TextPaint paint) {
            paint.setUnderlineText(true);
         }
      }, readText.length() + 1, huntersClubText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      SpannableStringBuilder usersRulesText = new SpannableStringBuilder();
      usersRulesText.append(readText + " " + zallavanUsersRules);
      usersRulesText.setSpan(new URLSpan("2") {
         @Override
         public final void onClick (View widget) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(activity.getString(R.string.userRulesAddress)));
            activity.startActivity(intent);
         }
         @Override
         public final void updateDrawState (TextPaint paint) {
            paint.setUnderlineText(true);
         }
      }, readText.length() + 1, usersRulesText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      if (rulesLink1 != null) {
         // LinkMovementMethod is what lets the TextView pass taps on to the URLSpan.
         rulesLink1.setMovementMethod(LinkMovementMethod.getInstance());
         rulesLink1.setText(huntersClubText);
      }
      if(rulesLink2 != null) {
         rulesLink2.setMovementMethod(LinkMovementMethod.getInstance());
         rulesLink2.setText(usersRulesText);
      }
   }

   public final void onClick(View clicked) {
      switch(clicked.getId()) {
         case R.id.applyBtn:
            if (accountType == LoginProvider.ZALLAVAN) {
               final String email = this.emailField.getText().toString().trim();
               boolean passwordsEqual = this.newPasswordField.getText().toString().equals(this.repeatPasswordField.getText().toString());
               // The lookaheads require a digit, an ASCII letter and at least six characters.
               final boolean matches = ProductUtils.matchesRegex(this.newPasswordField.getText().toString(), ".*(?=.{6,16})(?=.*\\d)(?=.*[a-zA-Z]).*");
               // Each setFieldValidState call receives the result of the previous call. The final
               // result, when not null, is focused if the form is rejected.
               final View first = ProductUtils.setFieldValidState(this.getActivity(), this.emailField, this.emailWarning, this.emailField.getText().length() > 0 && ProductUtils.isValidEmail(this.emailField.getText()), null);
               final View second = ProductUtils.setFieldValidState(this.getActivity(), this.newPasswordField, this.newPasswordWarning, matches, first);
               // The mismatch warning counts as valid when the new password itself fails. With
               // "abc" and "xyz", only the new-password warning appears.
               final View third = ProductUtils.setFieldValidState(this.getActivity(), this.repeatPasswordField, this.differentPasswordsWarning, passwordsEqual || !matches, second);
               // The rules warning appears only when every other check passes and consent is
               // unchecked, so it never shows together with field warnings.
               this.rulesWarning.setVisibility(!this.consentCheckBox.isChecked() && email.length() > 0 && ProductUtils.isValidEmail(email) && passwordsEqual && matches ? View.VISIBLE : View.GONE);
               // The request starts only if the trimmed email is non-empty and valid, both
               // passwords are equal and match the pattern, and consent is given.
               if (email.length() > 0 && ProductUtils.isValidEmail(email) && passwordsEqual && matches && this.consentCheckBox.isChecked()) {
                  ProgressLoginTask task = new ProgressLoginTask(this.getActivity(), new RegisterWithPasswordTask(this, email), true, R.string.pleaseWait);
                  task.execute(new Void[]{(Void)null, (Void)null, (Void)null});
               } else if (third != null) {
                  third.requestFocus();
               }
            } else {
               // In the non-ZALLAVAN flow only consent is checked. The completion task sends the
               // registrationResult obtained when the view was created.
               this.rulesWarning.setVisibility(!this.consentCheckBox.isChecked() ? View.VISIBLE : View.GONE);
               if (this.consentCheckBox.isChecked()) {
                  (new ProgressLoginTask(this.getActivity(), new RegisterWithConsentTask(this), true, R.string.pleaseWait)).execute(new Void[] {(Void)null, (Void)null, (Void)null});
               }
            }
            break;
      }

   }

   /**
    * Same masking switch as PasswordVisibilityListener, here for this fragment's own fields. The
    * typeface and cursor are restored afterwards because the input-type change resets them.
    */
   public final void onCheckedChanged (CompoundButton checkBox, boolean isChecked) {
      if (isChecked) {
         this.newPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
         this.repeatPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
      } else {
         this.newPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
         this.repeatPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      }

      this.newPasswordField.setTypeface(FontLoader.getRoboto(this.getActivity()));
      this.repeatPasswordField.setTypeface(FontLoader.getRoboto(this.getActivity()));
      this.newPasswordField.setSelection(this.newPasswordField.getText().length());
      this.repeatPasswordField.setSelection(this.repeatPasswordField.getText().length());
   }
}
