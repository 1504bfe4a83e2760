// Stand-in for Google Play services' Plus sign-in (ProGuard names), which cannot be had here.
// A token is given at once for the account, which the local server accepts; as with the real
// library, the same token is given again until it is invalidated.
package com.google.android.gms.a;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** The auth utility. */
public final class b_2 {

	private static final Map<String, String> tokens = new HashMap<String, String>();

	/** Gets a token. */
	public static String b(Context context, String accountName, String scope) throws IOException, d, a_2 {
		if (accountName == null) {
			throw new a_2("no account");
		}
		synchronized (tokens) {
			if (!tokens.containsKey(accountName)) {
				tokens.put(accountName, "gplus-" + UUID.randomUUID());
			}
			return tokens.get(accountName);
		}
	}

	/** Invalidates a token. */
	public static void e(Context context, String token) {
		synchronized (tokens) {
			tokens.values().remove(token);
		}
	}
}
