/*
 * Uploads the consent choice and closes the screen on success. The checkbox state is copied into
 * the shared consentData first, so the upload sends the box as it is when the task runs.
 * consentData must be non-null, which ConsentsFragment checks before starting this task.
 */
package pl.zallavan.account;

import java.io.IOException;

import android.app.Activity;

import pl.ixdavia.common.DialogUtils;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.auth.ApiException;
import pl.zallavan.network.requests.ConsentsUploadTask;
import pl.zallavan.utils.errors.RequestException;

final class ConsentsSaveTask implements Runnable {

	final ConsentsFragment fragment;

	ConsentsSaveTask(final ConsentsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		try {
			this.fragment.consentData.setMarketingConsent(fragment.acceptRulesBox
					.isChecked());

			final ConsentsUploadTask task = new ConsentsUploadTask(
					fragment.getActivity(),
					MainMenuActivity.getConfig(fragment.getActivity()),
					fragment.consentData);
			task.execute();

			// The toast is posted before the activity finishes. RESULT_OK is set only when execute
			// returned without an exception.
			fragment.getActivity().runOnUiThread(new SaveSuccessToast(this));
			fragment.getActivity().setResult(Activity.RESULT_OK);
			fragment.getActivity().finish();

		} catch (final ApiException exception) {
			exception.printStackTrace();
			DialogUtils.runDialogOnUiThread(fragment.getActivity(), false,
					null, false);
		} catch (final RequestException exception) {
			exception.printStackTrace();
			DialogUtils
					.postDialogFlags(fragment.getActivity(), false, false);
		} catch (final IOException exception) {
			exception.printStackTrace();
			DialogUtils
					.postDialogFlags(fragment.getActivity(), false, false);
		} catch (final InterruptedException exception) {
			exception.printStackTrace();
			DialogUtils
					.postDialogFlags(fragment.getActivity(), false, false);
		}
	}
}
