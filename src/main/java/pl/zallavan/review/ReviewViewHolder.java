/*
 * Row view cache that ReviewAdapter.createViewHolder fills and bindViewHolder reads, so rows skip
 * repeated view lookups.
 */
package pl.zallavan.review;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

public final class ReviewViewHolder  {
	TextView opinionText;
	RatingBar ratingBar;
	TextView authorText;
	TextView dateText;
	ImageView thumbIcon;

	protected ReviewViewHolder() {}
}
