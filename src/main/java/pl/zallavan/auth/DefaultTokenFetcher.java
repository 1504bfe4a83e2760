package pl.zallavan.auth;

import android.app.Activity;

import lombok.SneakyThrows;

import pl.zallavan.country.CountryConfig;

/**
 * Default token fetcher
 *
 */
final class DefaultTokenFetcher extends TokenFetcher {

    /**
     * Initialize default token fetcher
     *
     * @param mActivity parent activity
     * @param settings  country settings
     */
    public DefaultTokenFetcher(final Activity mActivity, final CountryConfig settings) {
        super(mActivity, settings);
    }

    /**
     * Runs a TokenRequestTask on the calling thread; returns null when the request failed without
     * throwing.
     */
    @Override
    @SneakyThrows
    public final AccessToken fetchToken() {
        final TokenRequestTask requestTask = new TokenRequestTask(mActivity, settings);
        requestTask.execute();
        return requestTask.getTokenResult();
    }
}
