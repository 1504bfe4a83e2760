/*
 * Plain holder of the views of one offers row, so a row's subviews are looked up once and then
 * reused. The fields are package-private and are filled by code elsewhere in this package.
 */
package pl.zallavan.product;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

/**
 * View holder for product offers list
 */
public final class ProductOffersViewHolder
{
	ViewAnimator imageAnimator;
	
	ViewAnimator offerAnimator;

	ImageView thumbImage;
	
	ImageView badgeImage;


	ViewGroup rootGroup;
	TextView shopView;
	TextView deliveryView;
	TextView nameView;
	TextView priceView;
	TextView availabilityView;

	TextView oldPriceView;
	TextView reviewCountView;
	RatingBar ratingBar;
	LinearLayout ratingLayout;
	RelativeLayout headerLayout;

	LinearLayout footerLayout;
	LinearLayout actionsLayout;

	LinearLayout contentLayout;
	RelativeLayout bannerLayout;

	RelativeLayout detailsLayout;
	RelativeLayout rowLayout;


	/**
	 * The class is final, so this protected constructor limits creation to this package.
	 */
	protected ProductOffersViewHolder()
	{
		// prohibit
	}
}
