package pl.zallavan.filter;

import java.util.HashMap;
import java.util.Set;

/**
 * Takes care of filter states. The actual state for a particular filter changes on user input - the filter state keeps information about that.
 *
 */
public final class FilterStateMap
{
	private FilterGroup filterGroup;
	private HashMap<String, FilterState> states = new HashMap<String, FilterState>();
	
	/**
	 * A null group gives an empty map. copy relies on this.
	 */
	public FilterStateMap(FilterGroup filterGroup) {
		this.filterGroup = filterGroup;
		
		// Create filter states for all the filters
		if (filterGroup != null) {
			for (int i=0;i<filterGroup.getCount();i++) {
				final Filter filter = filterGroup.getFilter(i);

				// Type names match in any case. Filters of other types get no state, so getState
				// returns null for them.
				if (filter.type.equalsIgnoreCase("MultiChoice")) {
					states.put(filter.id, new MultiChoiceFilter());
				} else if (filter.type.equalsIgnoreCase("Range")) {
					// Range filters share the multi-choice state and use its from and to indices.
					states.put(filter.id, new MultiChoiceFilter());
				} else if (filter.type.equalsIgnoreCase("SingleChoice")) {
					states.put(filter.id, new SingleChoiceFilter());
				} else if (filter.type.equalsIgnoreCase("Price")) {
					states.put(filter.id, new PriceFilter());	
				} 
			}
		}
	}
	
	public final FilterState getState(String filterId) {
		if (states.containsKey(filterId)) {
			return states.get(filterId);
		} else {
			return null;
		}
	}
	
	/**
	 * Returns a copy of this FilterStateMap and its filter states.
	 */
	public final FilterStateMap copy() {
		// States are copied one by one, but the filter group itself is shared.
		FilterStateMap fsm = new FilterStateMap(null);
		HashMap<String, FilterState> stateMap = new HashMap<String, FilterState>();
		// Copy the states
		for (String key : this.states.keySet()) {
			stateMap.put(key, this.states.get(key).copy());
		}
		fsm.states = stateMap;
		fsm.filterGroup = filterGroup;
		
		return fsm;
	}
	
	/**
	 * Copy the state values from the other FilterStateMap.
	 */
	public final void copyFrom(FilterStateMap previousState) {
		// A null argument leaves the current states unchanged. Otherwise the whole map is
		// replaced.
		if (previousState != null) {
			states = new HashMap<String, FilterState>();
			// Copy the states
			for (String key : previousState.states.keySet()) {
				states.put(key, previousState.states.get(key).copy());
			}
		}
	}
	
	/**
	 * Returns the price range if a PriceRangeFilter exists, in the format {from, to}. Otherwise returns {0, 0}.
	 */
	public final double[] getPriceRange() {
		// Defaults to {0, 0} when the group has no PriceRangeFilter.
		double[] result = new double[2];
		for (int i=0;i<filterGroup.getCount();i++) {
			if (filterGroup.getFilter(i) instanceof PriceRangeFilter) {
				String id = filterGroup.getFilter(i).id;
				// The state for that id must be a PriceFilter, which is created for type "Price".
				result[0] = ((PriceFilter)states.get(id)).fromPrice;
				result[1] = ((PriceFilter)states.get(id)).toPrice;
				return result;
			}
		}
		
		return result;
	}
	
	/**
	 * Returns the selected option of the single choice filter, if one exists, otherwise returns null
	 */
	public final IdNameFilter getSelectedOption() {
		for (int i=0;i<filterGroup.getCount();i++) {
			// Only the first single-choice question is checked.
			if (filterGroup.getFilter(i) instanceof SingleChoiceQuestion) {
				String id = filterGroup.getFilter(i).id;
				final int index = ((SingleChoiceFilter)states.get(id)).getSelectedIndex();
				return (index != -1) ? ((SingleChoiceQuestion)filterGroup.getFilter(i)).getAllOptions().get(index) : null;
			}
		}
		return null;
	}
	
	/**
	 * Returns if this FilterStateMap is equal to the parameter map.
	 * Returns false if the parameter is null.
	 * 
	 * @param s query
	 * @return is equal to the query
	 */
	public final boolean isSameAs(FilterStateMap s) {
		if (s != null) {
			// The sizes must be the same
			if (states.size() == s.states.size()) {
				for (String key : states.keySet()) {
					FilterState thisState = states.get(key);
					FilterState otherState = s.states.get(key);
					// equalsFilter on multi-choice states sorts both states' lists in place.
					if (otherState == null || !otherState.equalsFilter(thisState)) {
						return false;
					}
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}
	
	/**
	 * Returns true if the user has made any selection.
	 */
	public final boolean hasAnySelection() {
		for (FilterState state : states.values()) {
			if (state.isActive()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Resets the states in place. The set of filter ids stays the same.
	 */
	public final void clear() {
		for (FilterState state : states.values()) {
			state.reset();
		}
	}
	
	/**
	 * @return the IDs of all the filters in this set.
	 */
	public final Set<String> getFilterIds() {
		// This is the map's live key set, not a copy.
		return states.keySet();
	}
}
