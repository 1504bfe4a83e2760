/*
 * Runs an AppVersionCheck for the current version name and the device's brand and model joined by
 * a space. It then passes the returned UpdateInfo, the handler and false to
 * ProductUtils.showReleaseNotes. Any exception is printed and dropped, so showReleaseNotes is
 * skipped when execute or getVersionInfo throws.
 */
package pl.zallavan.utils;

import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import pl.ixdavia.common.CommonUtils;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.api.AppVersionCheck;

final class DeviceInfoRunnable implements Runnable {
	
	final FragmentActivity activity;
	
	final Handler handler;

	DeviceInfoRunnable(FragmentActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public final void run() {
		String version = CommonUtils.getVersionName(activity);
		AppVersionCheck versionCheck = new AppVersionCheck(activity, MainMenuActivity.config, version, Build.BRAND + " " + Build.MODEL);
		try {
			versionCheck.execute();
			UpdateInfo versionInfo = versionCheck.getVersionInfo();
			ProductUtils.showReleaseNotes(activity, handler, version, versionInfo, false);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	} 
}
