/*
 * Sends the trimmed text of the code field; AboutPresenter drops it when no event is loaded.
 */
package pl.zallavan;

import android.view.View;

final class SendCodeClickListener implements View.OnClickListener {
	final AboutPresenter presenter;

	SendCodeClickListener(AboutPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void onClick(View v) {
		presenter.sendCode(presenter.activity.contestCode.getText().toString().trim());
	}
}
