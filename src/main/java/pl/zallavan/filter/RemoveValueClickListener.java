/*
 * Removes one directly chosen value from a multi-choice state, using equals to find it. It then
 * invalidates the adapter so the chips rebuild, and tells the change listener.
 */
package pl.zallavan.filter;

import android.view.View;

final class RemoveValueClickListener implements View.OnClickListener {
	final FilterListAdapter adapter;
	final MultiChoiceFilter singleMultiFilter;
	final RangeFilterValue value;
	
	RemoveValueClickListener(FilterListAdapter adapter, MultiChoiceFilter singleMultiFilter, RangeFilterValue value) {
		this.adapter = adapter;
		this.singleMultiFilter = singleMultiFilter;
		this.value = value;
	}
	
	@Override
	public final void onClick(View v) {
		singleMultiFilter.removeValue(value);
		adapter.notifyDataSetInvalidated();
		adapter.changeListener.onFilterChanged();
	}
}
