/*
 * Fills the opinions summary widgets from a ShopDetails on the UI thread: review count,
 * positive-recommendation percentage, trusted badge, overall stars and three per-category ratings.
 * ShopAboutBinder looks up every view in the fragment's content view and posts this runnable to
 * the fragment's handler, so the layout must already be inflated. Each category row goes through
 * ProductUtils.setRatingVisibility with its label, its bar and the category value.
 */
package pl.zallavan.shops;

import android.view.View;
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
  RatingSummaryUpdater(ShopAboutFragment aboutFragment, TextView allOpinionsView, ShopDetails shopDetails, TextView percentageView, ImageView trustedBadge, RatingBar summaryBar, TextView deliveryView, RatingBar deliveryBar, TextView communicationView, RatingBar communicationBar, TextView serviceView, RatingBar serviceBar)
  {
    this.fragment = aboutFragment;
    this.allOpinions = allOpinionsView;
    this.shop = shopDetails;
    this.percentage = percentageView;
    this.trusted = trustedBadge;
    this.summary = summaryBar;
    this.delivery = deliveryView;
    this.deliveryRating = deliveryBar;
    this.communication = communicationView;
    this.communicationRating = communicationBar;
    this.service = serviceView;
    this.serviceRating = serviceBar;
  }

  @Override
  public final void run() {
    // The count is shown as a plain decimal, e.g. 12 becomes "12".
    this.allOpinions.setText(String.valueOf(this.shop.getReviewsCount()));
    // The percent sign is appended to the number, e.g. 87 becomes "87%".
    this.percentage.setText(String.valueOf(this.shop.getReviewStatistics().getPositiveRecommendations()) + "%");
    this.trusted.setVisibility(this.shop.isTrusted() ? View.VISIBLE : View.GONE);
    // The cast narrows the rating to the float that RatingBar takes.
    this.summary.setRating((float)this.shop.getRating());
    ProductUtils.setRatingVisibility(this.delivery, this.deliveryRating, this.shop.getReviewStatistics().getDelivery());
    ProductUtils.setRatingVisibility(this.communication, this.communicationRating, this.shop.getReviewStatistics().getCommunication());
    ProductUtils.setRatingVisibility(this.service, this.serviceRating, this.shop.getReviewStatistics().getServiceQuality());
  }
}
