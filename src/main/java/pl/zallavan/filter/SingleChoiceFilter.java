/*
 * Single-choice state holding one selected option index, with -1 meaning nothing chosen; the
 * adapter uses the index to look up the option's name.
 */
package pl.zallavan.filter;

public final class SingleChoiceFilter implements FilterState {
	/**
	 * Position in the question's getAllOptions list; -1 is the unset value that isActive, reset
	 * and the clear chip all use.
	 */
	private int selectedIndex = -1;
	
	public final int getSelectedIndex() {
		return selectedIndex;
	}
	
	public final void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
	
	@Override
	public final boolean isActive() {
		return selectedIndex != -1;
	}

	@Override
	public final void reset() {
		this.selectedIndex = -1;
	}

	@Override
	public final FilterState copy() {
		final SingleChoiceFilter newFilter = new SingleChoiceFilter();
		newFilter.selectedIndex = selectedIndex;
		return newFilter;
	}
	
	@Override
	public final boolean equalsFilter(FilterState s) {
		if (s instanceof SingleChoiceFilter) {
			SingleChoiceFilter singleFilter = (SingleChoiceFilter) s;
			if (singleFilter == null || singleFilter.selectedIndex != selectedIndex) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}
}
