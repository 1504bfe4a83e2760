/*
 * Settings for the pl build, and the fallback for any unknown country. Each getter returns a fixed
 * value, ads are on, and prices have two decimals.
 */
package pl.zallavan.country;

import java.util.Locale;

public class PolandConfig extends CountryConfig {

	@Override
	public String getApiKey() {
		return "emFsbGF2YW4tYW5kcm9pZC1wbDo5ZEhzNE5jVnAxWGU=";
	}

	@Override
	public Locale getLocale() {
		return new Locale("pl", "PL");
	}

	@Override
	public String getPriceFormat() {
		// %.2f keeps two decimals, so 12.5 prints as 12.50.
		return "%.2f";
	}

	@Override
	public boolean isAdsEnabled() {
		return true;
	}

	@Override
	public int getFallbackId() {
		return 0xFF1F6FB2;
	}

	@Override
	public String getRevisionId() {
		return "zlv-pl-4821";
	}

	@Override
	public String getSiteId() {
		return "1000000101";
	}

	@Override
	public String getSiteToken() {
		return "PlStartLabel";
	}
}
