/*
 * Base for token sources; it holds the activity and country settings a subclass needs to produce
 * an AccessToken.
 */
package pl.zallavan.auth;

import android.app.Activity;

import pl.zallavan.country.CountryConfig;

abstract class TokenFetcher {

    protected final Activity mActivity;
    protected final CountryConfig settings;

    public TokenFetcher(final Activity activity, final CountryConfig settings) {
        this.mActivity = activity;
        this.settings = settings;
    }

    public abstract AccessToken fetchToken() throws ApiException;

}
