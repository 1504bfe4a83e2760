package com.melvirex;

/**
 * Where the crash reports keep their files.
 */
public final class ResponseHolder {

	public static String storagePath;

	private ResponseHolder() {
	}
}
