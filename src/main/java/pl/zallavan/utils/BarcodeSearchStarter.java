/*
 * Each run starts a new BarcodeSearchTask for the barcode, with this runnable as its callback; a
 * new task is needed because an AsyncTask executes only once.
 */
package pl.zallavan.utils;

import android.app.Activity;

final class BarcodeSearchStarter implements Runnable {
	
	final String barcode;
	final Activity activity;

	BarcodeSearchStarter(String barcode, Activity activity) {
		this.barcode = barcode;
		this.activity = activity;
	}

	@Override
	public final void run() {
		BarcodeSearchTask task = new BarcodeSearchTask(barcode, activity);
		task.setCallback(this);
		task.execute();
	}
}
