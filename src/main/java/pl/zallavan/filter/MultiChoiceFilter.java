/*
 * State for matrix filters, created for both MultiChoice and Range types. A choice is held either
 * as RangeFilterValue objects or as row ids. addValue empties the ids when it adds a new value,
 * while hasValues and getValue empty the values whenever ids exist. Range filters use fromIndex
 * and toIndex, where 0 means unset. isActive is true when any of the four is set, reset clears all
 * four, and copy clones both lists shallowly.
 */
package pl.zallavan.filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The filter state for Matrix filters.
 *
 */
public final class MultiChoiceFilter implements FilterState {
	private ArrayList<RangeFilterValue> selectedValues = new ArrayList<RangeFilterValue>();
	/**
	 * Callers edit this live list through getSelectedIndices, as RemoveIndexClickListener does.
	 */
	private ArrayList<Integer> selectedIndices = new ArrayList<Integer>();
	/**
	 * Used for Range filters instead of the values above.
	 */
	private int toIndex = 0;
	/**
	 * isActive and the adapter read 0 as unset, so a bound chip appears only for other values.
	 */
	private int fromIndex = 0;
	
	
	@Override
	public final FilterState copy() {
		MultiChoiceFilter newState = new MultiChoiceFilter();
		if(this.selectedValues == null){
			this.selectedValues = new ArrayList<RangeFilterValue>();
		}
		newState.selectedIndices = (ArrayList<Integer>)selectedIndices.clone();
		newState.toIndex = this.toIndex;
		newState.fromIndex = this.fromIndex;
		newState.selectedValues = (ArrayList<RangeFilterValue>)this.selectedValues.clone();
		return newState;
	}
	

	public final ArrayList<Integer> getSelectedIndices() {
		return selectedIndices;
	}

	public final void addValue(RangeFilterValue value) {
		if(selectedValues == null) {
			selectedValues = new ArrayList<RangeFilterValue>();
		}
		
		// Duplicates by equals are ignored; only a newly added value clears the ids, dropping any
		// selection made by index.
		if (!selectedValues.contains(value)) {
			selectedValues.add(value);	
			// Clean the selectedIndices
			selectedIndices.clear();
		}
	}
	
	public final boolean hasValues() {
		if(selectedValues == null) {
			selectedValues = new ArrayList<RangeFilterValue>();
		}
		
		// Ids win: when any exist the value list is emptied before answering, so values added
		// earlier report false here.
		if (selectedIndices != null && !selectedIndices.isEmpty()) {
			// Clean the selectedValues
			selectedValues.clear();
		}
		
		return !selectedValues.isEmpty();
	}
	
	private RangeFilterValue getValue(int index) {
		if(selectedValues == null) {
			selectedValues = new ArrayList<RangeFilterValue>();
		}
		
		if (selectedIndices != null && !selectedIndices.isEmpty()) {
			// Clean the selectedValues
			selectedValues.clear();
		}
		
		return selectedValues.get(index);
	}
	
	public final ArrayList<RangeFilterValue> getValues() {
		if(selectedValues == null) {
			selectedValues = new ArrayList<RangeFilterValue>();
		}
		
		return selectedValues;
	}

	public final void removeValue(RangeFilterValue value) {
		if(selectedValues == null) {
			selectedValues = new ArrayList<RangeFilterValue>();
		}
		selectedValues.remove(value);
	}


	@Override
	public final boolean isActive() {
		if(selectedValues == null) {
			selectedValues = new ArrayList<RangeFilterValue>();
		}
		return selectedIndices.size() > 0 || toIndex != 0 || fromIndex != 0 || selectedValues.size() > 0;
	}


	@Override
	public final void reset() {
		selectedIndices.clear();
		toIndex = 0;
		fromIndex = 0;
		selectedValues.clear();
	}


	@Override
	public final boolean equalsFilter(FilterState other) {
		if (other instanceof MultiChoiceFilter) {
			final MultiChoiceFilter otherMultiChoice = (MultiChoiceFilter) other;
			
			// After a size check, both id lists are sorted ascending in place, so selection order
			// does not matter and both objects keep the sorted order.
			if (otherMultiChoice.selectedIndices.size() == selectedIndices.size()) {
				final Comparator<Integer> intA = new IntegerAscendingComparator(this);
				Collections.sort(otherMultiChoice.selectedIndices, intA);
				Collections.sort(selectedIndices, intA);
				
				int i=0;
				for (Integer otherSelectedIndex : otherMultiChoice.selectedIndices) {
					if (otherSelectedIndex.intValue() != selectedIndices.get(i).intValue()) {
						return false;
					}
					i++;
				}
			} else {
				return false;
			}
			
			// Both sides run hasValues first so values shadowed by ids are emptied before the
			// sizes are compared.
			otherMultiChoice.hasValues();
			hasValues();
			if (otherMultiChoice.getValues().size() == getValues().size()) {
				// Sorting needs RangeFilterValue's natural ordering and reorders both live value
				// lists.
				Collections.sort(otherMultiChoice.getValues());
				Collections.sort(getValues());
				
				for (int i=0;i<otherMultiChoice.getValues().size();i++) {
					if (!otherMultiChoice.getValue(i).equals(getValue(i))) {
						return false;
					}
				}
			} else {
				return false;
			}

			// Compare the range bounds
			if(this.toIndex != otherMultiChoice.toIndex || this.fromIndex != otherMultiChoice.fromIndex) {
				return false;
			}
			
			return true;
		} else {
			return false;
		}
	}

	public final int getFromIndex() { return fromIndex; }
	public final void setFromIndex(int from) { this.fromIndex = from; }
	public final int getToIndex() { return toIndex; }
	public final void setToIndex(int to) { this.toIndex = to; }
}
