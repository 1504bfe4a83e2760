// Stand-in for an unnamed third-party SDK (ProGuard name com.a.a.b), which cannot be had here: starts nothing.
package com.a.a;

import android.content.Context;

public final class b_2 {

	/** Starts the SDK with its key. */
	public static void b(Context context, String key) {
	}
}
