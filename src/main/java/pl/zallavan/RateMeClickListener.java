/*
 * Handles all three RateMeDialog buttons. Neutral resets the run count. Every other button sets
 * rateMeNeverShow in the rateme preferences, and positive then opens the app's store page. The
 * dialog is dismissed in every case.
 */
package pl.zallavan;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import pl.zallavan.utils.ProductUtils;

final class RateMeClickListener implements DialogInterface.OnClickListener {
	final RateMeDialog dialog;

	RateMeClickListener(RateMeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		Activity activity = dialog.getActivity();
		if (which == DialogInterface.BUTTON_NEUTRAL) {
			ProductUtils.resetRunCount(activity);
		} else {
			// commit writes the flag synchronously, before the store page is started.
			activity.getSharedPreferences("pl.zallavan.rateme", Context.MODE_PRIVATE).edit()
					.putBoolean("rateMeNeverShow", true).commit();
			if (which == DialogInterface.BUTTON_POSITIVE) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + activity.getPackageName())));
			}
		}
		dialogInterface.dismiss();
	}
}
