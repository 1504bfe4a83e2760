// Stand-in for Google Play services' Plus sign-in (ProGuard names), which cannot be had here.
// A token is given at once for the account, which the local server accepts.
package com.google.android.gms.a;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/** The auth utility. */
public final class b_2 {

	/** Gets a token. */
	public static String b(Context context, String accountName, String scope) throws IOException, d, a_2 {
		if (accountName == null) {
			throw new a_2("no account");
		}
		return "gplus-" + UUID.randomUUID();
	}

	/** Invalidates a token. */
	public static void e(Context context, String token) {
	}
}
