/*
 * Returns the platform API level by reading Build.VERSION.SDK_INT through a Field looked up once
 * at class load, falling back to a direct read if that lookup failed.
 */
package pl.ixdavia.voice;

import android.os.Build;

import java.lang.reflect.Field;

public class SdkVersionHelper {
	private static final String TAG = SdkVersionHelper.class.getSimpleName();

	private static Field sdkIntField;

	static {
		try {
			sdkIntField = Build.VERSION.class.getField("SDK_INT");
		} catch (SecurityException e) {
		} catch (NoSuchFieldException e) {
		}
	}

	public static int getSdkInt() {
		int sdkInt = -1;

		if (sdkIntField != null) {
			try {
				// The field is static, so the receiver is null; reflection failures are rethrown
				// as unchecked exceptions.
				sdkInt = sdkIntField.getInt(null);
			} catch (IllegalArgumentException e) {
				throw new RuntimeException(e);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		} else {
			try {
				sdkInt = Build.VERSION.SDK_INT;
			} catch (NumberFormatException e) {
			}
		}

		return sdkInt;
	}
}
