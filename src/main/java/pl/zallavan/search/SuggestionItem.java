/*
 * A SearchItem that also keeps its SuggestionProvider and a description; the constructor's type
 * argument is stored in the inherited count field.
 */
package pl.zallavan.search;

import java.util.Date;

final class SuggestionItem extends SearchItem {
	final SuggestionProvider provider;
	public final String description;

	public SuggestionItem(SuggestionProvider provider, String title, String subtitle, Date date, int type, String description) {
		super(title, subtitle, date, type);

		this.provider = provider;
		this.description = description;
	}
}
