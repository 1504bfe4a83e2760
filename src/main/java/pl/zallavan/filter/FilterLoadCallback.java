package pl.zallavan.filter;

import pl.zallavan.api.SearchTask;

/**
 * Callback used to report that the filters have loaded.
 */
public interface FilterLoadCallback
{
	/**
	 * Receives the loaded group together with the search task it belongs to.
	 */
	public void onFiltersLoaded(FilterGroup filterGroup, SearchTask searchTask);
}
