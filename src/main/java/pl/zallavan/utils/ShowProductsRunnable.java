/*
 * Opens the update dialog through ProductUtils.showUpdateDialog. It uses the version of the first
 * element of products, together with the stored barcode, lists, link and skip flag.
 */
package pl.zallavan.utils;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.LinkedList;

final class ShowProductsRunnable implements Runnable {
	
	final FragmentActivity activity;
	final LinkedList products;
	final String barcode;
	final ArrayList features;
	final ArrayList improvements;
	final ArrayList fixes;
	final String link;
	final boolean skipDialog;

	ShowProductsRunnable(FragmentActivity activity, LinkedList products, String barcode, ArrayList features, ArrayList improvements, ArrayList fixes, String link, boolean skipDialog) {
		this.activity = activity;
		this.products = products;
		this.barcode = barcode;
		this.features = features;
		this.improvements = improvements;
		this.fixes = fixes;
		this.link = link;
		this.skipDialog = skipDialog;
	}

	@Override
	public final void run() {
		// Skipped while the activity is finishing, so no dialog is attached to a closing activity.
		if(!activity.isFinishing()) {
			// products must be non-empty and start with a ReleaseNote, or get or the cast throws.
			ProductUtils.showUpdateDialog(activity, ((ReleaseNote) products.get(0)).getVersion(), barcode, features, improvements, fixes, link, skipDialog);
		}
	}
}
