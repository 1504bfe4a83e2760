/*
 * Settings for the tr build. Each getter returns a fixed value, ads are on, and prices are shown
 * with two decimals.
 */
package pl.zallavan.country;

import java.util.Locale;

public class TurkeyConfig extends CountryConfig {

	@Override
	public String getApiKey() {
		return "emFsbGF2YW4tYW5kcm9pZC10cjo1ZjJLcTh3THIzVHo=";
	}

	@Override
	public Locale getLocale() {
		return new Locale("tr", "TR");
	}

	@Override
	public String getPriceFormat() {
		// %.2f pads or rounds to two decimals, so 7 prints as 7.00.
		return "%.2f";
	}

	@Override
	public boolean isAdsEnabled() {
		return true;
	}

	@Override
	public int getFallbackId() {
		return 0xFFD9502B;
	}

	@Override
	public String getRevisionId() {
		return "zlv-tr-7314";
	}

	@Override
	public String getSiteId() {
		return "1000000102";
	}

	@Override
	public String getSiteToken() {
		return "TrStartLabel";
	}
}
