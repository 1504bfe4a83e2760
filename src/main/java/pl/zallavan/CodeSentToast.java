/*
 * Clears the About screen's code field and confirms the sent code with a short toast.
 */
package pl.zallavan;

import android.widget.Toast;

import tr.ucuzu.R;

final class CodeSentToast implements Runnable {
	final AboutPresenter presenter;

	CodeSentToast(AboutPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void run() {
		presenter.activity.contestCode.setText("");
		Toast.makeText(presenter.activity, R.string.contestApplicationSent, Toast.LENGTH_SHORT).show();
	}
}
