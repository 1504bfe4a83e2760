/*
 * Clears a price filter's lower bound by setting it to -1, the unset value, then redraws the
 * adapter's list and reports the change.
 */
package pl.zallavan.filter;

import android.view.View;

final class ClearFromPriceClickListener implements View.OnClickListener {
	final FilterListAdapter adapter;
	final PriceFilter filter;
	
	ClearFromPriceClickListener(FilterListAdapter adapter, PriceFilter filter) {
		this.adapter = adapter;
		this.filter = filter;
	}
	
	@Override
	public final void onClick(View v) {
		filter.setFromPrice(-1);
		adapter.notifyDataSetInvalidated();
		adapter.changeListener.onFilterChanged();
	}
}
