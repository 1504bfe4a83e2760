/*
 * Appends the app's version name, read from the PackageManager for the app's own package, to a
 * title.
 */
package pl.zallavan.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppVersionHelper {
	private static final String TAG = AppVersionHelper.class.getSimpleName();

	private final Context mContext;

	public AppVersionHelper(Context context) {
		mContext = context;
	}

	/**
	 * Example: "Prices" with version 2.1 gives "Prices v.2.1"; if the package lookup fails, the
	 * result is "Prices v.".
	 */
	public final String appendVersion(String title) {
		StringBuilder sb = new StringBuilder();
		sb.append(title).append(" v.").append(getVersionName());
		return sb.toString();
	}

	private Object getVersionName() {
		PackageInfo pInfo;
		String versionName = "";
		try {
			pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			// String.valueOf turns a null versionName into the text "null".
			versionName = String.valueOf(pInfo.versionName);

		} catch (PackageManager.NameNotFoundException e) {
			// the version name stays empty
		}
		return versionName;
	}
}
