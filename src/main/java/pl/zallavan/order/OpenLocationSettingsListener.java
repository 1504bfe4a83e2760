/*
 * Dialog button handler that opens the system location source settings from the fragment's
 * activity and then dismisses the dialog.
 */
package pl.zallavan.order;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenLocationSettingsListener
		implements DialogInterface.OnClickListener {
	final PlaceSelectorFragment fragment;

	OpenLocationSettingsListener(PlaceSelectorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		fragment.getActivity().startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		dialog.dismiss();
	}
}
