package pl.zallavan.filter;

import pl.zallavan.categories.Category;

/**
 * Receives the events of the filtering being changed.
 *
 */
public interface FilterResultListener {

    /**
     * Called when the filtering has changed.
     */
    void onFilterChanged(String query
            , double[] parentCategory
                               , IdNameFilter filterReq
                               , Category parentCategory2
                               , boolean forceFetch);

    /**
     * @return - the current Category
     */
    public Category getCategory();

}
