/*
 * Uploads a barcode with its description and optional photo bytes through EanDescriptionUpload on
 * an AsyncTask worker thread, then, on the UI thread, reports a failed or partial upload with a
 * toast when the progress flag is set. The result and any recorded exception pass from
 * doInBackground to onPostExecute through fields, not through the Void result. AsyncTask calls
 * onPreExecute, doInBackground and onPostExecute in that order, so the fields are written before
 * they are read.
 */
package pl.zallavan.product;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;

import pl.zallavan.MainMenuActivity;
import pl.zallavan.auth.ApiException;
import pl.zallavan.api.EanDescriptionUpload;
import pl.zallavan.api.EanSaveResult;
import pl.zallavan.utils.errors.RequestException;

import tr.ucuzu.R;

public final class BarcodeUploadTask extends AsyncTask<Void, Void, Void> {
    private Activity activity;
    private ProgressDialog progressDialog;
    private boolean showProgress;
    private String barcode;
    private String description;
    private byte[] photoData;
    /**
     * Filled by doInBackground only when execute returns normally; stays null if any exception is
     * caught first.
     */
    private EanSaveResult uploadResult;
    /**
     * Holds only a caught IOException or InterruptedException; the other two caught exceptions are
     * printed and leave this null.
     */
    private Exception exception;

	@Override
	protected final Void doInBackground(Void... params) {
		return uploadBarcode();
	}

	@Override
    protected final void onPostExecute(final Void result) {
		if (showProgress) {
			progressDialog.dismiss();
            // Any one of these counts as failure: a recorded exception, no result at all, a photo
            // that was sent but not saved, or an EAN not saved.
            if (exception != null || uploadResult == null
                    || (photoData != null && !uploadResult.isImageSaved())
					|| !uploadResult.isEanSaved()) {
				Toast.makeText(activity, R.string.uplaodBarcodeGeneralError, Toast.LENGTH_LONG)
                        .show();

            }
        }
        // Drops the reference to the photo bytes once the task is done, whether or not it
        // succeeded.
        photoData = null;
		super.onPostExecute(result);
	}

	public BarcodeUploadTask(final Activity activity, final String barcode,
			final String description,
            final byte[] photoData) {
		super();
		this.activity = activity;
		this.showProgress = false;
		this.barcode = barcode;
		this.description = description;
        this.photoData = photoData;
	}

    private Void uploadBarcode() {
		EanDescriptionUpload upload;
        // The photo bytes go to the upload as a String built with the platform default charset, or
        // as null when there is no photo.
        upload = new EanDescriptionUpload(activity, MainMenuActivity.config, barcode, description, (photoData != null) ? new String(photoData) : null);
		try {
			upload.execute();
			uploadResult = upload.getResult();
		} catch (IOException e) {
			e.printStackTrace();
			exception = e;
        } catch (InterruptedException e) {
            e.printStackTrace();
            exception = e;
        } catch (ApiException e) {
            e.printStackTrace();
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return null;
    }

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if (showProgress) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage(activity.getString(R.string.addingBarcode));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

}
