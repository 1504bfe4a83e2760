/*
 * Location question with fixed type "SingleChoice" and id FilterGroup.LOCATION_ID. The constructor
 * joins its three lists once into allOptions, whose positions are the indexes the location panel
 * stores.
 */
package pl.zallavan.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * The location filter. Its options are the promoted cities, then all cities, then the regions;
 * SingleChoiceFilter.selectedIndex indexes that combined list.
 */
public final class SingleChoiceQuestion extends Filter {
	private final List<IdNameFilter> promotedCities;
	private final List<IdNameFilter> allCities;
	private final List<IdNameFilter> regions;
	private final List<IdNameFilter> allOptions;

	public SingleChoiceQuestion(List<IdNameFilter> promotedCities, List<IdNameFilter> allCities,
			List<IdNameFilter> regions, String name) {
		super("SingleChoice", FilterGroup.LOCATION_ID, name);
		this.promotedCities = promotedCities;
		this.allCities = allCities;
		this.regions = regions;
		// Sized to the total up front. With 3 promoted cities, 10 cities and 5 regions there are
		// 18 options, and the regions start at index 13. A null list throws here, and a city
		// present in two lists appears twice.
		allOptions = new ArrayList<IdNameFilter>(promotedCities.size() + allCities.size() + regions.size());
		allOptions.addAll(promotedCities);
		allOptions.addAll(allCities);
		allOptions.addAll(regions);
	}

	public final List<IdNameFilter> getAllOptions() {
		return allOptions;
	}

	@Override
	protected final Object clone() {
		// The lists are copied, so the clone builds its own allOptions, but both share the same
		// IdNameFilter objects.
		return new SingleChoiceQuestion(new ArrayList<IdNameFilter>(promotedCities),
				new ArrayList<IdNameFilter>(allCities), new ArrayList<IdNameFilter>(regions), name);
	}
}
