/*
 * Started by OnlineClipboardManager.onLogout: clears the cached and stored clipboard ids on this
 * worker thread, then runs the owner's logoutCallback if one is set.
 */
package pl.zallavan.account.login;

import android.content.Context;

final class LogoutThread extends Thread {

	final OnlineClipboardManager owner;
	final Context context;

	LogoutThread(OnlineClipboardManager owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void run() {
		OnlineClipboardManager.clearClipboardIds(context);
		if (owner.logoutCallback != null) {
			owner.logoutCallback.run();
		}
	}

}
