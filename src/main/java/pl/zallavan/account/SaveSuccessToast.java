/*
 * Shows the long "data updated" toast; ConsentsSaveTask posts it to the UI thread after a
 * successful upload.
 */
package pl.zallavan.account;

import android.widget.Toast;

import tr.ucuzu.R;

final class SaveSuccessToast implements Runnable {

	final ConsentsSaveTask task;

	SaveSuccessToast(final ConsentsSaveTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		Toast.makeText(task.fragment.getActivity(),
				R.string.dataUpdated, Toast.LENGTH_LONG).show();
	}
}
