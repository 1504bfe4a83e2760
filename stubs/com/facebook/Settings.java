// Stand-in for the Facebook Android SDK 3 (sign-in and install ping), which cannot be had here.
package com.facebook;

import android.content.Context;

public final class Settings {

	public static void publishInstallAsync(Context context, String applicationId) {
	}
}
