/*
 * Opens RegisterActivity marked with the ALLEGRO provider. AllegroLoginTask posts this to the UI
 * thread when the Allegro account is not linked.
 */
package pl.zallavan.account;

import android.content.Intent;

import pl.zallavan.account.login.LoginProvider;

final class OpenRegisterRunnable implements Runnable {

	final AllegroLoginTask loginTask;

	OpenRegisterRunnable(final AllegroLoginTask loginTask) {
		this.loginTask = loginTask;
	}

	@Override
	public final void run() {
		final Intent registerIntent = new Intent(loginTask.fragment.getActivity(),
				RegisterActivity.class);
		registerIntent.putExtra("loggedBy", LoginProvider.ALLEGRO);
		loginTask.fragment.startActivity(registerIntent);
	}
}
