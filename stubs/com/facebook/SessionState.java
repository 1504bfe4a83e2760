// Stand-in for the Facebook Android SDK 3 (sign-in), which cannot be had here.
package com.facebook;

public enum SessionState {
	CREATED, OPENED, CLOSED
}
