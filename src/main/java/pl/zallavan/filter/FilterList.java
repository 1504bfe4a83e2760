package pl.zallavan.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the list passed in, not a copy of it; callers share the same list.
 */
public final class FilterList
{
	private final ArrayList<Filter> filters;
	
	public FilterList(ArrayList<Filter> filters) {
		this.filters = filters;
	}
	
	/**
	 * Returns the list of individual filters present in this list.
	 */
	public final List<Filter> getFilters() {
		return filters;
	}

	@Override
	protected final Object clone() {
		// The clone is shallow: the new list holds the same Filter objects.
		return new FilterList((ArrayList<Filter>) filters.clone());
	}
}
