// Stand-in for Google Play services' Plus sign-in (ProGuard names), which cannot be had here.
package com.google.android.gms.plus;

import android.content.Context;

/** The client builder. */
public class c {

	private final com.google.android.gms.common.c connectionCallbacks;

	public c(Context context, com.google.android.gms.common.c connectionCallbacks, com.google.android.gms.common.d failedListener) {
		this.connectionCallbacks = connectionCallbacks;
	}

	/** Sets the scopes. */
	public c b(String... scopes) {
		return this;
	}

	/** Builds the client. */
	public b_2 fg() {
		return new b_2(connectionCallbacks);
	}
}
