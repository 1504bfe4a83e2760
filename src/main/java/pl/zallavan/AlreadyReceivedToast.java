/*
 * Runnable that shows a long toast on the presenter's activity, with the text saying a contest
 * application was already received.
 */
package pl.zallavan;

import android.widget.Toast;

import tr.ucuzu.R;

final class AlreadyReceivedToast implements Runnable {
   final AboutPresenter presenter;

   AlreadyReceivedToast(AboutPresenter presenter1) {
      this.presenter = presenter1;
   }

   @Override
   public final void run() {
      Toast.makeText(this.presenter.activity, R.string.contestApplicationAlreadyReceived, Toast.LENGTH_LONG).show();
   }
}
