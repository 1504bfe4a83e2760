package pl.zallavan.account.login;

import android.app.Activity;

/**
 * Loads the account data, syncs and uploads the clipboard, then runs logoutCallback, the same hook LogoutThread uses.
 */
final class LoginThread extends Thread {

	final OnlineClipboardManager owner;
	final Activity activity;

	LoginThread(OnlineClipboardManager owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void run() {
		owner.loadUserData(activity);
		OnlineClipboardManager.syncClipboard(activity, owner.handler, true);
		if (owner.logoutCallback != null) {
			owner.logoutCallback.run();
		}
	}

}
