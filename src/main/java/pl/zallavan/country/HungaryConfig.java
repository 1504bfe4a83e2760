/*
 * Settings for the hu build. Each getter returns a fixed value, ads are off, and prices have no
 * decimals.
 */
package pl.zallavan.country;

import java.util.Locale;

public class HungaryConfig extends CountryConfig {

	@Override
	public String getApiKey() {
		return "emFsbGF2YW4tYW5kcm9pZC1odTozbVJ0N0JnWWs2V2E=";
	}

	@Override
	public Locale getLocale() {
		// A new Locale is built on each call.
		return new Locale("hu", "HU");
	}

	@Override
	public String getPriceFormat() {
		// %.0f rounds to a whole number, so 1234.56 prints as 1235.
		return "%.0f";
	}

	@Override
	public boolean isAdsEnabled() {
		return false;
	}

	@Override
	public int getFallbackId() {
		return 0xFF2E8B57;
	}

	@Override
	public String getRevisionId() {
		return "zlv-hu-2659";
	}

	@Override
	public String getSiteId() {
		return "1000000103";
	}

	@Override
	public String getSiteToken() {
		return "HuStartLabel";
	}
}
