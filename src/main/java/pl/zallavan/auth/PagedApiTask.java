package pl.zallavan.auth;

import android.app.Activity;

import pl.zallavan.country.CountryConfig;

/**
 * Api task with paging parameter names
 *
 */
public abstract class PagedApiTask extends ApiTask implements AuthStep {

    /**
     * Paging parameter names shared by subclasses; AuthStep's methods are left for concrete
     * subclasses to implement.
     */
    protected final String offsetParam = "offset";
    protected final String topParam = "top";

    /**
     * Initialize Paged Api Task
     *
     * @param activity parent activity
     * @param settings country settings
     */
    public PagedApiTask(final Activity activity, final CountryConfig settings) {
        super(activity, settings);
    }
}
