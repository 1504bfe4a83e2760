/*
 * Runs a Runnable on the AsyncTask background thread, with an optional non-cancelable
 * ProgressDialog shown beforehand and dismissed afterwards. TokenLoginRunnable uses it to run
 * LoginRequestRunnable.
 */
package pl.zallavan.account.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

public final class ProgressLoginTask extends AsyncTask<Void, Void, Void> {

	private ProgressDialog progressDialog;
	private Runnable task;
	private Activity activity;
	private int messageResId;
	private boolean showProgress;

	public ProgressLoginTask(Activity activity, Runnable r, boolean showProgress, int messageResourceId) {
		this.activity = activity;
		this.showProgress = showProgress;
		this.task = r;
		this.messageResId = messageResourceId;
	}

	@Override
	protected void onPreExecute() {
		// No dialog is created for a finishing activity, which leaves progressDialog null; the
		// null check in onPostExecute covers that case.
		if (showProgress && !activity.isFinishing()) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage(activity.getString(messageResId));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		task.run();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (showProgress && progressDialog != null && progressDialog.isShowing()) {
			try {
				// Any exception from dismiss is swallowed, so onPostExecute always completes.
				progressDialog.dismiss();
			} catch (Exception e) {
				//cannot take action if fails
			}
		}
		super.onPostExecute(result);
	}

}
