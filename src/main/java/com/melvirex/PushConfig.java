package com.melvirex;

/**
 * Settings of the push notifications. A custom text longer than one character replaces the one
 * in the payload.
 */
public final class PushConfig {

	public static String customTickerText;
	public static String customTitle;
	public static String customMessage;
	public static boolean debug;

	private PushConfig() {
	}
}
