/*
 * Dialog button handler that closes the dialog and then shows the fragment's places shroud,
 * whichever button index arrives.
 */
package pl.zallavan.order;

import android.content.DialogInterface;

final class CancelLocationDialogListener
		implements DialogInterface.OnClickListener {
	final PlaceSelectorFragment fragment;

	CancelLocationDialogListener(PlaceSelectorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		fragment.showPlacesShroud();
	}
}
