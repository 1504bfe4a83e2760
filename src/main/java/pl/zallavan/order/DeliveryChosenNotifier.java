/*
 * Shows a long toast made of the deliveryTypeChosen string, a space and the chosen delivery name,
 * using the given fragment's activity; it is posted as a Runnable to the UI thread.
 */
package pl.zallavan.order;

import android.widget.Toast;

import tr.ucuzu.R;

final class DeliveryChosenNotifier implements Runnable {
	final DeliveryTypeFragment fragment;
	final String deliveryName;

	DeliveryChosenNotifier(DeliveryTypeFragment fragment, String deliveryName) {
		this.fragment = fragment;
		this.deliveryName = deliveryName;
	}

	@Override
	public final void run() {
		Toast.makeText(
				fragment.getActivity(),
				fragment.getActivity().getString(R.string.deliveryTypeChosen) + " " + deliveryName,
				Toast.LENGTH_LONG).show();
	}
}
