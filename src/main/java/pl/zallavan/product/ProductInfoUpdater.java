/*
 * Fills the offers header from the controller's product: the minimum price and shop count, the
 * star rating and review count, and either the buy-now box or the shop info box. Every view is
 * found through controller.headerView, so the header must be inflated before this runs. The rating
 * and buy-now listeners receive this updater so they can reach the same controller.
 */
package pl.zallavan.product;

import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import pl.zallavan.MainMenuActivity;
import pl.zallavan.utils.FontLoader;
import pl.zallavan.utils.FunctionState;
import pl.zallavan.utils.ProductUtils;
import pl.zallavan.utils.ResourceUtils;

import tr.ucuzu.R;

/**
 * Worker class that initializes price and rating views.
 */
final class ProductInfoUpdater implements Runnable {

	/** Refers to the enclosing controller. */
	final ProductOffersFragment controller;

	ProductInfoUpdater(final ProductOffersFragment controller) {
		this.controller = controller;
	}

	/** Updates price box. */
	@Override
	public final void run() {
		final StringBuilder priceSB = new StringBuilder();
		// With no shops, the "from" label, price, currency and shop count are made INVISIBLE, not
		// GONE, so they keep their space in the header layout.
		if (controller.product.getShopsCount() > 0) {
			ProductUtils.appendPriceText(controller.getActivity(),
					controller.product.getPriceMin(), priceSB);
			((TextView) controller.headerView.findViewById(R.id.price))
					.setText(priceSB.toString());
			((TextView) controller.headerView.findViewById(R.id.currency))
					.setText(controller.getActivity().getString(
							R.string.currency));
			((TextView) controller.headerView.findViewById(R.id.shopsCount))
					.setText(ProductUtils.buildOffersCountText(
							controller.getActivity(), controller.product));
		} else {
			((TextView) controller.headerView.findViewById(R.id.fromTV))
					.setVisibility(View.INVISIBLE);
			((TextView) controller.headerView.findViewById(R.id.price))
					.setVisibility(View.INVISIBLE);
			((TextView) controller.headerView.findViewById(R.id.currency))
					.setVisibility(View.INVISIBLE);
			((TextView) controller.headerView.findViewById(R.id.shopsCount))
					.setVisibility(View.INVISIBLE);
		}
		((TextView) controller.headerView.findViewById(R.id.price))
				.setTypeface(FontLoader.getRobotoRegular(controller
						.getActivity()));

		// rating
		final RatingBar ratingBar = (RatingBar) controller.headerView
				.findViewById(R.id.ratingbar);
		// A rating of zero or less removes the bar; a rating of 3.5 is cast to float and shows
		// three and a half stars.
		if (controller.product.getRating() > 0) {
			ratingBar.setVisibility(View.VISIBLE);
			ratingBar.setRating((float) controller.product.getRating());
		} else {
			ratingBar.setVisibility(View.GONE);
		}
		final TextView opinionsTV = (TextView) controller.headerView
				.findViewById(R.id.opinions);
		// The review count text appears only for a positive count and is formatted by
		// ProductUtils.
		if (controller.product.getReviewsCount() > 0) {
			opinionsTV.setVisibility(View.VISIBLE);
			opinionsTV.setText(ProductUtils.formatOpinionRating(controller
					.getActivity(), controller.product.getReviewsCount()));
		} else {
			opinionsTV.setVisibility(View.GONE);
		}
		// Tapping the rating area moves the product pager to tab index 2.
		controller.headerView.findViewById(R.id.ratingAndOpinions)
				.setOnClickListener(new RatingClickListener(this));

		// buy now
		if (controller.product.getSource() != null
				&& ResourceUtils.getBooleanResource(R.bool.featureBasket,
						controller.getActivity())) {
			// Reached only when the product has a source offer and the basket feature resource is
			// true; the buy-now box then replaces the shop info.
			controller.headerView.findViewById(R.id.shopInfo).setVisibility(
					View.GONE);
			controller.headerView.findViewById(R.id.buyNowRL).setVisibility(
					View.VISIBLE);
			// The left tab action is enabled only after the hosting ProductView reports its offers
			// as downloaded, and only if tabsAdapter is set.
			if (((ProductView) controller.getActivity()).isOffersDownloaded()) {
				if (controller.tabsAdapter != null) {
					controller.tabsAdapter.setLeftState(FunctionState.ENABLED);
				}
			}
			final StringBuilder sb = new StringBuilder();
			ProductUtils.appendPriceText(controller.getActivity(),
					controller.product.getSource().getPrice(), sb);
			((TextView) controller.headerView.findViewById(R.id.priceBuyNow))
					.setText(sb);
			final TextView currencyBuyNowTV = (TextView) controller.headerView
					.findViewById(R.id.currencyBuyNow);
			MainMenuActivity.getConfig(controller.getActivity());
			currencyBuyNowTV.setText(controller.getActivity().getString(
					R.string.currency));
			((Button) controller.headerView.findViewById(R.id.buyNow))
					.setOnClickListener(new BuyNowClickListener(this));
		} else {
			// Without a source or with the feature off, the shop info is restored and the buy-now
			// box is removed.
			controller.headerView.findViewById(R.id.shopInfo).setVisibility(
					View.VISIBLE);
			controller.headerView.findViewById(R.id.buyNowRL).setVisibility(
					View.GONE);
			// The left action is hidden only while the pager shows page 0, so the other tabs keep
			// their own left action state.
			if (controller.getActivity() != null
					&& ((ProductView) controller.getActivity()).getTabsPager() != null
					&& ((ProductView) controller.getActivity()).getTabsPager()
							.getCurrentItem() == 0) {
				if (controller.tabsAdapter != null) {
					controller.tabsAdapter.setLeftState(FunctionState.HIDDEN);
				}
			}
		}
	}
}
