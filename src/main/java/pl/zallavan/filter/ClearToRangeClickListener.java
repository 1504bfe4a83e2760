/*
 * Clears a range filter's upper bound by resetting the to index to 0, the unset value, then
 * redraws the list and reports the change.
 */
package pl.zallavan.filter;

import android.view.View;

final class ClearToRangeClickListener implements View.OnClickListener {
	final FilterListAdapter adapter;
	final MultiChoiceFilter filter;
	
	ClearToRangeClickListener(FilterListAdapter adapter, MultiChoiceFilter filter) {
		this.adapter = adapter;
		this.filter = filter;
	}
	
	@Override
	public final void onClick(View v) {
		filter.setToIndex(0);
		adapter.notifyDataSetInvalidated();
		adapter.changeListener.onFilterChanged();
	}
}
