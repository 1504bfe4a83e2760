/*
 * Worker step of the password reminder. It sends the email through PasswordResetTask and posts
 * RemindPasswordResultTask with the finished task to the UI thread. A failed request shows a
 * dialog through DialogUtils instead, and the screen is not closed.
 */
package pl.zallavan.account;

import java.io.IOException;

import pl.zallavan.MainMenuActivity;
import pl.zallavan.auth.ApiException;
import pl.zallavan.network.requests.PasswordResetTask;
import pl.zallavan.utils.errors.RequestException;
import pl.ixdavia.common.DialogUtils;

final class RemindPasswordTask implements Runnable {
   final RemindPasswordFragment fragment;
   final String email;

   RemindPasswordTask (RemindPasswordFragment fragment, String email) {
      this.fragment = fragment;
      this.email = email;
   }

   public final void run() {
      // The task is built before the try so the result runnable can query it after execute
      // returns.
      PasswordResetTask resetTask = new PasswordResetTask(this.fragment.getActivity(), MainMenuActivity.getConfig(this.fragment.getActivity()), this.email);
      try {
         resetTask.execute();
         this.fragment.getActivity().runOnUiThread(new RemindPasswordResultTask(this, resetTask));
      } catch (ApiException e) {
         e.printStackTrace();
         DialogUtils.runDialogOnUiThread(this.fragment.getActivity(), false, null, false);
      } catch (RequestException e) {
         e.printStackTrace();
         DialogUtils.postDialogFlags(this.fragment.getActivity(), false, false);
      } catch (IOException e) {
         e.printStackTrace();
         DialogUtils.postDialogFlags(this.fragment.getActivity(), false, false);
      } catch (InterruptedException e) {
         e.printStackTrace();
         DialogUtils.postDialogFlags(this.fragment.getActivity(), false, false);
      }
   }
}
