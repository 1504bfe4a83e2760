/*
 * Runnable that shows a long toast on the owning fragment's activity saying nothing was found in
 * the category.
 */
package pl.zallavan.products;

import android.widget.Toast;

import tr.ucuzu.R;

final class EmptyCategoryToast implements Runnable {
	final ProductListFragment owner;

	EmptyCategoryToast(ProductListFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void run() {
		Toast.makeText(owner.mActivity, R.string.nothingFoundInCategory, Toast.LENGTH_LONG).show();
	}
}
