// Stand-in for Google Play services' Plus sign-in (ProGuard names), which cannot be had here.
// Connecting succeeds at once with the stand-in account.
package com.google.android.gms.plus;

/** The Plus client. */
public class b_2 {

	static final String ACCOUNT_NAME = "googleplus.user@example.com";

	private final com.google.android.gms.common.c connectionCallbacks;
	private boolean connected;

	b_2(com.google.android.gms.common.c connectionCallbacks) {
		this.connectionCallbacks = connectionCallbacks;
	}

	public boolean isConnected() {
		return connected;
	}

	public void connect() {
		connected = true;
		connectionCallbacks.aM();
	}

	/** Whether it is connecting. */
	public boolean eM() {
		return false;
	}

	/** The account name. */
	public String cK() {
		return connected ? ACCOUNT_NAME : null;
	}

	/** Clears the default account. */
	public void cL() {
	}

	/** Revokes access and disconnects. */
	public void a(d listener) {
		connected = false;
		connectionCallbacks.Q();
	}
}
