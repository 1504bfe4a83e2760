// Stand-in for Google Play services' Plus sign-in (ProGuard names), which cannot be had here.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

/** A connection result. */
public class a_2 {

	private final int errorCode;

	public a_2(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	/** Starts the resolution for result 1000; the stand-in has none to start. */
	public void a(Activity activity) throws IntentSender.SendIntentException {
		throw new IntentSender.SendIntentException("no resolution in the stand-in");
	}
}
