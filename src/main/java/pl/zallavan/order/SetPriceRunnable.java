/*
 * Shows the given point's description in the address text, and shows its price only when a
 * delivery method is set and reports hasPriceFrom.
 */
package pl.zallavan.order;

import pl.zallavan.utils.LocatedItem;

final class SetPriceRunnable
		implements Runnable {
	final PlaceSelectorFragment fragment;
	final LocatedItem product;

	SetPriceRunnable(PlaceSelectorFragment fragment, LocatedItem product) {
		this.fragment = fragment;
		this.product = product;
	}

	@Override
	public final void run() {
		fragment.addressText.setText(fragment.describePoint(product, false));
		if (fragment.deliveryMethod != null && fragment.deliveryMethod.hasPriceFrom()) {
			fragment.showPointPrice(product);
		}
	}
}
