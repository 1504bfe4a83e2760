/*
 * Shows a long toast about the Facebook server connection on the activity held by
 * FacebookSessionCallback. That callback posts it with runOnUiThread because a Toast must be shown
 * from a thread with a Looper, such as the UI thread.
 */
package pl.zallavan.account.login;

import android.widget.Toast;

import tr.ucuzu.R;

final class ServerErrorToast implements Runnable {
    final FacebookSessionCallback sessionCallback;

    ServerErrorToast(FacebookSessionCallback s) {
        sessionCallback = s;
    }

    @Override
    public final void run() {
        Toast.makeText(sessionCallback.activity, R.string.noFacebookServerConnection,
                Toast.LENGTH_LONG).show();
    }
}
