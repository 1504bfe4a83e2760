/*
 * Drops one selected row id from a multi-choice state, then redraws the list and reports the
 * change.
 */
package pl.zallavan.filter;

import android.view.View;

final class RemoveIndexClickListener implements View.OnClickListener {
	final FilterListAdapter adapter;
	final MultiChoiceFilter singleMultiFilter;
	final Integer selected;
	
	RemoveIndexClickListener(FilterListAdapter adapter, MultiChoiceFilter singleMultiFilter, Integer selected) {
		this.adapter = adapter;
		this.singleMultiFilter = singleMultiFilter;
		this.selected = selected;
	}
	
	@Override
	public final void onClick(View v) {
		// The boxed Integer selects remove(Object), removing that value rather than the element at
		// that position.
		singleMultiFilter.getSelectedIndices().remove(selected);
		adapter.notifyDataSetInvalidated();
		adapter.changeListener.onFilterChanged();
	}
}
