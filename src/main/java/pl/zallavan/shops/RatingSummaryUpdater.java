package pl.zallavan.shops;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import pl.zallavan.utils.ProductUtils;

/**
 * Fills the opinions summary. ShopAboutBinder posts it only for shops with at least one review.
 */
final class RatingSummaryUpdater implements Runnable
{
  final ShopAboutFragment fragment;
  final TextView allOpinions;
  final ShopDetails shop;
  final TextView percentage;
  final ImageView trusted;
  final RatingBar summary;
  final TextView delivery;
  final RatingBar deliveryRating;
  final TextView communication;
  final RatingBar communicationRating;
  final TextView service;
  final RatingBar serviceRating;

  /**
   * The argument order must match the call in ShopAboutBinder. Several arguments share a type, so
   * a swap still compiles.
   */
  RatingSummaryUpdater(ShopAboutFragment paramShopAboutFragment, TextView paramTextView1, ShopDetails paramShopDetails, TextView paramTextView2, ImageView paramImageView, RatingBar paramRatingBar1, TextView paramTextView3, RatingBar paramRatingBar2, TextView paramTextView4, RatingBar paramRatingBar3, TextView paramTextView5, RatingBar paramRatingBar4)
  {
    this.fragment = paramShopAboutFragment;
    this.allOpinions = paramTextView1;
    this.shop = paramShopDetails;
    this.percentage = paramTextView2;
    this.trusted = paramImageView;
    this.summary = paramRatingBar1;
    this.delivery = paramTextView3;
    this.deliveryRating = paramRatingBar2;
    this.communication = paramTextView4;
    this.communicationRating = paramRatingBar3;
    this.service = paramTextView5;
    this.serviceRating = paramRatingBar4;
  }

  @Override
  public final void run() {
    this.allOpinions.setText(String.valueOf(this.shop.getReviewsCount()));
    // A value of 87 is shown as "87%".
    this.percentage.setText(String.valueOf(this.shop.getReviewStatistics().getPositiveRecommendations()) + "%");
    // 0 is View.VISIBLE and 8 is View.GONE.
    this.trusted.setVisibility(this.shop.isTrusted() ? 0 : 8);
    // The double rating is narrowed to the float RatingBar takes.
    this.summary.setRating((float)this.shop.getRating());
    ProductUtils.setRatingVisibility(this.delivery, this.deliveryRating, this.shop.getReviewStatistics().getDelivery());
    ProductUtils.setRatingVisibility(this.communication, this.communicationRating, this.shop.getReviewStatistics().getCommunication());
    ProductUtils.setRatingVisibility(this.service, this.serviceRating, this.shop.getReviewStatistics().getServiceQuality());
  }
}
