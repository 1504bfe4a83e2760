/*
 * Clears a range filter's lower bound by resetting the from index to 0, the unset value, then
 * redraws the list and reports the change.
 */
package pl.zallavan.filter;

import android.view.View;

final class ClearFromRangeClickListener implements View.OnClickListener {
	final FilterListAdapter adapter;
	final MultiChoiceFilter filter;
	
	ClearFromRangeClickListener(FilterListAdapter adapter, MultiChoiceFilter filter) {
		this.adapter = adapter;
		this.filter = filter;
	}
	
	@Override
	public final void onClick(View v) {
		filter.setFromIndex(0);
		adapter.notifyDataSetInvalidated();
		adapter.changeListener.onFilterChanged();
	}
}
