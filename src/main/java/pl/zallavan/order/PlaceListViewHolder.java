/*
 * Caches a place row's name and price text views, so getView skips repeated findViewById lookups.
 */
package pl.zallavan.order;

import android.widget.TextView;

public final class PlaceListViewHolder {
	final PlaceListAdapter adapter;
	TextView nameView;
	TextView priceView;

	protected PlaceListViewHolder(PlaceListAdapter adapter) {
		this.adapter = adapter;
	}
}
