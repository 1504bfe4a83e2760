// Stand-in for Google Play services' common classes, which cannot be had here: the stand-in services are always there.
package com.google.android.gms.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	/** The error dialog for a status. */
	public static Dialog a(int status, android.app.Activity activity) {
		return new AlertDialog.Builder(activity).setMessage("Google Play services: " + status).create();
	}
}
