/*
 * Turns a scan result Intent into a status string: QR codes and unknown codes go to a dialog,
 * while other codes are echoed into the search field, optionally length-checked, recorded in the
 * barcode database and returned prefixed with the code label. processScanResult is the entry point
 * and calls handleBarcode; the callbacks object then receives the returned string.
 */
package pl.ixdavia.common.camera;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.widget.EditText;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

import pl.ixdavia.common.DialogUtils;
import pl.ixdavia.common.callbacks.ActivityCallbacks;
import pl.ixdavia.common.camera.result.BarcodeResult;
import pl.ixdavia.common.camera.result.ScanIntentParser;
import pl.ixdavia.db.BarcodeDatabase;
import tr.ucuzu.R;

public final class ScanResultProcessor {
	private Activity mActivity;
	private boolean validateBarcode = true;
	private static Toast illegalLengthToast;

	public ScanResultProcessor(Activity activity) {
		mActivity = activity;
	}

	public String processScanResult(Intent data, ActivityCallbacks callbacks)  {
		String barcode = null;
		if (data != null) {
			byte[] imageData = data.getByteArrayExtra("imageData");
			// An Intent carrying imageData is not parsed and yields null.
			if (imageData == null) {
				try {
					BarcodeResult result = ScanIntentParser.parse(data);
					getClass().getName();
					result.getFormatName();
					if (result.getFormatName().equals(BarcodeFormat.QR_CODE.toString())) {
						String contents = result.getContents();
						ParsedResult parsedResult = ResultParser.parseResult(new Result(contents, null, null,
								BarcodeFormat.QR_CODE));
						getClass().getName();
						// QR contents are parsed into display text and shown through the
						// unknown-code dialog, so QR scans return null.
						throw new ScanException(parsedResult.getDisplayResult());
					}
					barcode = handleBarcode(data);
					getClass().getName();
				} catch (ScanException e) {
					DialogUtils.showUnknownCodeDialog(mActivity, callbacks, e.getText());
					return null;
				}
				if (barcode != null && callbacks != null) {
					try {
						// The callback may throw ScanException; the dialog is then shown but the
						// barcode is still returned.
						callbacks.onStatusMessage(barcode);
					} catch (ScanException e) {
						DialogUtils.showUnknownCodeDialog(mActivity, callbacks, e.getText());
					}
				}
			}
		}
		return barcode;
	}

	private String handleBarcode(Intent intent) {
		String barcode = ScanIntentParser.parse(intent).getContents();
		EditText codeEditText = (EditText) mActivity.findViewById(R.id.searchEditText);
		if (codeEditText != null) {
			codeEditText.setText(mActivity.getString(R.string.code) + barcode);
		}
		if (!validateBarcode) {
			// Applied only when validateBarcode is false: a 13-digit numeric code passes, while
			// 12345 fails on length and returns null after the toast.
			boolean validBarcode = (barcode.length() == 8 || barcode.length() == 13) && isNumeric(barcode);
			if (!validBarcode) {
				showIllegalLengthToast();
				return null;
			}
		}

		String results;
		try {
			getClass().getName();
			if (!barcode.equals("") && !barcode.equals("")) {
				BarcodeDatabase carrierDB = new BarcodeDatabase(mActivity);
				Cursor cur = null;
				try {
					carrierDB.open();
					cur = carrierDB.findByBarcode(barcode);

					cur.moveToFirst();
					// No stored row means insert, otherwise update, with the code passed as both
					// arguments.
					if (cur.getCount() == 0) {
						carrierDB.insertQuery(barcode, barcode);
					} else if (cur.getCount() > 0) {
						carrierDB.updateQuery(barcode, barcode);
					}
				} catch (SQLException e) {
					// Database errors are only printed; the code label string is still returned.
					e.printStackTrace();
				} finally {
					// Cursor and database are closed whether or not the lookup succeeded.
					if (cur != null) {
						cur.close();
					}
					try {
						carrierDB.close();
					} catch (Exception throwable) {
						throwable.printStackTrace();
					}
				}
			}
			results = mActivity.getString(R.string.code) + barcode;
		} catch (NumberFormatException e) {
			showIllegalLengthToast();
			results = null;
		}
		return results;
	}

	private static boolean isNumeric(String s) {
		// Only ASCII digits count, and an empty string returns true.
		for (int i = 0; i < s.length(); i++)
			if (s.charAt(i) < '0' || s.charAt(i) > '9')
				return false;

		return true;
	}

	private void showIllegalLengthToast() {
		getClass().getName();
		// A single static toast built on the application context is reused, so repeated failures
		// reshow the same toast.
		if (illegalLengthToast == null) {
			illegalLengthToast = Toast.makeText(mActivity.getApplicationContext(), R.string.illegalBarcodeLength, Toast.LENGTH_LONG);
		}
		illegalLengthToast.show();
	}
}
