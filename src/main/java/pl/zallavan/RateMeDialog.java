package pl.zallavan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import tr.ucuzu.R;

/**
 * Asks the user to rate the app in the store. "Later" starts the run count again; "rate" and
 * "never" stop the question for good.
 */
public class RateMeDialog extends DialogFragment {

	public RateMeDialog() {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		RateMeClickListener listener = new RateMeClickListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.rateMeTitle);
		builder.setMessage(R.string.rateMeMessage);
		builder.setPositiveButton(R.string.rateMeRate, listener);
		builder.setNeutralButton(R.string.rateMeLater, listener);
		builder.setNegativeButton(R.string.rateMeNever, listener);
		return builder.create();
	}
}
