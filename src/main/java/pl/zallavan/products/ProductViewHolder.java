package pl.zallavan.products;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

/**
 * Child views of one ChunkProductListAdapter row, kept as the row's tag.
 */
final class ProductViewHolder {
	TextView priceView;
	TextView shopCountView;
	TextView nameView;
	ViewAnimator animator;
	ImageView imageView;
	LinearLayout ratingLayout;
	RelativeLayout topLayout;
	RelativeLayout bottomLayout;
	RatingBar ratingBar;
}
