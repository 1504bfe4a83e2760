/*
 * Clears a single-choice filter's selection by setting its index to -1, which isActive treats as
 * none, then redraws the list and reports the change.
 */
package pl.zallavan.filter;

import android.view.View;

final class ClearSingleChoiceClickListener implements View.OnClickListener {
	final FilterListAdapter adapter;
	final SingleChoiceFilter filter;
	
	ClearSingleChoiceClickListener(FilterListAdapter adapter, SingleChoiceFilter filter) {
		this.adapter = adapter;
		this.filter = filter;
	}
	
	@Override
	public final void onClick(View v) {
		filter.setSelectedIndex(-1);
		adapter.notifyDataSetInvalidated();
		adapter.changeListener.onFilterChanged();
	}
}
