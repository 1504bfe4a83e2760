/*
 * Holds one search entry's title, subtitle, date and integer count in final fields that only the
 * constructor sets.
 */
package pl.zallavan.search;

import java.util.Date;

public class SearchItem {

	public final String title;
	public final String subtitle;
	public final Date date;
	public final int count;

	public SearchItem(String title, String subtitle, Date date, int count) {
		this.title = title;
		this.subtitle = subtitle;
		this.date = date;
		this.count = count;
	}
}
