/*
 * Runs from FormToggleListener's delayed post. It scrolls the owner's scroll view to the bottom,
 * focuses the new password field and asks for the soft keyboard.
 */
package pl.zallavan.account;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ScrollAndShowKeyboardTask implements Runnable {
   final FormToggleListener parent;

   ScrollAndShowKeyboardTask(FormToggleListener formToggleListener) {
      this.parent = formToggleListener;
   }

   public final void run() {
      this.parent.owner.scrollView.fullScroll(View.FOCUS_DOWN);
      this.parent.owner.newPasswordField.requestFocus();
      InputMethodManager inputManager = (InputMethodManager)this.parent.owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      // SHOW_IMPLICIT makes this an implicit request, which the system may decline.
      inputManager.showSoftInput(this.parent.owner.newPasswordField, InputMethodManager.SHOW_IMPLICIT);
   }
}
