/*
 * View references of one product row, looked up once at inflation and stored as the row's tag so
 * that rebinding skips findViewById.
 */
package pl.zallavan.products;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

public final class ProductListViewHolder {
	TextView nameView;
	LinearLayout infoLayout;
	RelativeLayout ratingLayout;
	RatingBar ratingBar;
	TextView opinionsView;
	TextView priceAndShopView;
	ViewAnimator thumbFlipper;
	ImageView thumbnail;
	RelativeLayout wholeLayout;

	protected ProductListViewHolder() {
	}
}
