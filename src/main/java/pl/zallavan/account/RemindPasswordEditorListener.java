/*
 * Submits the reminder form on any editor action from the email field. Returning false leaves the
 * action unconsumed, so the default IME handling still runs.
 */
package pl.zallavan.account;

import android.view.KeyEvent;
import android.widget.TextView;

final class RemindPasswordEditorListener implements TextView.OnEditorActionListener {
   final RemindPasswordFragment fragment;

   RemindPasswordEditorListener (RemindPasswordFragment fragment) {
      this.fragment = fragment;
   }

   public final boolean onEditorAction (TextView view, int actionId, KeyEvent event) {
      this.fragment.submitEmail();
      return false;
   }
}
