/*
 * Row view references looked up once per inflated row and kept in the row's tag, so getView can
 * rebind a recycled row without findViewById.
 */
package pl.zallavan.product;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import pl.zallavan.clipboard.DeleteButton;

/** Boilerplate for holding row views for product list */
public final class ProductViewHolder {
	protected ProductViewHolder () {}
     TextView nameView;
     ImageView thumbView;
     DeleteButton removeButton;

     TextView priceAndShopView;
     ViewAnimator thumbAnimator;

     RelativeLayout wholeLayout;
     
     LinearLayout infoLayout;
     RatingBar ratingBar;
     RelativeLayout ratingLayout;
     TextView opinionsView;
     
     //for clip
     LinearLayout removeLayout;
     
}
