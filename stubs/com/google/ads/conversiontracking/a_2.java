// Stand-in for the AdWords conversion tracking SDK (ProGuard names), which cannot be had here: pings nothing.
package com.google.ads.conversiontracking;

import android.content.Context;
import android.net.Uri;

public final class a_2 {

	/** Reports a conversion. */
	public static void a(Context context, String conversionId, String label, String screenName) {
	}

	/** Registers the referrer. */
	public static void a(Context context, Uri referrer) {
	}
}
