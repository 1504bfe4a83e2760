/*
 * Password reminder screen. It validates the typed email and, when it is valid, runs
 * RemindPasswordTask inside a ProgressLoginTask. The remind button and any keyboard action on the
 * email field both go through submitEmail. RemindPasswordResultTask later calls
 * setWrongEmailVisible and reads the package-private emailField.
 */
package pl.zallavan.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import pl.zallavan.account.login.ProgressLoginTask;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public final class RemindPasswordFragment extends SherlockFragment implements View.OnClickListener {
   EditText emailField;
   private Button remindButton;
   private TextView emailWarning;
   private TextView wrongEmailView;

   public final View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_remindpassword, container, false);
      this.emailField = (EditText)view.findViewById(R.id.email);
      this.emailField.setOnEditorActionListener(new RemindPasswordEditorListener(this));
      this.wrongEmailView = (TextView)view.findViewById(R.id.wrongEmail);
      this.remindButton = (Button)view.findViewById(R.id.remindPassword);
      this.remindButton.setOnClickListener(this);
      this.emailWarning = (TextView)view.findViewById(R.id.warningEmail);
      ProductUtils.applyFontToViews((ViewGroup)view, this.getActivity());
      return view;
   }

   /**
    * Called by RemindPasswordResultTask with whether the server reported the email as unknown.
    */
   public final void setWrongEmailVisible (boolean visible) {
      this.wrongEmailView.setVisibility(visible ? View.VISIBLE : View.GONE);
   }

   final void submitEmail () {
      String email = this.emailField.getText().toString().trim();
      // Marks the email field and its warning. The non-null result is focused when the email is
      // rejected.
      final View invalidField = ProductUtils.setFieldValidState(this.getActivity(), this.emailField, this.emailWarning, this.emailField.getText().length() > 0 && ProductUtils.isValidEmail(this.emailField.getText()), (View)null);
      if (email.length() > 0 && ProductUtils.isValidEmail(email)) {
         ProgressLoginTask task = new ProgressLoginTask(this.getActivity(), new RemindPasswordTask(this, email), true, R.string.pleaseWait);
         task.execute(new Void[] {(Void)null, (Void)null, (Void)null});
      } else if (invalidField != null) {
         invalidField.requestFocus();
      }
   }

   public final void onClick (View clicked) {
      switch(clicked.getId()) {
         case R.id.remindPassword:
            this.submitEmail();
            break;
         // Cancel closes the screen without sending a request.
         case R.id.cancel:
            this.getActivity().finish();
      }
   }
}
