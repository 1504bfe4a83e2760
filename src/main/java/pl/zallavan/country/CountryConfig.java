/*
 * Holds the base class for per-country settings and a factory that picks a subclass from a string
 * resource. URL getters build on the shared apiUrl, and every other getter is left to a subclass.
 */
package pl.zallavan.country;

import android.content.Context;

import java.util.Locale;

import pl.zallavan.config.ServerSettings;

import tr.ucuzu.R;

/**
 * Settings that differ between the country builds. The build is picked by the countryLetters
 * string resource.
 */
public abstract class CountryConfig {

	/**
	 * Any other value, including an empty or unknown one, falls back to PolandConfig. Each call
	 * returns a new instance.
	 */
	public static CountryConfig createForCountry(Context context) {
		String countryLetters = context.getString(R.string.countryLetters);
		if ("tr".equals(countryLetters)) {
			return new TurkeyConfig();
		} else if ("hu".equals(countryLetters)) {
			return new HungaryConfig();
		}
		return new PolandConfig();
	}

	public String getApiUrl() {
		return ServerSettings.apiUrl;
	}

	public String getSuggestUrl() {
		return getApiUrl() + "api/v1/search/suggestions";
	}

	public abstract String getApiKey();

	public abstract Locale getLocale();

	public abstract String getPriceFormat();

	public abstract boolean isAdsEnabled();

	public abstract int getFallbackId();

	public abstract String getRevisionId();

	public abstract String getSiteId();

	public abstract String getSiteToken();
}
