/*
 * Fetches the user's marketing consent with ConsentsTask and stores it in the fragment's
 * consentData. It then posts ConsentsCheckedUpdater to show the consent on the UI thread. On any
 * caught failure, consentData keeps its previous value and an error dialog is raised.
 */
package pl.zallavan.account;

import java.io.IOException;

import pl.ixdavia.common.DialogUtils;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.auth.ApiException;
import pl.zallavan.network.requests.ConsentsTask;
import pl.zallavan.utils.errors.RequestException;

final class ConsentsLoadTask implements Runnable {

	final ConsentsFragment fragment;

	ConsentsLoadTask(final ConsentsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		try {
			final ConsentsTask task = new ConsentsTask(fragment.getActivity(),
					MainMenuActivity.getConfig(fragment.getActivity()));
			task.execute();
			// Written from this thread and read on the UI thread by ConsentsCheckedUpdater and
			// ConsentsFragment.onClick.
			this.fragment.consentData = task.getConsents();
			fragment.getActivity().runOnUiThread(
					new ConsentsCheckedUpdater(this));
		} catch (final ApiException exception) {
			exception.printStackTrace();
			DialogUtils.runDialogOnUiThread(fragment.getActivity(), true,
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
