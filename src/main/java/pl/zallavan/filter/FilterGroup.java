package pl.zallavan.filter;

/**
 * A group of filters.
 * 
 */
public final class FilterGroup
{
	public static String PRIMARY_ID = "pri";
	public static String LOCATION_ID = "loc";
	
	private FilterList filters;
	private SingleChoiceQuestion location;
	private PriceRangeFilter primary;

	/**
	 * Any of the three parts may be null; the count and lookup methods allow for that.
	 */
	public FilterGroup(FilterList filters, SingleChoiceQuestion singleChoiceQuestion, PriceRangeFilter pricefilter) {
		this.filters = filters;
		this.location = singleChoiceQuestion;
		this.primary = pricefilter;
	}
	
	/**
	 * Returns true if this group holds any filter (the primary one only counts when it has price ranges).
	 */
	public final boolean hasFilters() {
		// A non-null list counts even when it is empty.
		return filters != null || location != null || (primary != null && primary.getPriceRanges().size() != 0);
	}
	
	public final int getCount() {
		int count = 0;
		if (filters != null && filters.getFilters() != null) {
			count += filters.getFilters().size();
		}
		if (location != null) {
			count++;
		}
		// Unlike hasFilters, the primary filter counts here even without price ranges.
		if (primary != null) {
			count++;
		}
		return count;
	}
	
	/**
	 * Returns the filter of the provided index.<br/>
	 * For example, consider the filters:
	 * <li>Price
	 * <li>Location
	 * <li>Brand
	 * Then getFilter(0) == Price, getFilter(1) == Location etc.
	 */
	public final Filter getFilter(int i) {
		// Order is primary, then location, then list entries. With all three present, getFilter(3)
		// returns list entry 1.
		if (i >= getCount()) {
			return null;
		}
		if (primary != null) {
			if (i == 0) {
				return primary;
			}
			i --;
		}
		if (location != null) {
			if (i == 0) {
				return location;
			}
			i --;
		}
		return filters.getFilters().get(i);
	}
	
	/**
	 * Finds a filter with the specified id in this group. Returns null if one does not exist.
	 */
	public final Filter findFilter(String filterId) {
		// The two reserved ids map to the fields by name alone. A list entry with one of these ids
		// is never returned.
		if (FilterGroup.PRIMARY_ID.equals(filterId)) {
			return primary;
		} else if (FilterGroup.LOCATION_ID.equals(filterId)) {
			return location;
		} else if (filters != null && filters.getFilters() != null) {
			for (int i = 0; i < filters.getFilters().size(); i++) {
				if (filters.getFilters().get(i).id.equals(filterId)) {
					return filters.getFilters().get(i);
				}
			}
		}
		return null;
	}
	
	@Override
	protected final Object clone() {
		FilterList filterList = filters == null ? null : (FilterList) filters.clone();
		SingleChoiceQuestion singleChoiceQuestionClone = location == null ? null : (SingleChoiceQuestion) location.clone();
		PriceRangeFilter priceFilterClone = primary == null ? null : (PriceRangeFilter) primary.clone();
		return new FilterGroup(filterList, singleChoiceQuestionClone, priceFilterClone);
	}
}
